/*
 * Runs in the background, turning broadcasts, screen changes and a timer loop into shared state
 * and actions. Inserting a USB stick starts a ScanMusicFile thread a second later. The thread
 * reports back through mHandler: the start message clears SongFileList, a music list replaces it
 * and is handed to MusicWorker, and an apk list goes to the update check, which can open a dialog
 * on BaseActivity.LastActivity. The static flags serInit, isPScreenOn and isUsbInsert let other
 * classes read this state without binding. onCreate registers the receiver and screen listener and
 * starts the 10-second auto-timer loop, and onDestroy undoes each of these.
 */
package com.ralrivo.imrsnext;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralrivo.imrsnext.data.AutoTimer;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;
import com.ralrivo.imrsnext.funLibs.ScanMusicFile;
import com.ralrivo.imrsnext.funLibs.SysInfo;
import com.ralrivo.imrsnext.server.MusicWorker;
import com.ralrivo.imrsnext.server.ScreenListener;
import com.ralrivo.imrsnext.uiLibs.CUpdateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppServer extends Service {
    private String TAG = "AppServer";
    /**
     * This list is replaced whole by each scan result. MusicWorker gets the same object, so a
     * later clear() empties MusicWorker's list too.
     */
    public static List<String> SongFileList = new ArrayList<>();
    private static boolean isPScreenOn = true;
    /**
     * True from onCreate until onDestroy.
     */
    private static boolean serInit = false;
    private ScreenListener mScreenListener;
    /**
     * Set by the mount and unmount branches of the receiver. The scan result is dropped while it
     * is false.
     */
    public static boolean isUsbInsert = false;

    public static boolean isInit() {
        return serInit;
    }

    public static boolean isScreenOn() {
        return isPScreenOn;
    }

    private ScanMusicFile scanFile;
    IntentFilter mAppFilter = null;
    /**
     * A Handler with no Looper argument binds to the thread that creates the service, so scan
     * messages from the worker thread are handled on the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nMsgWhat = 0;
            Object nMsgObj = null;
            if (getBaseContext() == null) return;
            nMsgWhat = msg.what;
            nMsgObj = msg.obj;
            Log.i(TAG, "ScanMusicFile MsgWhat:" + nMsgWhat + "==MsgObj:" + nMsgObj);
            switch (nMsgWhat) {
                case ScanMusicFile.SCAN_SDCARD_START: // scan started
                    Log.i(TAG, "SCAN_SDCARD_START:");
                    SongFileList.clear();
                    break;
                case ScanMusicFile.SCAN_SDCARD_NEWFILE: // music file list found
                    // A scan that ends after the stick was pulled leaves the cleared list alone.
                    if (!isUsbInsert) break;
                    // The cast is unchecked, so the scanner must send a List<String> as obj for
                    // this message.
                    SongFileList = (List<String>) nMsgObj;
                    Log.i(TAG, "SCAN_SDCARD_NEWFILE:" + SongFileList.size());
                    // Only the music result is stored. The apk result below is used once and not
                    // kept.
                    MusicWorker.Me().MusicList = SongFileList;
                    break;
                case ScanMusicFile.SCAN_SDCARD_APKFILE: // apk file list found
                    List<String> appFiles = (List<String>) nMsgObj;
                    Log.i(TAG, "SCAN_SDCARD_APKFILE:" + appFiles.size());
                    checkUpdateApp(appFiles);
                    break;
            }
        }
    };

    /**
     * Interrupts any scan still running and drops it before starting a new one, so a second mount
     * does not leave two scanners posting to mHandler.
     */
    Runnable scanUDiskFile = new Runnable() {
        @Override
        public void run() {
            if (scanFile != null) {
                scanFile.interrupt();
                scanFile = null;
            }
            SongFileList.clear();
            scanFile = new ScanMusicFile(mHandler);
            scanFile.start();
        }
    };

    private BroadcastReceiver AppEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            Log.i(TAG, "BroadcastReceiver:" + action);
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                isUsbInsert = true;
                // The scan is deferred by 1000 ms. An unmount within that second cancels it
                // through removeCallbacks below.
                mHandler.postDelayed(scanUDiskFile, 1000);
                Toast.makeText(getApplicationContext(), "USB Insert", Toast.LENGTH_SHORT).show();
            } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED) || action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                // media scanner events are ignored
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(android.content.Intent.ACTION_MEDIA_REMOVED)) {
                // EJECT, SHARED and BAD_REMOVAL are registered in onCreate but match no branch
                // here, so they have no effect.
                isUsbInsert = false;
                mHandler.removeCallbacks(scanUDiskFile);
                SongFileList.clear();
                Toast.makeText(getApplicationContext(), "USB Pull", Toast.LENGTH_SHORT).show();
            } else if (action.equals("com.ralrivo.padapp.ACTION_ALARM_RUN1")) {
                Log.i(TAG, "AppServer AutoTimer.ACTION_ALARM_RUN1.");
            } else if (action.equals("com.ralrivo.padapp.ACTION_ALARM_RUN2")) {
                Log.i(TAG, "AppServer AutoTimer.ACTION_ALARM_RUN2.");
            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing "state" extra reads as -1 and logs nothing.
                int state = intent.getIntExtra("state", -1);
                if (state == 0) Log.d(TAG, "Headphones unplugged.");
                else if (state == 1) Log.d(TAG, "Headphones inserted.");
            }
        }
    };

    /**
     * All paths go into one toast. An apk counts only if its package name is this app's and its
     * signatures match. If it is the only apk, has a different versionCode and has "999" at an
     * index above 0, the dialog opens but the loop goes on, so the toast still shows. Otherwise a
     * higher versionCode opens the dialog and returns without the toast. Example: installed 6,
     * files a (v5) and b (v7), so a is skipped and b opens the dialog.
     */
    private void checkUpdateApp(List<String> apkFiles) {
        if (apkFiles.size() > 0) {
            String msgApks = "";
            for (int i = 0; i < apkFiles.size(); i++) {
                msgApks += apkFiles.get(i) + "\r\n";
                HashMap<String, Object> info = SysInfo.getApkInfo(getApplicationContext(), apkFiles.get(i));
                if (((String) info.get("packageName")).equals("com.ralrivo.imrsnext") && hasSameSignature(apkFiles.get(i))) {
                    if ((apkFiles.size() == 1) && (((Integer) info.get("versionCode")).intValue() != SysInfo.getMyselfVercode(getApplicationContext())) && (apkFiles.get(i).indexOf("999") > 0)) {
                        updateDialog(apkFiles.get(i));
                    } else if (((Integer) info.get("versionCode")).intValue() > SysInfo.getMyselfVercode(getApplicationContext())) {
                        updateDialog(apkFiles.get(i));
                        return;
                    }
                }
            }
            Toast.makeText(getApplicationContext(), msgApks, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Arrays.equals needs the same number of signatures in the same order, each equal. An
     * unreadable archive gives null and so false.
     */
    private boolean hasSameSignature(String apkFilePath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo apkInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
            PackageInfo selfInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return apkInfo != null && apkInfo.signatures != null && apkInfo.signatures.length > 0
                    && selfInfo.signatures != null && Arrays.equals(apkInfo.signatures, selfInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dialog needs an activity window. When no activity is recorded, nothing is shown and the
     * apk is not installed.
     */
    private void updateDialog(String apkFilePath) {
        if (BaseActivity.LastActivity != null) {
            CUpdateDialog dialog = new CUpdateDialog(BaseActivity.LastActivity);
            dialog.setMsg(getResources().getString(R.string.update_db_info));
            dialog.setUpdatePath(apkFilePath);
            dialog.show();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serInit = true;
        Log.i(TAG, "onCreate: .");
        mAppFilter = new android.content.IntentFilter();
        mAppFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mAppFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mAppFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mAppFilter.addAction(android.content.Intent.ACTION_MEDIA_REMOVED);
        mAppFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        mAppFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        mAppFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mAppFilter.addAction("com.ralrivo.padapp.ACTION_ALARM_RUN1");
        mAppFilter.addAction("com.ralrivo.padapp.ACTION_ALARM_RUN2");
        // A filter with a data scheme only matches intents that carry a matching data URI. Intents
        // without data do not reach the receiver through this filter.
        mAppFilter.addDataScheme("file");
        registerReceiver(AppEventReceiver, mAppFilter);

        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {//创建一个广播监听者的对象
            @Override
            public void onScreenOn() {
                isPScreenOn = true;
                Log.i(TAG, "屏幕打开了");
            }

            @Override
            public void onScreenOff() {
                isPScreenOn = false;
                Log.i(TAG, "屏幕关闭了");
            }

            @Override
            public void onUserPresent() {
                isPScreenOn = true;
                Log.i(TAG, "解锁了");
            }
        });

        // The first auto-timer check runs 10 s after creation, and the runnable reposts itself
        // from then on.
        mHandler.postDelayed(AutoTimerRun, 10000);
        // The stored sleep time is in minutes, and the setting takes milliseconds, so 5 becomes
        // 300000.
        DeviceHelper.setScreenTimeout(getContentResolver(), FlashUtile.getDevSleepTime() * 60 * 1000);
        DeviceHelper.setNextAlarm(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        serInit = false;
        unregisterReceiver(AppEventReceiver);
        mScreenListener.unregisterListener();
        mHandler.removeCallbacks(AutoTimerRun);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, on its own thread, as the call blocks until the su process
        // exits. Any failure is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ComUtils.executeShellCommand("su");
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder. Every binder returns this same service instance.
        return new ServerBinder();
    }

    public class ServerBinder extends Binder {
        public AppServer getService() {
            return AppServer.this;
        }
    }

    Runnable AutoTimerRun = new Runnable() {
        @Override
        public void run() {
            // Skips the whole check while neither bit 0 nor bit 2 of ConnectDev is set, and
            // retries in 10 s.
            if ((ImrsApp.Me().ConnectDev & 5) == 0) {
                mHandler.postDelayed(this, 10000);
                return;
            }
            // Minutes since the epoch. The loop ticks six times a minute, so this stamp stops a
            // timer from firing more than once in its matching minute.
            int nCurMinTime = (int) (System.currentTimeMillis() / 1000 / 60);
            AutoTimer autoTimer;
            for (int i = 0; i < 2; i++) {
                autoTimer = FlashUtile.getAutoTimer(i);
                // A timer is skipped while a run is already in progress.
                if (autoTimer.isOpenFun() && autoTimer.getLastExecTime() != nCurMinTime && !FlashUtile.getRunPara().isRuning()) {
                    Date now = new Date();
                    // Local time as HHMM to compare with the stored run time, so 07:05 becomes
                    // 705.
                    int nCurRunTime = now.getHours() * 100 + now.getMinutes();
                    if (nCurRunTime == autoTimer.getRunTime()) {
                        Log.i(TAG, "start AutoAlarm runTime:" + autoTimer.getRunTime() + " curTime:" + nCurMinTime);
                        autoTimer.setLastExecTime(nCurMinTime);
                        // A one-shot timer is switched off and saved as soon as it fires.
                        if (!autoTimer.isEveryDay()) {
                            autoTimer.setOpenFun(false);
                            FlashUtile.setAutoTimer(i, autoTimer);
                        }
                        RunPara pRun = FlashUtile.getRunPara();
                        pRun.setProgram(FlashUtile.getAutoTimer(i).getProgram());
                        // Bit 2 of ConnectDev selects Spot. Any other connected case falls back to
                        // Mat.
                        if ((ImrsApp.Me().ConnectDev & 4) > 0)
                            pRun.setDevType(Device.Dev_Type.Spot);
                        else
                            pRun.setDevType(Device.Dev_Type.Mat);
                        FlashUtile.setRunPara(pRun);
                        FlashUtile.setSelectTime(0);
                        Intent intent = new Intent(getApplicationContext(), DevRun.class);
                        // The mode extra tells DevRun which timer started it.
                        intent.putExtra("mode", (i == 0) ? "AutoTime1" : "AutoTime2");
                        startActivity(intent);

                        DeviceHelper.setNextAlarm(getApplicationContext());
                    }
                }
            }
            mHandler.postDelayed(this, 10000);
        }
    };
}
