package com.ralrivo.imrsnext.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

import java.util.ArrayList;

/**
 * Static cache over SharedPreferences. Each getter reads its file once on first call and then
 * returns the cached value. Each setter updates the cache and commits synchronously.
 */
public class FlashUtile {
    private static final String TAG = "FlashUtile";

    /**
     * -1 marks "not loaded yet"; the int getters reload while the value is below 0.
     */
    private static int pAppMode = -1;
    public static final int PREFS_APP_MODE_SIMPLY = 0;
    public static final int PREFS_APP_MODE_GENERA = 1;

    private static int pVolume = -1;
    private static int pBrightness = -1;
    private static int pDevSleepTime = -1;
    private static int pSystemTones = -1;
    /**
     * No -1 sentinel here: getSelectTime reloads while the value is <= 0, so a stored 0 is reread
     * from prefs on every call.
     */
    private static int pSelectTime;
    private static int pShowFirstPage = -1;
    private static int pShowIntrodPage = -1;

    /**
     * null marks "not loaded yet" for both strings.
     */
    private static String pLanguageCode;
    private static String pActivKey;

    /**
     * Never written to prefs; PREFS_RUNPARA_NAME is only touched by clearAllData.
     */
    private static RunPara pRunPara;
    private static SetingPara pSetPara;
    private static ArrayList<AutoTimer> pAutoTimer = new ArrayList<AutoTimer>();

    private static final String PREFS_NAME = "ImrsNext";
    private static final String PREFS_RUNPARA_NAME = "ImrsNext.RunPara";
    private static final String PREFS_SETPARA_NAME = "ImrsNext.SetPara";
    private static final String PREFS_AUTOTIMER_NAME = "ImrsNext.AutoTimer";

