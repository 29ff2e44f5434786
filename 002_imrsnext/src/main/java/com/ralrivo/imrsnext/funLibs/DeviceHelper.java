/*
 * Static helpers that change device settings through the application from ImrsApp.Me() or a passed
 * Context. They set backlight level by writing a sysfs file through a shell command and storing
 * the percentage with FlashUtile, and they handle music volume, the 12/24-hour setting, screen
 * timeout and locale. updateLanguage changes the system configuration through reflection, while
 * switchLanguage only updates one Context's resources. setNextAlarm picks the next start time from
 * the two auto timers held by FlashUtile and then sets or cancels a wake-up alarm delivered to
 * SleepReceiver.
 */
package com.ralrivo.imrsnext.funLibs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.util.Calendar;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.SleepReceiver;
import com.ralrivo.imrsnext.data.FlashUtile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DeviceHelper {
    private static String TAG = "DeviceHelper";

    public static int getScreenBrightness() {
        // Reads through FlashUtile, not from the sysfs file that setScreenBrightness writes.
        return FlashUtile.getBrightness();
    }

    public static boolean setScreenBrightness(int userBright) {
        if (userBright < 1) userBright = 1;
        if (userBright > 100) userBright = 100;
        // The percentage in 1 to 100 maps to the 0 to 255 backlight scale with integer division:
        // 50 gives 127, 1 gives 2, 100 gives 255.
        int Brightness = userBright * 255 / 100;
        ComUtils.executeShellCommand(String.format("echo %d > /sys/class/backlight/rk28_bl/brightness", Brightness));
        // The clamped percentage is stored, not the 0 to 255 value written to the file.
        FlashUtile.setBrightness(userBright);
        return true;
    }

    public static int getVolume() {
        AudioManager audioManager =
                (AudioManager) ImrsApp.Me().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) ImrsApp.Me().getSystemService(Context.AUDIO_SERVICE); //音量控制,初始化定义
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);//音量控制
    }

    public static void setTimeFormat12Hour() {
        Settings.System.putString(ImrsApp.Me().getContentResolver(), Settings.System.TIME_12_24, "12");
    }

    public static void setTimeFormat24Hour() {
        Settings.System.putString(ImrsApp.Me().getContentResolver(), Settings.System.TIME_12_24, "24");
    }

    public static boolean is24HourTime() {
        String value = Settings.System.getString(ImrsApp.Me().getContentResolver(),
                Settings.System.TIME_12_24);
        // Any other value, including 12 or a missing setting read as null, gives false.
        if ("24".equals(value)) return true;
        return false;
    }

    public static int getHourMin() {
        Calendar calendar = Calendar.getInstance();
        // Packs local time as HHMM, so 14:05 gives 1405, the same packing setNextAlarm uses for
        // curTime.
        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Reads the global Configuration from the system activity manager, sets its locale and layout
     * direction, and pushes it back with updateConfiguration so the change is system-wide; any
     * failure, such as a missing hidden method or a refused call, is only printed and leaves the
     * language unchanged.
     */
    public static void updateLanguage(Locale locale) {
        try {
            //下面的过程类似于AMS加载Activity的过程
            Class<?> iActivityManagerClass = Class.forName("android.app.IActivityManager");
            Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
            Object activityManager = activityManagerNativeClass.getDeclaredMethod("getDefault")
                    .invoke(activityManagerNativeClass);
            Configuration configuration
                    = (Configuration) iActivityManagerClass
                    .getDeclaredMethod("getConfiguration")
                    .invoke(activityManager);

            //更新p配置
            configuration.locale = locale;
            Class<?> configurationClass = Class.forName("android.content.res.Configuration");
            Field userSetLocale = configurationClass.getField("userSetLocale");
            userSetLocale.set(configuration, true);
            Method setLayoutDirection
                    = configurationClass.getDeclaredMethod("setLayoutDirection", Locale.class);
            setLayoutDirection.invoke(configuration, locale);

            //把p配置保存到system层，下次启动仍然有效
            iActivityManagerClass
                    .getDeclaredMethod("updateConfiguration", Configuration.class)
                    .invoke(activityManager
                            , configuration);
            BackupManager.dataChanged("com.android.providers.settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void switchLanguage(Context context, Locale target) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // The Context returned by createConfigurationContext is discarded, so the
        // updateConfiguration call below is what changes this Resources.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            config.setLocale(target);
            context.createConfigurationContext(config);
        } else {
            config.locale = target;
        }
        resources.updateConfiguration(config, dm);
    }

    public static void setAutoAlarm(Context context, int id, int time, boolean open) {
        // id, time and open are only logged; the alarm is computed from the timers FlashUtile
        // holds.
        Log.i(TAG, "setAutoAlarm time:" + time + " open:" + open);
        setNextAlarm(context);
    }

    public static void setScreenTimeout(ContentResolver contentResolver, int timeInMilliseconds) {
        try {
            // Writing Settings.System needs the WRITE_SETTINGS permission; a SecurityException or
            // other failure is logged and the timeout stays as it was.
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, timeInMilliseconds);
            Log.d(TAG, "Screen timeout set to " + timeInMilliseconds + " ms");
        } catch (Exception e) {
            Log.e(TAG, "Error setting screen timeout", e);
        }
    }

    public static void setNextAlarm(Context context) {
        //找到下个开机定时的开机时间
        Date date = new java.util.Date();
        // Local time packed as HHMM, so 9:30 gives 930; seconds are dropped here and subtracted
        // from the base time below.
        int curTime = date.getHours() * 100 + date.getMinutes();
        int runTime = -1;

        // With both timers open the result is the next one to occur: at 1200 with 800 and 1800,
        // 1800 is chosen; with 700 and 900, 700 tomorrow. A timer equal to curTime falls to the
        // second branch, so 1200 against 800 picks 1200, which is then set for tomorrow.
        if (FlashUtile.getAutoTimer(0).isOpenFun()) {
            if (FlashUtile.getAutoTimer(1).isOpenFun()) {
                int time1 = FlashUtile.getAutoTimer(0).getRunTime();
                int time2 = FlashUtile.getAutoTimer(1).getRunTime();
                if ((time1 > curTime && time2 > curTime) || (time1 < curTime && time2 < curTime)) {
                    // both on the same side of the current time: take the earlier one
                    if (time1 < time2) {
                        runTime = time1;
                    } else {
                        runTime = time2;
                    }
                } else {
                    if (time1 > time2) {
                        runTime = time1;
                    } else {
                        runTime = time2;
                    }
                }
            } else {
                runTime = FlashUtile.getAutoTimer(0).getRunTime();
            }
        } else if (FlashUtile.getAutoTimer(1).isOpenFun()) {
            runTime = FlashUtile.getAutoTimer(1).getRunTime();
        }

        //设置下次开机定时器
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SleepReceiver.class);
        intent.putExtra("ActionStr", "com.ralrivo.padapp.ACTION_ALARM_RUN1");
        // The request code 0 and the intent are the same on every call, so a new alarm replaces
        // the previous one and the cancel below matches it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context
                , 0
                , intent
                , 0);

        // -1 means no open timer and cancels the alarm; 0 is 00:00.
        if (runTime >= 0) {
            //UTC TIME
            long utcTime = System.currentTimeMillis() - date.getSeconds() * 1000;
            long runMS;
            if (runTime > curTime) {
                // Later today: at 930 for 1815, (18-9)*60 + 15-30 = 525 minutes ahead.
                runMS = utcTime + ((runTime / 100 - curTime / 100) * 60 + runTime % 100 - curTime % 100) * 60 * 1000;
            } else {
                // Tomorrow, including a time equal to now, which comes 24 hours later: at 2230 for
                // 615, (6+24-22)*60 + 15-30 = 465 minutes ahead.
                runMS = utcTime + ((runTime / 100 + 24 - curTime / 100) * 60 + runTime % 100 - curTime % 100) * 60 * 1000;
            }
            // From API 23 the alarm may fire during Doze; from API 19 set is inexact, so setExact
            // keeps the time, and the two middle branches make the same call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, runMS, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, runMS, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, runMS, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, runMS, pendingIntent);
            }
            int[] timeArray = TimeUtils.timestampToArray(runMS);
            Log.i(TAG, "setAutoAlarm runTime:" + runTime + " curTime:" + curTime + " runMS:" + runMS + " onTime:" + Arrays.toString(timeArray));
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}
