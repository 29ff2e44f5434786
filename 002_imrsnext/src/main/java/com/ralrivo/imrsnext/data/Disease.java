/*
 * Keeps named sets of device settings for four times of day and reads them from, or writes them
 * to, a CRLF-separated text. The first line is a comma list of names ending in ';'. Each later
 * line looks like "morgens:time,intensity#time,intensity#time,intensity", with the slots in Mat,
 * Pillow, Bed order. Parsed lines go into mMoment as moment, then device type, then Device, where
 * Intensity is an index into Intensity_Arr. Getters fall back to a "custom" moment that setCustom
 * fills from a UserDate, and ToString writes the four named moments back in the same format.
 */
package com.ralrivo.imrsnext.data;

import android.content.Context;

import com.ralrivo.imrsnext.funLibs.ComUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Disease {
    private final static String TAG = "Disease";

    /**********************************************************/
    //顺序一致的值,一共四组
    //morgens:10,100#10,100#10,100
    //mittags:10,100#10,100#10,100
    //nachmittags:10,100#10,100#10,100
    //abends:10,100#10,100#10,100

    private List<String> mNames;

    //时间点
    public static String T_Morning = "morgens";
    public static String T_Noon = "mittags";
    public static String T_Evening = "nachmittags";
    public static String T_Night = "abends";
    /**
     * Key for the fallback moment that getTime and getIntensity consult; setData never stores a
     * line under it and ToString never writes it.
     */
    public static String T_Custom = "custom";

    //0-60
    public static String[] Time_Arr = {"00:00", "01:00", "02:00", "03:00", "04:00" ,"05:00","06:00",
            "07:00", "08:00","09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00",
            "18:00","19:00","20:00","21:00","22:00","23:00","24:00","25:00","26:00","27:00","28:00",
            "29:00","30:00","31:00","32:00","33:00","34:00","35:00","36:00","37:00","38:00",
            "39:00","40:00","41:00","42:00","43:00","44:00","45:00","46:00","47:00","48:00","49:00",
            "50:00","51:00","52:00","53:00","54:00","55:00","56:00","57:00","58:00","59:00","60:00",
    };

    //设备的强度
    public static String[] Intensity_Arr = {"sensitive", "10", "25", "50" ,"100","150","200", "400"};

    //从intensity_Arr找字符串位置
    public static int getIntenIndex(String str){
        // Exact string match: "100" gives 4. Any unmatched or null string gives 0, the same as
        // "sensitive".
        for (int i = 0; i <Intensity_Arr.length ; i++) {
            if (Intensity_Arr[i].equals(str))
                return i;
        }
        return 0;
    }

    //从time_Arr找字符串位置
    public static int getTimeIndex(String str) {
        // "05:00" gives 5; an unmatched string gives 0, the same as "00:00".
        for (int i = 0; i < Time_Arr.length; i++) {
            if (Time_Arr[i].equals(str))
                return i;
        }
        return 0;
    }

    //从时间点找索引号
    public static int getMomentIndex(String moment) {
        // Only the four named moments map to 0 to 3; T_Custom and any other string also give 0,
        // and a null moment throws NullPointerException.
        if (moment.equals(T_Morning))
            return 0;
        else if (moment.equals(T_Noon))
            return 1;
        else if (moment.equals(T_Evening))
            return 2;
        else if (moment.equals(T_Night))
            return 3;

        return 0;
    }

    //存储所有的象限
    private Map<String, Map<String, Device>> mMoment;

    /**
     * Default text: four "custom" names, then each moment with 10 and "100" for all three slots.
     * That "100" parses to intensity index 4.
     */
    private static String InitDiseaseData = "custom,custom,custom,custom;\r\n" +
            "morgens:10,100#10,100#10,100\r\n" +
            "mittags:10,100#10,100#10,100\r\n" +
            "nachmittags:10,100#10,100#10,100\r\n" +
            "abends:10,100#10,100#10,100";

    /***
     * 构函
     */
    public Disease(Context context) {
        mNames = new ArrayList<>();
        mMoment = new HashMap<>();

        // This constructor always loads the default text, whatever context is passed.
        AnalyseData(InitDiseaseData);
    }

    /***
     * 构函
     */
    public Disease(String disease) {
        mNames = new ArrayList<>();
        mMoment = new HashMap<>();

        // Uses the default text whenever ComUtils.StrIsEmpty reports the argument empty.
        if(ComUtils.StrIsEmpty(disease))
            AnalyseData(InitDiseaseData);
        else
            AnalyseData(disease);
    }

    public void AnalyseData(String disease){
        // Lines must be CRLF-separated, and a CRLF at position 0 does not count. With lines
        // present, more than two are needed (names plus at least two moment lines), or nothing is
        // parsed. Text without CRLF is treated as the names line alone. Names are appended, so
        // parsing twice into one object repeats them.
        if(disease.indexOf("\r\n")>0) {
            String[] lines = disease.split("\r\n");
            if (lines.length > 2) {
                SetNames(lines[0]);//第一句是名称

                for (int i = 1; i < lines.length; i++)
                    setData(lines[i]);
            }
        }
        else
            SetNames(disease);
    }

    /// <summary>
    ///初始化四个状态的名字
    /// </summary>
    /// <param name="names">名称设置语句</param>
    public void SetNames(String names){
        // Accepted only when the line ends with ';' and has a comma past the first character:
        // "custom,custom,custom,custom;" adds four names, while a single name such as "a;" adds
        // none.
        if (names.endsWith(";") && names.indexOf(",") > 0) {
            String[] strings = names.substring(0, names.length() - 1).split(",");
            for (int i = 0; i < strings.length; i++)
                mNames.add(strings[i]);
        }
    }

    /// <summary>
    /// 解析一句数据，并添加到_原始参数中去
    /// </summary>
    /// <param name="line">包含数据的语句</param>
    /// <returns>总是返回false</returns>
    public boolean setData(String line){
        //morgens:10,100#10,100#10,100
        if (line.indexOf(":") > 0 && line.indexOf(",") > 0
                && line.indexOf("#") > 0) {
            //找到状态
            String T_used = T_Morning;
            // A moment name that is none of the four, "custom" included, falls back to T_Morning
            // and overwrites the morning entry.
            String T_name = line.substring(0, line.indexOf(":"));
            if (T_name.equals(T_Morning))
                T_used = T_Morning;
            else if (T_name.equals(T_Noon))
                T_used = T_Noon;
            else if (T_name.equals(T_Evening))
                T_used = T_Evening;
            else if (T_name.equals(T_Night))
                T_used = T_Night;

            //找到参数
            String[] slots = line.substring(line.indexOf(":") + 1).split("#");
            // Exactly three slots are required. Slot position i picks the device type through
            // Device(int, String). A slot that fails to parse yields a Device with a null type,
            // which HashMap stores under a null key.
            if(slots.length==3){
                Map<String,Device> devices = new HashMap<>();
                for (int i = 0; i < slots.length; i++){
                    Device dev = new Device(i, slots[i]);
                    devices.put(dev.getType(), dev);
                }

                // Replaces the moment's whole device map rather than merging into it.
                mMoment.put(T_used, devices);
            }
        }
        return false;
    }

    /**
     * Returns the stored inner map itself, so changes made by the caller alter this object. An
     * unknown moment gives null.
     */
    public Map<String,Device> getData(String T_time){
        if(mMoment.containsKey(T_time)){
            return mMoment.get(T_time);
        }
        else
            return null;
    }

    public String getName(int index){
        // Returns an empty string when the index is at or past the end of the name list.
        if(mNames.size()>index)
            return mNames.get(index);
        return "";
    }

    /// <summary>
    ///返回指定时刻的序列的长度
    /// </summary>
    /// <param name="T_time">时刻</param>
    /// <param name="tp">设备名称</param>
    /// <returns></returns>
    public int getTime(String T_time,String tp) {
        // Looks in the requested moment first, then in T_Custom, then returns 0. For example, a
        // moment without a "Face" entry returns the custom Face time if one was set.
        if(mMoment.containsKey(T_time) && mMoment.get(T_time).containsKey(tp)){
            return mMoment.get(T_time).get(tp).TimeLength;
        }
        else if(mMoment.containsKey(T_Custom) && mMoment.get(T_Custom).containsKey(tp)){
            return mMoment.get(T_Custom).get(tp).TimeLength;
        }
        return 0;
    }

    // <summary>
    ///返回指定时刻的序列的强度
    /// </summary>
    /// <param name="T_time">时刻</param>
    /// <param name="tp">设备名称</param>
    /// <returns></returns>
    public int getIntensity(String T_time,String tp) {
        // Same lookup order as getTime; the result is an index into Intensity_Arr, not the raw
        // value.
        if(mMoment.containsKey(T_time) && mMoment.get(T_time).containsKey(tp)){
            return mMoment.get(T_time).get(tp).Intensity;
        }
        else if(mMoment.containsKey(T_Custom) && mMoment.get(T_Custom).containsKey(tp)){
            return mMoment.get(T_Custom).get(tp).Intensity;
        }
        return 0;
    }

    /// <summary>
    /// 设置当前状态的时间
    /// </summary>
    /// <param name="T_time">时机</param>
    /// <param name="tp">设备名称</param>
    /// <param name="val">时间长度</param>
    public void setTime(String T_time, String tp,int val) {
        // Creates the moment map and the Device when they are missing, so a new Device gets
        // Intensity 0 alongside the given time.
        if(mMoment.containsKey(T_time)){
            if(mMoment.get(T_time).containsKey(tp)) {
                mMoment.get(T_time).get(tp).TimeLength = val;
            }
            else {
                Device dev =new Device(tp);
                dev.TimeLength = val;
                mMoment.get(T_time).put(tp,dev);
            }
        }
        else{
            Map<String,Device> devices = new HashMap<>();
            Device dev =new Device(tp);
            dev.TimeLength = val;
            devices.put(tp, dev);
            mMoment.put(T_time, devices);
        }
    }

    /// <summary>
    /// 设置当前状态的强度
    /// </summary>
    /// <param name="T_time">时机</param>
    /// <param name="tp">设备名称</param>
    /// <param name="val">强度</param>
    public void setIntensity(String T_time, String tp,int val) {
        // The outer if has no braces: the first else pairs with the inner containsKey(tp) check
        // and the second with containsKey(T_time), so it behaves like setTime.
        if(mMoment.containsKey(T_time))
            if(mMoment.get(T_time).containsKey(tp)) {
                mMoment.get(T_time).get(tp).Intensity = val;
            }
            else{
                Device dev =new Device(tp);
                dev.Intensity = val;
                mMoment.get(T_time).put(tp,dev);
            }
        else{
            Map<String,Device> devices = new HashMap<>();
            Device dev =new Device(tp);
            dev.Intensity = val;
            devices.put(tp, dev);
            mMoment.put(T_time, devices);
        }
    }

    /// <summary>
    ///返回ToString()类型的数据语句
    /// </summary>
    /// <returns>
    ///返回当前象限的数据
    ///</returns>
    public String ToString() {
        //custom,custom,custom,custom;
        //morgens:10,100#10,100#10,100
        //mittags:10,100#10,100#10,100
        //nachmittags:10,100#10,100#10,100
        //abends:10,100#10,100#10,100
        String text = "";
        // Names are joined with commas and the last one ends in ';'. With no names, the text
        // starts directly with the first "\r\n".
        for (int i = 0; i < mNames.size(); i++)
            if (i == mNames.size() - 1)
                text += mNames.get(i) + ";";
            else
                text += mNames.get(i) + ",";

        // A moment is written only when its map holds exactly three entries, read as Mat, Pillow
        // and Bed. Each stored Intensity must be 0 to 7 to index Intensity_Arr; for example Mat
        // time 10 at index 4 writes "10,100". Moments are always written in morning, noon,
        // evening, night order.
        if(mMoment.containsKey(T_Morning) && mMoment.get(T_Morning).size()==3){
            text += "\r\n";
            text += T_Morning + ":" +
                    mMoment.get(T_Morning).get(Device.D_Mat).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Morning).get(Device.D_Mat).Intensity] + "#" +
                    mMoment.get(T_Morning).get(Device.D_Pan).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Morning).get(Device.D_Pan).Intensity] + "#" +
                    mMoment.get(T_Morning).get(Device.D_Spot).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Morning).get(Device.D_Spot).Intensity];
        }

        if(mMoment.containsKey(T_Noon) && mMoment.get(T_Noon).size()==3){
            text += "\r\n";
            text += T_Noon + ":" +
                    mMoment.get(T_Noon).get(Device.D_Mat).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Noon).get(Device.D_Mat).Intensity] + "#" +
                    mMoment.get(T_Noon).get(Device.D_Pan).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Noon).get(Device.D_Pan).Intensity] + "#" +
                    mMoment.get(T_Noon).get(Device.D_Spot).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Noon).get(Device.D_Spot).Intensity];
        }

        if(mMoment.containsKey(T_Evening) && mMoment.get(T_Evening).size()==3){
            text += "\r\n";
            text += T_Evening + ":" +
                    mMoment.get(T_Evening).get(Device.D_Mat).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Evening).get(Device.D_Mat).Intensity ] + "#" +
                    mMoment.get(T_Evening).get(Device.D_Pan).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Evening).get(Device.D_Pan).Intensity] + "#" +
                    mMoment.get(T_Evening).get(Device.D_Spot).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Evening).get(Device.D_Spot).Intensity];
        }

        if(mMoment.containsKey(T_Night) && mMoment.get(T_Night).size()==3){
            text += "\r\n";
            text += T_Night + ":" +
                    mMoment.get(T_Night).get(Device.D_Mat).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Night).get(Device.D_Mat).Intensity] + "#" +
                    mMoment.get(T_Night).get(Device.D_Pan).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Night).get(Device.D_Pan).Intensity] + "#" +
                    mMoment.get(T_Night).get(Device.D_Spot).TimeLength  + "," + Intensity_Arr[mMoment.get(T_Night).get(Device.D_Spot).Intensity];
        }
        return text;
    }

    /// <summary>
    /// 设置自定义 ,读取数据
    /// </summary>
    public void setCustom(UserDate user){
        // Fills the T_Custom moment with the user's mat, pillow and bed values exactly as given,
        // without converting them; these only act as the fallback for getTime and getIntensity.
        setIntensity(T_Custom,Device.D_Mat,user.getMatIntensity());
        setTime(T_Custom,Device.D_Mat,user.getMatTime());
        setIntensity(T_Custom,Device.D_Pan,user.getPillowIntensity());
        setTime(T_Custom,Device.D_Pan,user.getPillowTime());
        setIntensity(T_Custom,Device.D_Spot,user.getStabIntensity());
        setTime(T_Custom,Device.D_Spot,user.getStabTime());
    }
}
