package com.ralrivo.imrsnext;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import com.ralrivo.imrsnext.data.Disease;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;
import com.ralrivo.imrsnext.server.MusicWorker;
import com.ralrivo.imrsnext.server.SerialWorker;

import java.util.Locale;

/**
 * Application object: app-wide device state, language and program tables, and the serial wake
 * lock. Me() is set at the start of onCreate, before any page, service or receiver runs.
 */
public class ImrsApp extends Application {
    private static final String TAG = "ImrsApp";
    private static ImrsApp pMe = null;

    public static ImrsApp Me() {
        return pMe;
    }

    // 已连接设备: 0x01 XMAT, 0x02 XPAD, 0x04 XSPOT, 0x08 XFACE, 0x10 XBRAIN
    public byte ConnectDev = 0;

    // DA板版本及序列号, written by the serial read/timer threads
    private volatile float mFirmwareVer = 0.0f;
    private volatile float mHardwareVer = 0.0f;
    private volatile String mSerialnumber = "";

    // 电池状态; 100 so no session stops before the first battery broadcast
    private int mBattery = 100;
    private boolean mChargeing = false;
    public boolean BatteryOnline = true;
    // The source of the platform version is unknown here; 0 keeps DevRun on its keep-screen-on
    // path (DevVersion <= 120).
    public int DevVersion = 0;

    // 应用语言, LanguageName[i] names AppLanguages[i]
    public Locale[] AppLanguages = {Locale.ENGLISH, Locale.GERMAN, Locale.FRENCH, Locale.ITALIAN,
            new Locale("es"), new Locale("pt"), new Locale("cs"),
            Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE};
    public int[] LanguageName = {R.string.str_language_english, R.string.str_language_german,
            R.string.str_language_french, R.string.str_language_italian, R.string.str_language_spanish,
            R.string.str_language_portuguese, R.string.str_language_czech,
            R.string.str_language_chinese, R.string.str_language_chinese_tw};

    // 程序名称, indexed by Device.Run_Program.ordinal()
    public int[] ProgramName = {R.string.bnt_Relaxation, R.string.bnt_Performance,
            R.string.bnt_Activation, R.string.bnt_Sleep, R.string.bnt_Regeneration};

    private PowerManager.WakeLock mWakeLock = null;

    @Override
    public void onCreate() {
        pMe = this;
        super.onCreate();
        Log.d(TAG, "onCreate: .");

        SerialWorker.InitMe();
        MusicWorker.InitMe();
        getAppServerIntent();

        // 是否有电池: EXTRA_PRESENT of the sticky battery broadcast, true when unknown
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null)
            BatteryOnline = battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
        Log.d(TAG, "BatteryOnline:" + BatteryOnline + " DevVersion:" + DevVersion);
    }

    public float getFirmwareVer() {
        return mFirmwareVer;
    }

    public void setFirmwareVer(float ver) {
        mFirmwareVer = ver;
    }

    public float getHardwareVer() {
        return mHardwareVer;
    }

    public void setHardwareVer(float ver) {
        mHardwareVer = ver;
    }

    public String getSerialnumber() {
        return mSerialnumber;
    }

    public void setSerialnumber(String sn) {
        mSerialnumber = (sn == null) ? "" : sn;
    }

    public int getBattery() {
        return mBattery;
    }

    public void setBattery(int battery) {
        mBattery = battery;
    }

    public boolean isChargeing() {
        return mChargeing;
    }

    public void setChargeing(boolean chargeing) {
        mChargeing = chargeing;
    }

    /**
     * Index of the stored code ("lang-COUNTRY", default "en-"): exact match first, then the same
     * language, else 0 (English).
     */
    public int getLanguageIdx() {
        String code = FlashUtile.getLanguageCode();
        for (int i = 0; i < AppLanguages.length; i++) {
            if ((AppLanguages[i].getLanguage() + "-" + AppLanguages[i].getCountry()).equals(code))
                return i;
        }
        for (int i = 0; i < AppLanguages.length; i++) {
            if (code != null && code.startsWith(AppLanguages[i].getLanguage() + "-"))
                return i;
        }
        return 0;
    }

    /**
     * Time of day as a Disease moment: 5-9 morning, 10-14 noon, 15-19 evening, otherwise night.
     */
    public String getCurMonent() {
        int nHour = DeviceHelper.getHourMin() / 100;
        if (nHour >= 5 && nHour < 10)
            return Disease.T_Morning;
        else if (nHour >= 10 && nHour < 15)
            return Disease.T_Noon;
        else if (nHour >= 15 && nHour < 20)
            return Disease.T_Evening;
        return Disease.T_Night;
    }

    /**
     * One non-reference-counted lock, so repeated StartWork calls need only one release.
     */
    public void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ImrsApp:SerialWork");
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }

    /**
     * Hook for the DA board power. The board switches it with a GPIO that this code does not
     * drive, so the request is only logged.
     */
    public void setDAPowerSt(boolean on) {
        Log.d(TAG, "setDAPowerSt: " + on + " (not switched, log only)");
    }

    /**
     * Starts AppServer if it is not running yet, and returns its intent.
     */
    public Intent getAppServerIntent() {
        Intent intent = new Intent(this, AppServer.class);
        if (!AppServer.isInit()) {
            startService(intent);
        }
        return intent;
    }
}
