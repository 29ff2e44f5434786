/*
 * Describes one device slot by a type name, a time length and an intensity, and converts between
 * names, slot numbers and intensity values. Its string constructors parse a "time,intensity" pair
 * such as "120,100". The intensity is stored as a position in Disease.Intensity_Arr rather than as
 * the raw number. Dev_Type and Run_Program turn stored integers back into enum constants, and each
 * falls back to a default for unknown codes.
 */
package com.ralrivo.imrsnext.data;

import com.ralrivo.imrsnext.funLibs.ComUtils;

public class Device {
    /*辅助方法,将类型转成数字*/
    public static int NameToNum(String name){
        // Maps the four name constants to 1 to 4, which FromInt turns back into Mat, Pan, Spot and
        // Face; D_Brain and any other name give 0, which is Virtual. A null name throws
        // NullPointerException, because equals is called on it.
        if (name.equals(D_Mat)) {
            return 1;
        }
        else if (name.equals(D_Pan)) {
            return 2;
        }
        else if (name.equals(D_Spot)) {
            return 3;
        }
        else if (name.equals(D_Face)) {
            return 4;
        }
        return 0;
    }

    /// <summary>
    ///  可用的设备种类
    /// </summary>
    public enum Dev_Type {
        Virtual,
        Mat,
        Pan,
        Spot,
        Face,
        Goggles,
        Temp;

        /// <summary>
        ///由整数返回设备列表
        /// </summary>
        /// <param name="code">给定整数</param>
        /// <returns>返回设备列表</returns>
        public static Dev_Type FromInt(int code) {
            // Codes follow declaration order 0 to 6; any other code returns Virtual, the same
            // result as 0.
            switch (code) {
                case 0:
                    return Virtual;
                case 1:
                    return Mat;
                case 2:
                    return Pan;
                case 3:
                    return Spot;
                case 4:
                    return Face;
                case 5:
                    return Goggles;
                case 6:
                    return Temp;
                default:
                    return Virtual;
            }
        }
    }

    public static enum Run_Program {
        Relaxation,
        Performance,
        Activation,
        Sleep,
        Regeneration,
        Custom;

        /**
         * 由整数返回模式常量
         *
         * @param code 给定整数
         * @return 返回模式常量
         */
        public static Run_Program forInt(int code) {
            // Codes 0 to 4 follow declaration order; 5 and every other value return Custom.
            switch (code) {
                case 0:
                    return Relaxation;
                case 1:
                    return Performance;
                case 2:
                    return Activation;
                case 3:
                    return Sleep;
                case 4:
                    return Regeneration;
                default:
                    return Custom;
            }
        }
    }

    /**
     * Slot numbers used by Device(int, String); Disease.setData passes slot positions 0, 1 and 2,
     * which give Mat, Pillow and Bed. D_BRAIN_BIT has no case there, so 4 takes the default and
     * stays Mat.
     */
    public final static int D_Mat_BIT = 0;
    public final static int D_PAN_BIT = 1;
    public final static int D_SPOT_BIT = 2;
    public final static int D_FACE_BIT = 3;
    public final static int D_BRAIN_BIT = 4;
    //垫子名称
    public final static String D_Mat = "Mat";
    //枕头
    public final static String D_Pan = "Pillow";
    //Stab
    public final static String D_Spot = "Bed";

    public final static String D_Face = "Face";
    public final static String D_Brain = "Brain";

    //类型
    private String Type;

    public String getType() {return this.Type;}

    //时间
    public int TimeLength;

    //强度
    public int Intensity;

    //实际的强度值
    public final static int[] Intensitys = {0, 0, 10, 25, 50, 100, 150, 200, 400};

    /// <summary>
    /// 根据给定的强度值算出一个索引号
    /// </summary>
    /// <param name="n">给定的强度</param>
    /// <returns></returns>
    public static byte getIntensityIndex( int n){
        // Returns the first matching position minus one, which is the matching index in
        // Disease.Intensity_Arr: 100 is found at i = 5 and gives 4, which is "100" there; 0
        // matches at i = 0 and gives 0 ("sensitive"). A value not in the table gives 2, which is
        // "25".
        for (int i = 0; i < Intensitys.length ; i++) {
            if (n == Intensitys[i])
            {
                return (byte)(i>0 ? (i - 1) : i);
            }
        }
        return 2;
    }

    /***
     * 构函
     * @param tp 类型
     */
    public Device(String tp) {
        // Only sets the type; TimeLength and Intensity keep their default of 0 until the caller
        // assigns them.
        Type = tp;
    }

    /***
     * 构函
     * @param tp 类型
     * @param time 时间
     * @param inten 强度
     */
    public Device(String tp, int time, int inten) {
        Type = tp;
        TimeLength = time;
        Intensity = inten;
    }

    /***
     * 构函
     * @param tp 类型
     * @param msg 字符串，包含时间与强度
     */
    public Device(String tp, String msg) {
        //120,100
        if (msg.indexOf(",") > 0) {
            // Fields are filled only when the comma is not the first character and the split
            // yields exactly two parts. Otherwise Type stays null and both numbers stay 0. For
            // "120,100", Intensity becomes 4, the index of "100"; an unrecognised intensity string
            // gives 0.
            String[] parts = msg.split(",");
            if (parts.length == 2) {
                Type = tp;
                TimeLength = ComUtils.StrToInt(parts[0]);
                Intensity = Disease.getIntenIndex(parts[1]);
            }
        }
    }

    /***
     * 构函
     * @param inKey 序号
     * @param msg 字符串，包含时间与强度
     */
    public Device(int inKey, String msg) {
        // The type comes from the slot number and defaults to Mat. It is only assigned inside the
        // parse below, so a malformed msg leaves Type null.
        String tp = D_Mat;
        switch (inKey) {
            case D_Mat_BIT:
                tp = D_Mat;//垫子
                break;
            case D_PAN_BIT:
                tp = D_Pan;//枕头
                break;
            case D_SPOT_BIT:
                tp = D_Spot;
                break;
            case D_FACE_BIT:
                tp = D_Face;
                break;
            default:
                break;
        }

        //120,100
        if (msg.indexOf(",") > 0) {
            String[] parts = msg.split(",");
            if (parts.length == 2) {
                Type = tp;
                TimeLength = ComUtils.StrToInt(parts[0]);
                Intensity = Disease.getIntenIndex(parts[1]);
            }
        }
    }
}
