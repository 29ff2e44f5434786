package com.ralrivo.imrsnext.funLibs;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Static helpers for strings, byte arrays and the root shell.
 */
public class ComUtils {
    private static final String TAG = "ComUtils";

    // 音乐文件扩展名,不区分大小写
    private static final String[] MusicExt = {".mp3", ".wav", ".wma", ".ogg", ".aac", ".m4a", ".flac", ".amr"};

    /**
     * null and "" are empty; whitespace is not trimmed.
     */
    public static boolean StrIsEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Decimal parse; null, empty or non-numeric text gives 0.
     */
    public static int StrToInt(String s) {
        if (StrIsEmpty(s)) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String bytesToHexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static String bytesToHexString(byte[] src) {
        if (src == null) return "";
        return bytesToHexString(src, src.length);
    }

    /**
     * len is a length from the start, not an offset: only the first len bytes are shown.
     */
    public static String bytesToHexString(byte[] src, int len) {
        if (src == null) return "";
        if (len > src.length) len = src.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X", src[i] & 0xFF));
            if (i < len - 1) sb.append(' ');
        }
        return sb.toString();
    }

    //无符号字节
    public static int byte2Unint(byte b) {
        return b & 0xFF;
    }

    /**
     * Unsigned big-endian value of the whole array, so {0x00,0x03} gives 3. null gives 0.
     */
    public static int byte2Unint(byte[] b) {
        return byteArrayToInt(b);
    }

    /**
     * Big-endian, any length up to 4 bytes: {0x00,0x7D} gives 125.
     */
    public static int byteArrayToInt(byte[] b) {
        int val = 0;
        if (b == null) return 0;
        for (int i = 0; i < b.length; i++) {
            val = (val << 8) | (b[i] & 0xFF);
        }
        return val;
    }

    /**
     * ASCII text of the bytes, with NUL and space padding removed; null gives "".
     */
    public static String ascii2String(byte[] b) {
        if (b == null) return "";
        return new String(b, StandardCharsets.US_ASCII).replace("\0", "").trim();
    }

    public static boolean isMusic(String fileName) {
        if (StrIsEmpty(fileName)) return false;
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String ext : MusicExt) {
            if (name.endsWith(ext)) return true;
        }
        return false;
    }

    /**
     * Runs the command in a root shell and returns its stdout lines joined without separators.
     * Never returns null: any failure gives "".
     */
    public static String executeShellCommand(String command) {
        Process process = null;
        String result = "";
        try {
            process = Runtime.getRuntime().exec("su");
            OutputStream outputStream = process.getOutputStream();
            outputStream.write(command.getBytes());
            outputStream.close();
            process.waitFor();

            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
            result = output.toString();
            // 在日志中输出命令执行结果
            Log.d(TAG, "result：" + result);
            inputStream.close();
        } catch (Exception e) {
            Log.d(TAG, "run error.");
        } finally {
            if (process != null) process.destroy();
        }
        return result;
    }
}
