/*
 * Keeps one automatic run schedule (open flag, run type, hour, minute and mode) in a lazily
 * created singleton. me() fills it from a JSON text file read through TextHelper, and SaveData
 * writes it back. A running flag and its start time live only in memory and are never saved.
 * isRuning reports true while the flag is set and for one minute after it was last set.
 */
package com.ralrivo.imrsnext.funLibs;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoSchedule {
    private static final String TAG = "AutoSchedule";
    private static final String ParaName = "AutoSchedule.dat";
    private long scheduleTime = 0;
    private boolean isRuning = false;
    private int isOpen = 0;
    private String mRunType = "";
    /**
     * Hour and minute start at -1, outside any clock value, until they are set or loaded.
     */
    private int mRunHour = -1;
    private int mRunMinute = -1;
    private int mRunMode = 1;

    private static AutoSchedule mMe;

    /**
     * Loads the saved schedule once, and a missing, empty or unparsable file gives the defaults,
     * which the next SaveData writes over it.
     */
    public static AutoSchedule me() {
        if (mMe == null) {
            String jsonBody = TextHelper.read(ParaName);
            JSONObject json;
            Log.i(TAG, "jsonBody:" + jsonBody);
            if ((jsonBody == null) || (jsonBody.equals(""))) {
                mMe = new AutoSchedule();
            } else {
                try {
                    json = new JSONObject(jsonBody);
                    mMe = new AutoSchedule(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMe = new AutoSchedule();
                }
            }
        }
        return mMe;
    }


    /**
     * Goes through me(), so if nothing was loaded yet it first reads the file and then writes back
     * what was read.
     */
    public static void SaveData() {
        TextHelper.write(ParaName, me().toJsonStr());
    }

    public AutoSchedule() {
    }

    public AutoSchedule(JSONObject json) {
        // Keys are read in order, and the first missing or mistyped one stops loading: a file
        // without RunHour keeps the loaded isOpen and RunType but leaves hour and minute at -1 and
        // mode at 1.
        try {
            isOpen = json.getInt("isOpen");
            mRunType = json.getString("RunType");
            mRunHour = json.getInt("RunHour");
            mRunMinute = json.getInt("RunMinute");
            mRunMode = json.getInt("RunMode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean getOpen() {
        // Only the stored value 1 counts as open.
        return isOpen == 1;
    }

    public boolean isRuning() {
        if (isRuning) return true;
        // scheduleTime starts at 0, so this is false until setRuning(true); after setRuning(false)
        // 10 s past that call, it stays true until 60 s past it.
        return System.currentTimeMillis() - scheduleTime < 60000;
    }

    public void setRuning(boolean run) {
        isRuning = run;
        if (run) {
            scheduleTime = System.currentTimeMillis();
        }
    }

    public void setOpen(boolean open) {
        isOpen = open ? 1 : 0;
    }

    public String getRunType() {
        return mRunType;
    }

    public void setRunType(String mRunType) {
        this.mRunType = mRunType;
    }

    public int getRunHour() {
        return mRunHour;
    }

    public void setRunHour(int mRunHour) {
        this.mRunHour = mRunHour;
    }

    public int getRunMinute() {
        return mRunMinute;
    }

    public void setRunMinute(int mRunMinute) {
        this.mRunMinute = mRunMinute;
    }

    public int getRunMode() {
        return mRunMode;
    }

    public void setRunMode(int mRunMode) {
        this.mRunMode = mRunMode;
    }

    public String toJsonStr() {
        // RunType is written between quotes without escaping, so it must hold no quote or
        // backslash for me() to parse the file again.
        String json = "{";
        json += "\"isOpen\":" + isOpen;
        json += ",\"RunType\":\"" + mRunType + "\"";
        json += ",\"RunHour\":" + mRunHour;
        json += ",\"RunMinute\":" + mRunMinute;
        json += ",\"RunMode\":" + mRunMode;
        json += "}";
        return json;
    }

    public class RunType {
        public static final String OnlyOnce = "OnlyOnce";
        public static final String EveryDay = "EveryDay";
    }
}