    public static String getLanguageCode(){
        if(pLanguageCode==null) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pLanguageCode = pp.getString("LanguageCode", "en-");
        }
        return pLanguageCode;
    }
    public static void setLanguageCode(String LanguageCode){
        pLanguageCode = LanguageCode;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putString("LanguageCode", pLanguageCode);
        pp.commit();
    }
    public static int getAppMode() {
        if(pAppMode<0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pAppMode = pp.getInt("AppMode", PREFS_APP_MODE_SIMPLY);
        }
        return pAppMode;
    }
    public static void setAppMode(int AppMode) {
        pAppMode = AppMode;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("AppMode", AppMode);
        pp.commit();
    }
    public static RunPara getRunPara(){
        if(pRunPara==null){
            // Built fresh with the Virtual device type, not read from storage.
            pRunPara = new RunPara(Device.Dev_Type.Virtual);
        }
        return pRunPara;
    }
    public static void setRunPara(RunPara pPara){
        pRunPara = pPara;
    }

    public static SetingPara getSetPara(){
        if(pSetPara==null) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_SETPARA_NAME, Context.MODE_PRIVATE);
            pSetPara = new SetingPara();
            // Bed type is stored as an ordinal. SetingPara.setBedType ignores anything but Mat or
            // Spot, so the Virtual default leaves the constructor's Mat in place.
            pSetPara.setBedType(Device.Dev_Type.FromInt(pp.getInt("BedType", Device.Dev_Type.Virtual.ordinal())));
            // Intensity and time go through SetingPara's range checks, so out-of-range stored
            // values come back as 2 and 15.
            pSetPara.setIntensity(pp.getInt("Intensity", 2));
            pSetPara.setTime(pp.getInt("Time", 15));
            pSetPara.setBrainWork(pp.getBoolean("BrainWork", false));
            pSetPara.setTones(pp.getBoolean("Tones", false));
            pSetPara.setPemfSwitch(pp.getBoolean("Pemf", false));
            pSetPara.setPemfVal(pp.getInt("PemfVal", 1));
            pSetPara.setFacePemfVal(pp.getInt("FacePemfVal", 1));
            pSetPara.setLight(pp.getBoolean("Light", false));
            // Same colour that SetingPara.getBrainColor returns for 0.
            pSetPara.setBrainColor(pp.getInt("BrainColor", 0xED292D));
            pSetPara.setBrightVal(pp.getInt("BrightVal", 100));
        }
        return pSetPara;
    }
    /**
     * pPara must not be null. The cache keeps this reference, so later changes to the object show
     * in the cache but reach prefs only when this is called again.
     */
    public static void setSetPara(SetingPara pPara){
        pSetPara = pPara;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_SETPARA_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("BedType", pPara.getBedType().ordinal());
        pp.putInt("Intensity", pPara.getIntensity());
        pp.putInt("Time", pPara.getTime());
        pp.putBoolean("BrainWork", pPara.isBrainWork());
        pp.putInt("BrainColor", pPara.getBrainColor());
        pp.putBoolean("Tones", pPara.isTones());
        pp.putBoolean("Pemf", pPara.isPemfSwitch());
        pp.putInt("PemfVal", pPara.getPemfVal());
        pp.putInt("FacePemfVal", pPara.getFacePemfVal());
        pp.putBoolean("Light", pPara.isLight());
        pp.putInt("BrightVal", pPara.getBrightVal());
        pp.commit();
    }
    public static int getDevSleepTime() {
        if(pDevSleepTime<0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pDevSleepTime = pp.getInt("DevSleepTime", 15);
        }
        return pDevSleepTime;
    }
    public static void setDevSleepTime(ContentResolver oResv, int SleepTime) {
        pDevSleepTime = SleepTime;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("DevSleepTime", pDevSleepTime);
        // Persisted before the screen timeout is applied.
        pp.commit();
        // Set phone sleep
        DeviceHelper.setScreenTimeout(oResv, pDevSleepTime*60*1000);
    }
    public static boolean getSystemTones() {
        if(pSystemTones<0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pSystemTones = pp.getInt("SystemTones", 0);
        }
        // Stored as int 0/1; any positive value reads as true.
        return pSystemTones>0;
    }
    public static void setSystemTones(boolean SystemTones) {
        pSystemTones = SystemTones ? 1:0;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("SystemTones", pSystemTones);
        pp.commit();
    }
    public static boolean getShowFirstPage() {
        if(pShowFirstPage<0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pShowFirstPage = pp.getInt("ShowFirstPage", 1);
        }
        return pShowFirstPage>0;
    }
    public static void setShowFirstPage(boolean ShowFirstPage) {
        pShowFirstPage = ShowFirstPage ? 1:0;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("ShowFirstPage", pShowFirstPage);
        pp.commit();
    }
    public static boolean getShowIntrodPage() {
        if(pShowIntrodPage<0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pShowIntrodPage = pp.getInt("ShowIntrodPage", 1);
        }
        return pShowIntrodPage>0;
    }
    public static void setShowIntrodPage(boolean ShowIntrodPage) {
        pShowIntrodPage = ShowIntrodPage ? 1:0;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("ShowIntrodPage", pShowIntrodPage);
        pp.commit();
    }
    public static String getActivKey(){
        if(pActivKey==null) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pActivKey = pp.getString("ActivKey", "");
        }
        return pActivKey;
    }
    public static void setActivKey(String ActivKey) {
        pActivKey = ActivKey;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putString("ActivKey", pActivKey);
        pp.commit();
    }
    public static AutoTimer getAutoTimer(int TimerId) {
        // Only timers 0 and 1 exist; any other id falls back to 0.
        if(TimerId<0 || TimerId>1) TimerId = 0;
        // Both timers load together on first use. Timer 1's keys carry a "1" suffix.
        if(pAutoTimer.isEmpty()){
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_AUTOTIMER_NAME, Context.MODE_PRIVATE);
            pAutoTimer.add(new AutoTimer());
            pAutoTimer.add(new AutoTimer());
            pAutoTimer.get(0).setOpenFun(pp.getBoolean("OpenFun", false));
            // The stored ordinal indexes Run_Program.values(), so reordering that enum changes the
            // program read back.
            pAutoTimer.get(0).setProgram(Device.Run_Program.values()[pp.getInt("Program", 0)]);
            pAutoTimer.get(0).setEveryDay(pp.getBoolean("EveryDay", false));
            pAutoTimer.get(0).setRunTime(pp.getInt("RunTime", 0));

            pAutoTimer.get(1).setOpenFun(pp.getBoolean("OpenFun1", false));
            pAutoTimer.get(1).setProgram(Device.Run_Program.values()[pp.getInt("Program1", 0)]);
            pAutoTimer.get(1).setEveryDay(pp.getBoolean("EveryDay1", false));
            pAutoTimer.get(1).setRunTime(pp.getInt("RunTime1", 0));
        }
        return pAutoTimer.get(TimerId);
    }
    /**
     * Call getAutoTimer first: set() on the empty cache throws IndexOutOfBoundsException.
     */
    public static void setAutoTimer(int TimerId, AutoTimer pTimer) {
        if(TimerId<0 || TimerId>1) TimerId = 0;
        // Stores the caller's object by reference.
        pAutoTimer.set(TimerId, pTimer);
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_AUTOTIMER_NAME, Context.MODE_PRIVATE).edit();
        if(TimerId==0) {
            pp.putBoolean("OpenFun", pTimer.isOpenFun());
            pp.putInt("Program", pTimer.getProgram().ordinal());
            pp.putBoolean("EveryDay", pTimer.isEveryDay());
            pp.putInt("RunTime", pTimer.getRunTime());
        }else {
            pp.putBoolean("OpenFun1", pTimer.isOpenFun());
            pp.putInt("Program1", pTimer.getProgram().ordinal());
            pp.putBoolean("EveryDay1", pTimer.isEveryDay());
            pp.putInt("RunTime1", pTimer.getRunTime());
        }
        pp.commit();
    }
    public static int getSelectTime(){
        if(pSelectTime<=0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pSelectTime = pp.getInt("SelectTime", 0);
        }
        return pSelectTime;
    }
    public static void setSelectTime(int time){
        pSelectTime = time;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("SelectTime", pSelectTime);
        pp.commit();
    }
    public static String getSelectTimeName(){
        // 1..4 pick a named period. Anything else, including the default 0, uses the app's current
        // moment.
        switch(getSelectTime()){
            case 1: return Disease.T_Morning;
            case 2: return Disease.T_Noon;
            case 3: return Disease.T_Evening;
            case 4: return Disease.T_Night;
        }
        return ImrsApp.Me().getCurMonent();
    }
    public static int getVolume() {
        if(pVolume<0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pVolume = pp.getInt("Volume", 50);
        }
        return pVolume;
    }
    public static void setVolume(int Volume) {
        pVolume = Volume;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("Volume", pVolume);
        pp.commit();
    }
    public static int getBrightness() {
        if(pBrightness<0) {
            SharedPreferences pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pBrightness = pp.getInt("Brightness", 100);
        }
        return pBrightness;
    }
    public static void setBrightness(int Brightness) {
        // Clamped to 1..100 on write (0 becomes 1, 150 becomes 100). The getter does not clamp
        // stored values.
        if(Brightness<1) Brightness = 1;
        if(Brightness>100) Brightness = 100;
        pBrightness = Brightness;
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pp.putInt("Brightness", pBrightness);
        pp.commit();
    }

    // delete all settings
    public static void clearAllData() {
        // Wipes all four prefs files and resets the caches, so the next getter calls return the
        // coded defaults.
        SharedPreferences.Editor pp = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        pp.clear();
        pp.commit();
        pp = ImrsApp.Me().getSharedPreferences(PREFS_RUNPARA_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        pp.clear();
        pp.commit();
        pp = ImrsApp.Me().getSharedPreferences(PREFS_SETPARA_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        pp.clear();
        pp.commit();
        pp = ImrsApp.Me().getSharedPreferences(PREFS_AUTOTIMER_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        pp.clear();
        pp.commit();

        pAppMode = -1;
        pVolume = -1;
        pBrightness = -1;
        // Reset to 0, not -1, because its getter treats <= 0 as unloaded.
        pSelectTime = 0;
        pDevSleepTime = -1;
        pSystemTones = -1;
        pShowFirstPage = -1;
        pShowIntrodPage = -1;

        pLanguageCode = null;
        pActivKey = null;

        pRunPara = null;
        pSetPara = null;
        // An empty list makes getAutoTimer rebuild both timers from prefs.
        pAutoTimer = new ArrayList<AutoTimer>();
    }
}
