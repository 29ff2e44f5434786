package com.ralrivo.imrsnext.funLibs;

import android.content.Context;
import android.util.Log;

import com.ralrivo.imrsnext.ImrsApp;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Whole-file text read and write in the app's private files directory.
 */
public class TextHelper {
    private static final String TAG = "TextHelper";

    /**
     * Returns the content as is, or "" when the file is missing or unreadable.
     */
    public static String read(String fileName) {
        try {
            FileInputStream in = ImrsApp.Me().openFileInput(fileName);
            return new String(StreamTool.readInputStream(in), "UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "read " + fileName + " error: " + e.getMessage());
            return "";
        }
    }

    //覆盖写入
    public static boolean write(String fileName, String content) {
        try {
            FileOutputStream out = ImrsApp.Me().openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            Log.d(TAG, "write " + fileName + " error: " + e.getMessage());
            return false;
        }
    }
}
