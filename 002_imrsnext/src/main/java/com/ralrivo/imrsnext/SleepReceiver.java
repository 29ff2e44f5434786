/*
 * Receives an alarm broadcast, and when its "ActionStr" extra equals one fixed action string,
 * acquires a wake lock that wakes the device with the screen on at full brightness for 60 seconds.
 * Any other intent is only logged.
 */
package com.ralrivo.imrsnext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class SleepReceiver extends BroadcastReceiver {
    private static final String TAG = "SleepReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 睡眠闹钟
        Log.d(TAG, "intent.Action:" + intent.getAction());
        String pAlarmActions = intent.getStringExtra("ActionStr");
        Log.d(TAG, "ActionStr:" + pAlarmActions);
        // The null check comes first, so an intent without the extra is only logged.
        if (pAlarmActions != null && pAlarmActions.equals("com.ralrivo.padapp.ACTION_ALARM_RUN1")) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyApp:AlarmWakeLock");
            // The timeout releases the lock on its own, so no release call is needed.
            wakeLock.acquire(60 * 1000L /*60 seconds*/);
        }
    }
}
