/*
 * Forwards screen-on, screen-off and user-present broadcasts to one ScreenStateListener through an
 * inner receiver registered on the given Context. begin() stores the listener, registers the
 * receiver, then reports the current screen state at once through PowerManager.isScreenOn, so the
 * listener learns the state without waiting for a change.
 */
package com.ralrivo.imrsnext.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenListener {

    private Context mContext;
    /**
     * Set by registerListener, cleared by unregisterListener and read through isRegedit().
     */
    private boolean pisRegedit = false;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public ScreenListener(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    //注冊廣播
    public void begin(ScreenStateListener listener) {
        mScreenStateListener = listener;
        registerListener();
        // Registering before reading the state means any change after the read still arrives as a
        // broadcast.
        getScreenState();
    }

    //獲取屏幕
    private void getScreenState() {
        PowerManager manager = (PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE);
        if (manager.isScreenOn()) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }


    public void unregisterListener() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must follow registerListener.
        mContext.unregisterReceiver(mScreenReceiver);
        pisRegedit = false;
    }

    public void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
        pisRegedit = true;
    }


    public boolean isRegedit() {
        return pisRegedit;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Actions other than these three are ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 開屏
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 鎖屏
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                mScreenStateListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        abstract void onScreenOn();

        abstract void onScreenOff();

        abstract void onUserPresent();
    }

}
