/*
 * Shows an update prompt whose confirm button hands the update over to a separate updater app,
 * installing that app first when it is missing. If the updater is installed, it is launched after
 * a 100 ms delay. Otherwise a wait dialog opens and a background thread copies the bundled updater
 * APK out of assets, installs it with a pm shell command, and posts either an error toast or the
 * launch back to mHandler. The launch passes updatePath to the updater, and both outcomes end in
 * the overridden dismiss, which also closes the wait dialog.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.SysInfo;

public class CUpdateDialog extends Dialog {
    private Context pContext;
    private CUpdateDialog pMe;
    private TextView pTitle;
    private TextView pMSg;
    private Button pCloseBnt;
    private Button pConfirmBnt;
    private String updatePath;
    private AlertDialog pWaitDialog;
    /**
     * The Handler is bound to the Looper of the thread that builds the dialog. startUpdateApp runs
     * on that thread; installUpdateApp runs on its own and hands its results to it.
     */
    private Handler mHandler = new Handler();

    public CUpdateDialog(Context mcontext) {
        super(mcontext);

        pContext = mcontext;
        pMe = this;
        setContentView(R.layout.uiobj_update_dialog);

        pTitle = findViewById(R.id.textViewTitle);
        pMSg = findViewById(R.id.textViewMsg);
        pMSg.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        pCloseBnt = findViewById(R.id.buttonClose);
        pCloseBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pMe.dismiss();  //按钮动作为关闭
            }
        });

        pConfirmBnt = findViewById(R.id.buttonUpdate);
        pConfirmBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the updater's package name; when that package is present the copy
                // and install steps are skipped entirely.
                boolean isInstalled = SysInfo.isAppInstalled(pContext, "com.ralrivo.imrsnextupdate");
                if(!isInstalled){
                    // The wait dialog shows while the copy and install run on their own thread.
                    waitDialog();
                    new Thread(installUpdateApp).start();
                }
                else mHandler.postDelayed(startUpdateApp, 100);
            }
        });

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(pContext.getResources().getColor(R.color.green_button_bg));
        drawable.setCornerRadius(10f);
        pCloseBnt.setBackgroundDrawable(drawable);
        // Both buttons get the same drawable object, so a later change to its color or radius
        // shows on both.
        pConfirmBnt.setBackgroundDrawable(drawable);
        setAutoTestSize();
    }

    /**
     * Runs off the main thread, so it touches no views itself and hands every UI step to mHandler.
     */
    Runnable installUpdateApp = new Runnable() {
        @Override
        public void run() {
            // The APK is written into the app's private files directory under its asset name,
            // which is the path pm install is given next.
            String outPath = pContext.getFilesDir().getAbsolutePath();
            SysInfo.copyAssetsFile(pContext,"imrsnextupdate-release.apk",outPath);

            String apkPath = outPath+"/imrsnextupdate-release.apk";
            // The -r flag lets pm replace an already installed copy of the package while keeping
            // its data.
            String output = ComUtils.executeShellCommand("pm install -r "+apkPath);
            Log.i("AppInstalled", "apkPath: "+apkPath+" result:"+output);
            // Any output without the word Success, an empty string included, counts as a failed
            // install.
            if(output.indexOf("Success") < 0){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(pContext, pContext.getResources().getString(R.string.update_msg_err1), Toast.LENGTH_LONG).show();
                        pMe.dismiss();
                    }
                });
            }
            else {
                mHandler.postDelayed(startUpdateApp,100);
            }
        }
    };

    /**
     * Reads updatePath at the moment it runs, so setUpdatePath must have been called before the
     * user confirms.
     */
    Runnable startUpdateApp = new Runnable() {
        @Override
        public void run() {
            SysInfo.openThirdPartyApp(pContext,"com.ralrivo.imrsnextupdate",updatePath);
            pMe.dismiss();
        }
    };

    private void setAutoTestSize(){
        int maxFontSize = (int)pContext.getResources().getDimension(R.dimen.title_one_level_font_size);
        int minFontSize = (int)pContext.getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        // Both buttons share one size range, from the menu minimum up to the first-level title
        // size, in 1-pixel steps.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pCloseBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pCloseBnt,
                minFontSize,
                maxFontSize,
                1, TypedValue.COMPLEX_UNIT_PX);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(pConfirmBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pConfirmBnt,
                minFontSize,
                maxFontSize,
                1, TypedValue.COMPLEX_UNIT_PX);
    }

    public void setTitle(String titleStr) {
        pTitle.setText(titleStr);
    }

    public void setMsg(String msgStr) {
        pMSg.setText(msgStr);
    }

    public void setUpdatePath(String path){updatePath = path;}

    /**
     * Builds and shows a fresh AlertDialog on each call and keeps only the newest in pWaitDialog,
     * which dismiss closes.
     */
    protected void waitDialog() {
        LayoutInflater inflater = getLayoutInflater();

        //对自定义布局进行实例化
        View dialogLayout = inflater.inflate(R.layout.dialog_init_update_layout, (ConstraintLayout) findViewById(R.id.Update_init_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setView(dialogLayout);
        pWaitDialog = builder.create();
        pWaitDialog.show();
    }

    // The wait dialog closes with this one.
    @Override
    public void dismiss() {
        // The null check covers a confirm that went straight to the launch, where no wait dialog
        // was ever built.
        if (pWaitDialog != null) pWaitDialog.dismiss();
        super.dismiss();
    }
}
