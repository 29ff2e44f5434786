/*
 * Holds one scheduled run as plain mutable fields with getters and setters: an on/off switch, the
 * Device.Run_Program to start, whether it runs every day, a start time and the time it last ran.
 * The constructor starts every entry switched off, on the Custom program, not every day, with both
 * times at zero. Nothing in the class checks or converts the two time values.
 */
package com.ralrivo.imrsnext.data;

/// <summary>
/// 定时序列类
/// </summary>
public class AutoTimer {
    /**
     * Two fixed action strings shared as constants; the class itself never reads them.
     */
    public final static String ACTION_ALARM_RUN1    = "com.ralrivo.padapp.ACTION_ALARM_RUN1";
    public final static String ACTION_ALARM_RUN2    = "com.ralrivo.padapp.ACTION_ALARM_RUN2";

    private boolean pOpenFun;// 是否打开这个功能
    private Device.Run_Program pProgram;// 关联的功能
    private boolean pEveryDay;// 仅工作日执行，还是每天都执行
    private int pRunTime;// 启动时间
    /**
     * Stored and returned exactly as set; the class gives no unit or range for it.
     */
    private int pLastExecTime;

    /// <summary>
    /// 构函
    /// </summary>
    public AutoTimer() {
        pOpenFun = false;
        pProgram = Device.Run_Program.Custom;
        pEveryDay = false;
        pRunTime = 0;
        pLastExecTime = 0;
    }

    /// <summary>
    /// 是否打开这个功能
    /// </summary>
    public boolean isOpenFun() {
        return pOpenFun;
    }
    public void setOpenFun(boolean value) {
        pOpenFun = value;
    }

    /// <summary>
    /// 关联的功能
    /// </summary>
    public Device.Run_Program getProgram() {
        return pProgram;
    }
    public void setProgram(Device.Run_Program value) {
        pProgram = value;
    }

    /// <summary>
    /// 仅工作日执行，还是每天都执行
    /// </summary>
    public boolean isEveryDay() {
        return pEveryDay;
    }
    public void setEveryDay(boolean value) {
        pEveryDay = value;
    }

    /// <summary>
    /// 启动时间
    /// </summary>
    public int getRunTime() {
        return pRunTime;
    }
    public void setRunTime(int value) {
        pRunTime = value;
    }

    public int getLastExecTime() {
        return pLastExecTime;
    }
    public void setLastExecTime(int value) {
        pLastExecTime = value;
    }
}
