/*
 * Shows the settings screen as a menu of seven SetMenuItems beside a body frame that holds one
 * settings view at a time. Each menu item's tag is its index, and updateModeUI is the one path for
 * switching pages: it moves the highlight, records the index in pLastSelectMenuItem and swaps the
 * body view. The launching intent's PageTag chooses the first page. For the auto-timer pages it
 * can also set pSaveBack, so a later RefreshStatus(0) closes the activity. Tapping the version
 * label more than five times in quick succession clears stored data and restarts at MainFirst.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.uiLibs.SetAppMode;
import com.ralrivo.imrsnext.uiLibs.SetAutoTimer;
import com.ralrivo.imrsnext.uiLibs.SetLanguage;
import com.ralrivo.imrsnext.uiLibs.SetMenuItem;
import com.ralrivo.imrsnext.uiLibs.SetScreen;
import com.ralrivo.imrsnext.uiLibs.SetSystem;
import com.ralrivo.imrsnext.uiLibs.SetTime;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

import java.util.ArrayList;
import java.util.List;

public class AppSetting extends BaseActivity {
    private String TAG = "AppSetting";
    private Context pMe;
    private StatusBar appStatusBar;
    private LinearLayout pMenuFrame;
    private ConstraintLayout SetBodyFrame;
    private TextView pAppVerView;
    /**
     * Index of the page on show. It starts at 0 to match the item preselected in onCreate, and
     * updateModeUI reads it to clear the old highlight.
     */
    private int pLastSelectMenuItem = 0;
    /**
     * Set only when an auto-timer page is opened with the SaveBack extra. RefreshStatus then
     * finishes the activity after a save.
     */
    private boolean pSaveBack = false;
    /**
     * The order of these titles fixes the tags 0 to 6 that the switch in updateModeUI maps to
     * pages.
     */
    private List<String> pMenuTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pMenuTitles.add(getResources().getString(R.string.str_title_screen));
        pMenuTitles.add(getResources().getString(R.string.setting_menu_time));
        pMenuTitles.add(getResources().getString(R.string.setting_menu_language));
        pMenuTitles.add(getResources().getString(R.string.str_title_system));
        pMenuTitles.add(getResources().getString(R.string.str_title_mode));
        pMenuTitles.add(getResources().getString(R.string.str_title_auto_timer1));
        pMenuTitles.add(getResources().getString(R.string.str_title_auto_timer2));
        setContentView(R.layout.activity_app_setting);
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_HOME);
        pMenuFrame = findViewById(R.id.LinearLayoutMenuFrame);
        SetBodyFrame = findViewById(R.id.constraintLayoutSetBody);

        for (int i = 0; i < pMenuTitles.size(); i++) {
            SetMenuItem pMenuItem = new SetMenuItem(this);
            pMenuItem.setTitle(pMenuTitles.get(i));
            // The tag is read back as an int in updateModeUI, so it must stay the item's index.
            pMenuItem.setTag(i);
            LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.set_menu_item_h));
            menuParams.setMargins(0, 0, 0, 0);
            pMenuItem.setLayoutParams(menuParams);
            // Item 0 starts highlighted so it agrees with pLastSelectMenuItem = 0 before any page
            // is chosen.
            if (i == 0) pMenuItem.setSelect(true);
            // auto timer pages need a connected device
            if((i>=5) && (5 & ImrsApp.Me().ConnectDev)==0)
                pMenuItem.setInvalid(true);
            pMenuItem.setOnEventListener(menuItemOnClick);
            pMenuFrame.addView(pMenuItem);
        }
        pAppVerView = findViewById(R.id.textView_appVer);
        pAppVerView.setText("Ver:" + getVerName()+"_"+ImrsApp.Me().getFirmwareVer());
        pAppVerView.setOnClickListener(verClickListener);
        Intent intent = getIntent();
        // PageTag defaults to 0, which opens the screen page. A value matching no branch leaves
        // item 0 highlighted with an empty body.
        int nPageId = intent.getIntExtra("PageTag", 0);
        if ((nPageId == 0) || (nPageId == StatusBar.STATUS_BNT_SETING_HOME))
            updateModeUI((SetMenuItem) pMenuFrame.getChildAt(0));
        else if (nPageId == StatusBar.STATUS_BNT_SETING_AUTOTIME1) {
            updateModeUI((SetMenuItem) pMenuFrame.getChildAt(5));
            // SaveBack is read only for the two auto-timer pages.
            pSaveBack = intent.getBooleanExtra("SaveBack", false);
        } else if (nPageId == StatusBar.STATUS_BNT_SETING_AUTOTIME2) {
            updateModeUI((SetMenuItem) pMenuFrame.getChildAt(6));
            pSaveBack = intent.getBooleanExtra("SaveBack", false);
        }
        else if (nPageId == StatusBar.STATUS_BNT_SETING_TIME)
            updateModeUI((SetMenuItem) pMenuFrame.getChildAt(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        appStatusBar.RefreshClockDisp();
        appStatusBar.setlockSelectTime(false);
        // The stored switch can change while this activity is hidden; AppServer turns off a
        // one-shot timer after it fires. The cast holds because pages 5 and 6 put a SetAutoTimer
        // as the body's only child.
        if(pLastSelectMenuItem==5)
            ((SetAutoTimer)SetBodyFrame.getChildAt(0)).setAutoTimerSwitch(FlashUtile.getAutoTimer(0).isOpenFun());
        else if(pLastSelectMenuItem==6)
            ((SetAutoTimer)SetBodyFrame.getChildAt(0)).setAutoTimerSwitch(FlashUtile.getAutoTimer(1).isOpenFun());
    }

    private SetMenuItem.OnEventListener menuItemOnClick = new SetMenuItem.OnEventListener() {
        @Override
        public void onClick(View v) {
            updateModeUI((SetMenuItem) v);
        }
    };

    private void updateModeUI(SetMenuItem menuItem) {
        ((SetMenuItem) pMenuFrame.getChildAt(pLastSelectMenuItem)).setSelect(false);
        menuItem.setSelect(true);
        pLastSelectMenuItem = (int) menuItem.getTag();
        // The body must hold only the new page. The onResume cast relies on the page being child
        // 0.
        SetBodyFrame.removeAllViews();
        switch (pLastSelectMenuItem) {
            case 0:
                showScreen();
                break;
            case 1:
                showTime();
                break;
            case 2:
                showLanguage();
                break;
            case 3:
                showSystem();
                break;
            case 4:
                showAppMode();
                break;
            case 5:
                showAutoTimer(0);
                break;
            case 6:
                showAutoTimer(1);
                break;
        }
    }

    /**
     * Only changedKey 0 has an effect. It redraws the clock and, if opened with SaveBack, returns
     * to the caller.
     */
    public void RefreshStatus(int changedKey) {
        if(changedKey==0) {
            appStatusBar.RefreshClockDisp();
            if(pSaveBack) finish();
        }
    }

    private void showScreen() {
        SetScreen msScreen = new SetScreen(this);
        LinearLayout.LayoutParams msParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msParams.setMargins(0, 0, 0, 0);
        msScreen.setLayoutParams(msParams);
        SetBodyFrame.addView(msScreen);
    }

    private void showTime() {
        SetTime msTime = new SetTime(this);
        LinearLayout.LayoutParams msParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msParams.setMargins(0, 0, 0, 0);
        msTime.setLayoutParams(msParams);
        SetBodyFrame.addView(msTime);
    }

    private void showLanguage() {
        SetLanguage msLang = new SetLanguage(this);
        LinearLayout.LayoutParams msParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msParams.setMargins(0, 0, 0, 0);
        msLang.setLayoutParams(msParams);
        SetBodyFrame.addView(msLang);
    }

    private void showSystem() {
        SetSystem msSys = new SetSystem(this);
        LinearLayout.LayoutParams msParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msParams.setMargins(0, 0, 0, 0);
        msSys.setLayoutParams(msParams);
        SetBodyFrame.addView(msSys);
    }

    private void showAppMode() {
        SetAppMode msAppMode = new SetAppMode(this);
        LinearLayout.LayoutParams msParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msParams.setMargins(0, 0, 0, 0);
        msAppMode.setLayoutParams(msParams);
        SetBodyFrame.addView(msAppMode);
    }

    private void showAutoTimer(int timerIndex) {
        SetAutoTimer msAutoTimer = new SetAutoTimer(this,timerIndex);
        LinearLayout.LayoutParams msParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msParams.setMargins(0, 0, 0, 0);
        msAutoTimer.setLayoutParams(msParams);
        SetBodyFrame.addView(msAutoTimer);
    }

    private String getVerName() {
        // "1.0.0" is shown only when looking up this app's own package fails.
        String verName = "1.0.0";
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "getVerName: Error");
        }
        return verName;
    }

    /**
     * Counts taps on the version label. A gap of more than 1000 ms since the last tap restarts the
     * count.
     */
    private int verClickNum = 0;
    private long verClickTimems = 0;
    private View.OnClickListener verClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textView_appVer) {
                // verClickTimems is 0 before the first tap, so the count starts fresh.
                if ((verClickTimems == 0) || ((System.currentTimeMillis() - verClickTimems) > 1000))
                    verClickNum = 0;
                verClickTimems = System.currentTimeMillis();
                verClickNum++;
                Log.i(TAG, "onClick VerNum:" + verClickNum);
                // The sixth tap in a chain resets. Example: taps at 0, 400, 800, 1200, 1600 and
                // 2000 ms count 1 to 6, and the last one clears the data. A 1100 ms pause drops
                // the count back to 1.
                if (verClickNum > 5) {
                    FlashUtile.clearAllData();//恢复出厂设置
                    Intent intent = new Intent(getApplicationContext(), MainFirst.class);
                    startActivity(intent);
                    // Finishing keeps this settings screen, built from the cleared data, off the
                    // back stack under MainFirst.
                    finish();
                }
            }
        }
    };
}
