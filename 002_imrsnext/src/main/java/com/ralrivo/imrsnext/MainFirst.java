package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

/**
 * Launcher page. On first run (or after a data wipe) it shows the language choice and leads to
 * MainMode; afterwards it only routes to the start page and finishes.
 */
public class MainFirst extends BaseActivity {
    private String TAG = "MainFirst";

    // 状态栏
    private StatusBar appStatusBar;
    private Context pageContext;

    // UI控件
    private Button pContinueBnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageContext = this;
        if (FlashUtile.getShowFirstPage()) {
            setContentView(R.layout.activity_main_first);

            // 状态栏; Home stays inert here (StatusBar checks for MainFirst)
            appStatusBar = findViewById(R.id.AppStatusBar);
            appStatusBar.HideBnt((byte) 0x22);

            //控件初始化
            pContinueBnt = findViewById(R.id.button_continue);
            pContinueBnt.setOnClickListener(Bnt_onClick);
        } else {
            // 按设置跳转页面
            if (FlashUtile.getShowIntrodPage()) {
                startActivity(new Intent(pageContext, MainIntrod.class));
            } else if (FlashUtile.getAppMode() == FlashUtile.PREFS_APP_MODE_GENERA) {
                startActivity(new Intent(pageContext, MainHome.class));
            } else {
                startActivity(new Intent(pageContext, SimplyDevSet.class));
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appStatusBar != null)
            appStatusBar.RefreshClockDisp();
    }

    /** ********************************************************************************************************* *
     * 按键处理区域
     *  ********************************************************************************************************* **/
    private View.OnClickListener Bnt_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick view.ID: " + view.getId());

            // ShowFirstPage is cleared by MainMode once a mode is chosen, not here.
            if (view.getId() == R.id.button_continue) {
                pageContext.startActivity(new Intent(pageContext, MainMode.class));
            }
        }
    };
}
