/*
 * Lets the user pick simple or general mode: a tap on either button clears the first-page flag,
 * stores the chosen mode through FlashUtile and then opens MainIntrod, which reads that mode to
 * choose its own next page.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

public class MainMode extends BaseActivity {
    private String TAG = "MainMode";

    // 状态栏
    private StatusBar appStatusBar;
    /**
     * Kept so the click listener can build the Intent to MainIntrod.
     */
    private Context pageContext;

    // UI控件
    private Button pSimplyBnt;
    private Button pGeneralBnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageContext = this;
        setContentView(R.layout.activity_main_mode);

        // 状态栏
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) 0x23);

        //控件初始化
        pSimplyBnt = findViewById(R.id.button_simply);
        pSimplyBnt.setOnClickListener(Bnt_onClick);
        pGeneralBnt = findViewById(R.id.button_genera);
        pGeneralBnt.setOnClickListener(Bnt_onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appStatusBar.RefreshClockDisp();
    }

    /** ********************************************************************************************************* *
     * 按键处理区域
     *  ********************************************************************************************************* **/
    private View.OnClickListener Bnt_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick view.ID: " + view.getId());
            // The first-page flag is cleared for both buttons, before the mode is stored.
            FlashUtile.setShowFirstPage(false);

            if (view.getId() == R.id.button_simply) {
                FlashUtile.setAppMode(FlashUtile.PREFS_APP_MODE_SIMPLY);
            } else if (view.getId() == R.id.button_genera) {
                FlashUtile.setAppMode(FlashUtile.PREFS_APP_MODE_GENERA);
            }

            // MainIntrod opens whichever button was tapped; only the stored mode differs, and that
            // decides where MainIntrod's continue button leads.
            pageContext.startActivity(new Intent(pageContext, MainIntrod.class));
        }
    };
}
