/*
 * Shows the introduction page, whose continue button opens the next page according to the mode
 * stored through FlashUtile: MainHome in general mode and SimplyDevSet for any other mode.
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

public class MainIntrod extends BaseActivity
{
    private String          TAG = "MainIntrod";

    // 状态栏
    private StatusBar       appStatusBar;
    private Context         pageContext;

    // UI控件
    private Button          pContinueBnt;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept so the click listener can build Intents from this activity.
        pageContext = this;
        setContentView(R.layout.activity_main_start);

        // 状态栏
        appStatusBar = findViewById(R.id.AppStatusBar);
        // Uses the same hide mask as the status bar on MainMode.
        appStatusBar.HideBnt((byte)0x23);

        //控件初始化
        pContinueBnt = findViewById(R.id.button_continue);
        pContinueBnt.setOnClickListener(Bnt_onClick);
    }

    @Override protected void onResume()
    {
        super.onResume();
        appStatusBar.RefreshClockDisp();
    }

    /** ********************************************************************************************************* *
     * 按键处理区域
     *  ********************************************************************************************************* **/
    private View.OnClickListener Bnt_onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Log.d(TAG, "onClick view.ID: " + view.getId());

            // Any stored mode other than PREFS_APP_MODE_GENERA, simple mode included, leads to
            // SimplyDevSet; this page does not call finish before starting the next one.
            if (view.getId() == R.id.button_continue)
            {
                // 按应用模式跳转页面
                if (FlashUtile.getAppMode() == FlashUtile.PREFS_APP_MODE_GENERA) {
                    pageContext.startActivity(new Intent(pageContext, MainHome.class));
                }
                else {
                    pageContext.startActivity(new Intent(pageContext, SimplyDevSet.class));
                }
            }
        }
    };
}
