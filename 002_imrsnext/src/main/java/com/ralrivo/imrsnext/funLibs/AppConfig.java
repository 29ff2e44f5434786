/*
 * Keeps app settings in one private SharedPreferences file, reached through a process-wide
 * instance that init must create before getMe returns anything but null. Reads open the
 * preferences anew each time and give 0 or an empty string for a missing key. Writes go through
 * the single editor made at construction and are committed at once.
 */
package com.ralrivo.imrsnext.funLibs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    private static final String APP_CONDIF_TAG = "AppConfigTag";
    //保存app配置信息
    private Context gContext = null;
    /**
     * Calling init again replaces the instance and its editor.
     */
    private static AppConfig me = null;
    private SharedPreferences.Editor gEditor;

    public static final String TIME_24_HOUR = "time24Hour";//24时间格式
    public static final String APP_LANGUAGE_CODE = "language";//语言编号
    public static final String SCREEN_SLEEP_TIME_S = "sleepTIme";//屏保时间
    public static final String SHOW_START_PAGE = "startPage";//开机是否显示欢迎页
    public static final String SHOW_FIRST_PAGE = "firstPage";//开机是否显示日常列表
    public static final String DEV_ACTIVE_CODE = "activeCode";//激活码
    public static final String OPEN_SYSTEM_TONES = "systemTones";//开启系统按键声音
    public static final String AUTO_TIMER_PARA ="autoTimer"; //自动开机时间


    public static AppConfig getMe() {
        return me;
    }

    public static void init(Context context) {
        me = new AppConfig(context);
    }


    public AppConfig(Context context) {
        gContext = context;
        gEditor = gContext.getSharedPreferences(APP_CONDIF_TAG, Context.MODE_PRIVATE).edit();
    }

    public int getInt(String key) {
        return gContext.getSharedPreferences(APP_CONDIF_TAG, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public String getString(String key) {
        return gContext.getSharedPreferences(APP_CONDIF_TAG, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setInt(String key, int value) {
        gEditor.putInt(key, value);
        // commit writes synchronously on the calling thread, and its success result is dropped.
        gEditor.commit();
    }

    public void setString(String key, String value) {
        gEditor.putString(key, value);
        gEditor.commit();
    }

    public class AutoTime_S {
    }


    public class DevRunPara_S {
    }
}
