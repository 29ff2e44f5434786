/*
 * Takes an APK path from the launching intent's EXTRA_TEXT, checks the file, installs it through a
 * root shell, then launches a fixed package and closes. The steps are Runnables chained on one
 * Handler, each posting the next after a delay so the status text can change between steps. Every
 * failure branch shows an error string and posts exitApp five seconds later. The shell helper
 * serves both the install and the reboot used when the installed app has no launch intent.
 */
package com.ralrivo.imrsnextupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity {
    private final String TAG = "ImrsNextupdate";
    private TextView mUpdateState;
    /**
     * Replaced in onCreate by the intent extra, so it is null when that extra is absent, which
     * checkAppFile tests for.
     */
    private String apkPath = "";

    /**
     * A Handler built with no Looper binds to the constructing thread, so every step, including
     * the shell calls that wait for su to exit, runs on the main thread.
     */
    private Handler mHandler = new Handler();

    Runnable checkAppFile = new Runnable() {
        @Override
        public void run() {
            // Null and empty both count as a missing path, and both are tested before a File is
            // built.
            if (apkPath == null || apkPath.equals("")) {
                mUpdateState.setText(getResources().getString(R.string.app_update_err1));
                mHandler.postDelayed(exitApp, 5000);
            } else {
                File apkFile = new File(apkPath);
                // Only existence is checked; the 500 ms gap lets the installing text appear before
                // the install call blocks.
                if (apkFile.exists()) {
                    mUpdateState.setText(getResources().getString(R.string.app_update_installing));
                    // 执行 installAppFile 这个Runnable
                    mHandler.postDelayed(installAppFile, 500);
                } else {
                    mUpdateState.setText(getResources().getString(R.string.app_update_err1));
                    // 执行 exitApp 这个Runnable
                    mHandler.postDelayed(exitApp, 5000);
                }
            }
        }
    };

    Runnable installAppFile = new Runnable() {
        @Override
        public void run() {
            // 路径加单引号，避免被 shell 解析
            String installResult = executeShellCommand("pm install -r '" + apkPath.replace("'", "'\\''") + "'");
            // Success means the word appears anywhere in the joined output, so the empty result
            // from a failed shell counts as failure.
            if (installResult.indexOf("Success") >= 0) {
                mUpdateState.setText(getResources().getString(R.string.app_update_over));
                // 执行 restartApp 这个Runnable
                mHandler.postDelayed(restartApp, 5000);
            } else {
                mUpdateState.setText(getResources().getString(R.string.app_update_err2));
                // 执行 exitApp 这个Runnable
                mHandler.postDelayed(exitApp, 5000);
            }
        }
    };

    Runnable restartApp = new Runnable() {
        @Override
        public void run() {
            // 升级完成，打开app
            openThirdPartyApp(getApplication(), "com.ralrivo.imrsnext", "");
            // 执行 exitApp 这个Runnable
            mHandler.postDelayed(exitApp, 2000);
        }
    };

    // 定义一个 Runnable，封装需要执行的任务
    Runnable exitApp = new Runnable() {
        @Override
        public void run() {
            // Ends the chain by closing only this activity.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mUpdateState = findViewById(R.id.UpdateState);

        // 获取传递 apk 路径
        Intent intent = getIntent();
        apkPath = intent.getStringExtra(Intent.EXTRA_TEXT);
        Log.d(TAG, "apkPath：" + apkPath);

        // 执行 checkAppFile 这个Runnable
        mHandler.postDelayed(checkAppFile, 200);
    }

    // 执行命令
    private  String executeShellCommand(String command) {
        // Stays null if exec throws, so finally destroys only a process that started.
        Process process = null;
        String result = "";
        try {
            // The command goes to su on stdin rather than as an argument, and closing the stream
            // sends EOF so the shell exits and waitFor returns.
            process = Runtime.getRuntime().exec("su");
            OutputStream outputStream = process.getOutputStream();
            outputStream.write(command.getBytes());
            outputStream.close();
            process.waitFor();

            // Output is read only after the process ends, and lines are joined with no separator,
            // so multi-line output becomes one string.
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
            // 关闭输入流
            inputStream.close();
        } catch (Exception e) {
            // Any exception leaves result empty, which callers treat as no success.
            Log.d(TAG, "run error.");
        } finally {
            if (process != null) process.destroy();
        }
        return result;
    }


    public void openThirdPartyApp(Context context, String packageName, String msg) {
        PackageManager packageManager = context.getPackageManager();
        // This is null when the package is missing or has no launcher activity, which leads to the
        // error text and a reboot.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            context.startActivity(intent);
        } else {
            mUpdateState.setText(getResources().getString(R.string.app_update_err3));

            //系统重启
            executeShellCommand("reboot");
        }
    }

}
