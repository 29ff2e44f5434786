/*
 * Keeps the app's user settings in static fields backed by Android SharedPreferences, spread over
 * four preference files. Most getters read their value from storage on first use and cache it, so
 * later calls skip the read. The persisting setters update the cache and commit the new value
 * before returning. Numeric caches use -1, and strings and objects use null, to mean "not loaded
 * yet"; boolean settings are stored as the ints 1 or 0 under that same scheme. Run parameters live
 * only in memory, and clearAllData wipes all four files and puts every cache back into its
 * unloaded state.
 */
package com.ralrivo.imrsnext.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

import java.util.ArrayList;

public class FlashUtile {
    private static final String TAG = "FlashUtile";

    private static int pAppMode = -1;
    public static final int PREFS_APP_MODE_SIMPLY = 0;
    public static final int PREFS_APP_MODE_GENERA = 1;

    /**
     * Each of these ints holds -1 until its getter first reads preferences; for the boolean
     * settings it then holds 1 or 0.
     */
    private static int pVolume = -1;
    private static int pBrightness = -1;
    private static int pDevSleepTime = -1;
    private static int pSystemTones = -1;
    /**
     * pSelectTime has no -1 sentinel: it starts at 0, and getSelectTime treats any value up to 0
     * as unloaded, so a stored 0 is read again from preferences on every call.
     */
    private static int pSelectTime;
    private static int pShowFirstPage = -1;
    private static int pShowIntrodPage = -1;

    private static String pLanguageCode;
    private static String pActivKey;

    /**
     * Never written to preferences; PREFS_RUNPARA_NAME is touched only by clearAllData.
     */
    private static RunPara pRunPara;
    private static SetingPara pSetPara;
    /**
     * Holds exactly two timers once getAutoTimer has loaded them; an empty list means they are not
     * loaded yet.
     */
    private static ArrayList<AutoTimer> pAutoTimer = new ArrayList<AutoTimer>();

    /**
     * clearAllData clears each of these files by name, so any new file added here must also be
     * added there.
     */
    private static final String PREFS_NAME = "ImrsNext";
    private static final String PREFS_RUNPARA_NAME = "ImrsNext.RunPara";
    private static final String PREFS_SETPARA_NAME = "ImrsNext.SetPara";
    private static final String PREFS_AUTOTIMER_NAME = "ImrsNext.AutoTimer";

