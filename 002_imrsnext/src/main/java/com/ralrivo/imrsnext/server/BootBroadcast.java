/*
 * Receives boot and custom broadcasts. On boot completion it calls
 * ImrsApp.Me().getAppServerIntent(), and the two alarm actions are only logged.
 */
package com.ralrivo.imrsnext.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrivo.imrsnext.ImrsApp;

public class BootBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BootBroadcast", "onReceive: " + intent.getAction());
        String action = intent.getAction();
        // The if has no braces, so its body is only the getAppServerIntent call below, and the
        // else-if chain goes on after it.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) //boot完成

            ImrsApp.Me().getAppServerIntent();

            //自定义广播
        else if (action.equals("com.ralrivo.padapp.ACTION_ALARM_RUN1")) {

            Log.i("BootBroadcast", "BootBroadcast AutoTimer.ACTION_ALARM_RUN1.");


        } else if (action.equals("com.ralrivo.padapp.ACTION_ALARM_RUN2")) {
            Log.i("BootBroadcast", "BootBroadcast AutoTimer.ACTION_ALARM_RUN2.");

        }
    }
}
