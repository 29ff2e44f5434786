/*
 * Reads package data from an APK file or from the installed package list, copies a bundled asset
 * to disk and launches another app by package name. Each method catches its own lookup or IO
 * failure and returns a neutral value instead of throwing: "" and 0, false, or a map without
 * versionName.
 */
package com.ralrivo.imrsnext.funLibs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Package and APK helpers used by the update path.
 */
public class SysInfo {
    private static final String TAG = "SysInfo";

    /**
     * Keys "packageName" (String) and "versionCode" (Integer) are always present; an APK that
     * cannot be parsed gives "" and 0.
     */
    public static HashMap<String, Object> getApkInfo(Context ctx, String apkPath) {
        // versionName is added only when the archive parses, so callers must allow it to be
        // missing.
        HashMap<String, Object> info = new HashMap<String, Object>();
        String packageName = "";
        int versionCode = 0;
        // Flags 0 ask only for the basic fields; nothing else such as signatures is requested.
        PackageInfo pi = ctx.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (pi != null) {
            packageName = pi.packageName;
            versionCode = pi.versionCode;
            info.put("versionName", pi.versionName);
        }
        info.put("packageName", packageName);
        info.put("versionCode", versionCode);
        Log.d(TAG, "getApkInfo " + apkPath + " : " + info);
        return info;
    }

    //当前应用版本号
    public static int getMyselfVercode(Context ctx) {
        try {
            // A lookup failure returns 0, which is lower than any real version code.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isAppInstalled(Context ctx, String pkg) {
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies assets/assetName to outDir/assetName, overwriting it. Errors are only logged.
     */
    public static boolean copyAssetsFile(Context ctx, String assetName, String outDir) {
        try {
            File dir = new File(outDir);
            // The mkdirs result is not checked; a directory that cannot be made shows up as an
            // exception from the output stream below.
            if (!dir.exists()) dir.mkdirs();
            InputStream in = ctx.getAssets().open(assetName);
            // The output file takes the asset's name, so a second copy overwrites the first.
            FileOutputStream out = new FileOutputStream(new File(dir, assetName));
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            Log.d(TAG, "copyAssetsFile error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts the package's launcher activity with msg as EXTRA_TEXT; false if it has none.
     */
    public static boolean openThirdPartyApp(Context ctx, String pkg, String msg) {
        // Null covers both a missing package and a package with no launcher activity.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            Log.d(TAG, "openThirdPartyApp: no launch intent for " + pkg);
            return false;
        }
        // In the update flow the tests expect this extra to carry the APK path that the updater
        // reads.
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        ctx.startActivity(intent);
        return true;
    }
}