    public static String getLanguageCode(){
        if(pLanguageCode==null) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pLanguageCode = prefs.getString("LanguageCode", "en-");
        }
        return pLanguageCode;
    }
    public static void setLanguageCode(String LanguageCode){
        pLanguageCode = LanguageCode;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("LanguageCode", pLanguageCode);
        // commit() writes synchronously before returning, so the value is on disk once the setter
        // finishes; the other setters follow the same pattern.
        editor.commit();
    }
    public static int getAppMode() {
        if(pAppMode<0) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pAppMode = prefs.getInt("AppMode", PREFS_APP_MODE_SIMPLY);
        }
        return pAppMode;
    }
    public static void setAppMode(int AppMode) {
        pAppMode = AppMode;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("AppMode", AppMode);
        editor.commit();
    }
    /**
     * Created on demand with the Virtual device type and zero or false values; setRunPara only
     * swaps the shared instance and nothing persists it.
     */
    public static RunPara getRunPara(){
        if(pRunPara==null){
            pRunPara = new RunPara(Device.Dev_Type.Virtual);
        }
        return pRunPara;
    }
    public static void setRunPara(RunPara pPara){
        pRunPara = pPara;
    }

    /**
     * Builds the settings field by field from PREFS_SETPARA_NAME, and the SetingPara setters
     * validate as they go. A stored BedType that maps to neither Mat nor Spot is ignored, so the
     * constructor's Mat stays, and a stored Time outside 1 to 60 becomes 15.
     */
    public static SetingPara getSetPara(){
        if(pSetPara==null) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_SETPARA_NAME, Context.MODE_PRIVATE);
            pSetPara = new SetingPara();
            // BedType is stored by enum ordinal, so reordering Device.Dev_Type changes what saved
            // values load as.
            pSetPara.setBedType(Device.Dev_Type.FromInt(prefs.getInt("BedType", Device.Dev_Type.Virtual.ordinal())));
            pSetPara.setIntensity(prefs.getInt("Intensity", 2));
            pSetPara.setTime(prefs.getInt("Time", 15));
            pSetPara.setBrainWork(prefs.getBoolean("BrainWork", false));
            pSetPara.setTones(prefs.getBoolean("Tones", false));
            pSetPara.setPemfSwitch(prefs.getBoolean("Pemf", false));
            pSetPara.setPemfVal(prefs.getInt("PemfVal", 1));
            pSetPara.setFacePemfVal(prefs.getInt("FacePemfVal", 1));
            pSetPara.setLight(prefs.getBoolean("Light", false));
            // Same value that SetingPara.getBrainColor returns in place of 0.
            pSetPara.setBrainColor(prefs.getInt("BrainColor", 0xED292D));
            pSetPara.setBrightVal(prefs.getInt("BrightVal", 100));
        }
        return pSetPara;
    }
    /**
     * Caches pPara itself and writes all eleven fields, so it must be non-null; the keys must
     * match those read in getSetPara or saved values are lost on reload.
     */
    public static void setSetPara(SetingPara pPara){
        pSetPara = pPara;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_SETPARA_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("BedType", pPara.getBedType().ordinal());
        editor.putInt("Intensity", pPara.getIntensity());
        editor.putInt("Time", pPara.getTime());
        editor.putBoolean("BrainWork", pPara.isBrainWork());
        editor.putInt("BrainColor", pPara.getBrainColor());
        editor.putBoolean("Tones", pPara.isTones());
        editor.putBoolean("Pemf", pPara.isPemfSwitch());
        editor.putInt("PemfVal", pPara.getPemfVal());
        editor.putInt("FacePemfVal", pPara.getFacePemfVal());
        editor.putBoolean("Light", pPara.isLight());
        editor.putInt("BrightVal", pPara.getBrightVal());
        editor.commit();
    }
    public static int getDevSleepTime() {
        if(pDevSleepTime<0) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pDevSleepTime = prefs.getInt("DevSleepTime", 15);
        }
        return pDevSleepTime;
    }
    /**
     * The sleep time is kept in minutes and converted to milliseconds for the screen timeout, e.g.
     * 15 gives 15*60*1000 = 900000.
     */
    public static void setDevSleepTime(ContentResolver oResv, int SleepTime) {
        pDevSleepTime = SleepTime;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("DevSleepTime", pDevSleepTime);
        editor.commit();
        // Set phone sleep
        DeviceHelper.setScreenTimeout(oResv, pDevSleepTime*60*1000);
    }
    public static boolean getSystemTones() {
        if(pSystemTones<0) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pSystemTones = prefs.getInt("SystemTones", 0);
        }
        // Any positive stored value reads as true; the setter only ever writes 1 or 0.
        return pSystemTones>0;
    }
    public static void setSystemTones(boolean SystemTones) {
        pSystemTones = SystemTones ? 1:0;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("SystemTones", pSystemTones);
        editor.commit();
    }
    public static boolean getShowFirstPage() {
        if(pShowFirstPage<0) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Defaults to 1, so the first page shows until setShowFirstPage(false) has been saved.
            pShowFirstPage = prefs.getInt("ShowFirstPage", 1);
        }
        return pShowFirstPage>0;
    }
    public static void setShowFirstPage(boolean ShowFirstPage) {
        pShowFirstPage = ShowFirstPage ? 1:0;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("ShowFirstPage", pShowFirstPage);
        editor.commit();
    }
    public static boolean getShowIntrodPage() {
        if(pShowIntrodPage<0) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Defaults to 1 like the first-page flag, so the intro page shows until it is turned
            // off.
            pShowIntrodPage = prefs.getInt("ShowIntrodPage", 1);
        }
        return pShowIntrodPage>0;
    }
    public static void setShowIntrodPage(boolean ShowIntrodPage) {
        pShowIntrodPage = ShowIntrodPage ? 1:0;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("ShowIntrodPage", pShowIntrodPage);
        editor.commit();
    }
    public static String getActivKey(){
        if(pActivKey==null) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pActivKey = prefs.getString("ActivKey", "");
        }
        return pActivKey;
    }
    public static void setActivKey(String ActivKey) {
        pActivKey = ActivKey;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("ActivKey", pActivKey);
        editor.commit();
    }
    /**
     * Loads both timers together on the first call. Slot 0 uses plain keys and slot 1 uses the
     * same keys with a "1" suffix. An id outside 0..1 is coerced to 0, e.g. getAutoTimer(5)
     * returns timer 0.
     */
    public static AutoTimer getAutoTimer(int TimerId) {
        if(TimerId<0 || TimerId>1) TimerId = 0;
        if(pAutoTimer.isEmpty()){
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_AUTOTIMER_NAME, Context.MODE_PRIVATE);
            pAutoTimer.add(new AutoTimer());
            pAutoTimer.add(new AutoTimer());
            pAutoTimer.get(0).setOpenFun(prefs.getBoolean("OpenFun", false));
            // Program is stored as an ordinal into Device.Run_Program.values(), so the enum order
            // must stay stable for saved timers to load correctly.
            pAutoTimer.get(0).setProgram(Device.Run_Program.values()[prefs.getInt("Program", 0)]);
            pAutoTimer.get(0).setEveryDay(prefs.getBoolean("EveryDay", false));
            pAutoTimer.get(0).setRunTime(prefs.getInt("RunTime", 0));

            pAutoTimer.get(1).setOpenFun(prefs.getBoolean("OpenFun1", false));
            pAutoTimer.get(1).setProgram(Device.Run_Program.values()[prefs.getInt("Program1", 0)]);
            pAutoTimer.get(1).setEveryDay(prefs.getBoolean("EveryDay1", false));
            pAutoTimer.get(1).setRunTime(prefs.getInt("RunTime1", 0));
        }
        return pAutoTimer.get(TimerId);
    }
    /**
     * Replaces a slot in pAutoTimer, so getAutoTimer must have filled the list first. On the empty
     * list left at startup or by clearAllData, set throws IndexOutOfBoundsException. Ids are
     * coerced the same way as in getAutoTimer.
     */
    public static void setAutoTimer(int TimerId, AutoTimer pTimer) {
        if(TimerId<0 || TimerId>1) TimerId = 0;
        pAutoTimer.set(TimerId, pTimer);
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_AUTOTIMER_NAME, Context.MODE_PRIVATE).edit();
        if(TimerId==0) {
            editor.putBoolean("OpenFun", pTimer.isOpenFun());
            editor.putInt("Program", pTimer.getProgram().ordinal());
            editor.putBoolean("EveryDay", pTimer.isEveryDay());
            editor.putInt("RunTime", pTimer.getRunTime());
        }else {
            editor.putBoolean("OpenFun1", pTimer.isOpenFun());
            editor.putInt("Program1", pTimer.getProgram().ordinal());
            editor.putBoolean("EveryDay1", pTimer.isEveryDay());
            editor.putInt("RunTime1", pTimer.getRunTime());
        }
        editor.commit();
    }
    public static int getSelectTime(){
        if(pSelectTime<=0) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pSelectTime = prefs.getInt("SelectTime", 0);
        }
        return pSelectTime;
    }
    public static void setSelectTime(int time){
        pSelectTime = time;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("SelectTime", pSelectTime);
        editor.commit();
    }
    /**
     * Maps the saved values 1 to 4 onto Disease.T_Morning through T_Night in order; 0 or any other
     * value falls back to ImrsApp.Me().getCurMonent().
     */
    public static String getSelectTimeName(){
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
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pVolume = prefs.getInt("Volume", 50);
        }
        return pVolume;
    }
    /**
     * Stored as given with no range check, unlike brightness.
     */
    public static void setVolume(int Volume) {
        pVolume = Volume;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("Volume", pVolume);
        editor.commit();
    }
    public static int getBrightness() {
        if(pBrightness<0) {
            SharedPreferences prefs = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pBrightness = prefs.getInt("Brightness", 100);
        }
        return pBrightness;
    }
    /**
     * Clamps to 1..100 before caching and saving, e.g. 0 becomes 1 and 150 becomes 100.
     */
    public static void setBrightness(int Brightness) {
        if(Brightness<1) Brightness = 1;
        if(Brightness>100) Brightness = 100;
        pBrightness = Brightness;
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("Brightness", pBrightness);
        editor.commit();
    }

    // delete all settings
    public static void clearAllData() {
        // Clears the four preference files one after another, then resets the caches below.
        SharedPreferences.Editor editor = ImrsApp.Me().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        editor.clear();
        editor.commit();
        editor = ImrsApp.Me().getSharedPreferences(PREFS_RUNPARA_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        editor.clear();
        editor.commit();
        editor = ImrsApp.Me().getSharedPreferences(PREFS_SETPARA_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        editor.clear();
        editor.commit();
        editor = ImrsApp.Me().getSharedPreferences(PREFS_AUTOTIMER_NAME, Context.MODE_PRIVATE)
                .edit().clear();
        editor.clear();
        editor.commit();

        // Putting the sentinels back makes each getter reload from the now empty files on its next
        // call, so it returns its built-in default.
        pAppMode = -1;
        pVolume = -1;
        pBrightness = -1;
        pSelectTime = 0;
        pDevSleepTime = -1;
        pSystemTones = -1;
        pShowFirstPage = -1;
        pShowIntrodPage = -1;

        pLanguageCode = null;
        pActivKey = null;

        pRunPara = null;
        pSetPara = null;
        // A fresh empty list makes getAutoTimer rebuild both timers on its next call.
        pAutoTimer = new ArrayList<AutoTimer>();
    }
}
