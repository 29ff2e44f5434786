/*
 * Runs one timed session for the device type held in the run parameters. It drives that device
 * through the serial worker and, when brain work is on, also drives the music worker and the
 * goggle light. onCreate loads the parameters and lays out the screen for one of four modes:
 * Program, Custom, AutoTime1 or AutoTime2. It then posts devStartRunnable, which calls
 * startRunTask half a second later. countdownRunnable then ticks once a second on mHandler,
 * writing intensity steps from mCurModle and colour steps from runColorArr until no time remains,
 * when stopRunTask and finishPage end the page. The same Handler receives serial worker and status
 * bar messages, and the isRuning flag lets start and stop be called repeatedly without acting
 * twice.
 */
package com.ralrivo.imrsnext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.data.AutoTimer;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.Disease;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;
import com.ralrivo.imrsnext.funLibs.MatCommand;
import com.ralrivo.imrsnext.server.MusicWorker;
import com.ralrivo.imrsnext.server.SerialWorker;
import com.ralrivo.imrsnext.uiLibs.CAppDialog;
import com.ralrivo.imrsnext.uiLibs.ElecWaveView;
import com.ralrivo.imrsnext.uiLibs.StatusBar;
import com.ralrivo.imrsnext.uiLibs.VerticalProgress;

import java.util.ArrayList;
import java.util.List;

public class DevRun extends BaseActivity{

    private static final String TAG = "DevRun";

    /**
     * One intensity step of a preset program. Timer is its length in minutes and Intensity a raw
     * value, later mapped through Device.getIntensityIndex before it is sent. Steps run in list
     * order, each starting where the previous ones end.
     */
    class ModeItem {
        public int Timer = 0;
        public int Intensity = 0;
        public String Clock = Disease.T_Custom;

        public ModeItem(int time, int inten, String clock) {
            this.Timer = time;
            this.Intensity = inten;
            this.Clock = clock;
        }
    }

    private Context             pMe;
    private StatusBar           appStatusBar;

    private SoundPool mSoundPool;
    private int mSourceid;

    ///////////////////本页组件/////////////////
    private TextView            pRunTimeView;
    private TextView            pPoleTitle;
    private TextView            pMagneticView;
    private TextView            pProgramTitle;
    private TextView            pProgramView;
    private ElecWaveView        pRunAnimation;
    private Button              pStartBnt, pPauseBnt;
    private TextView            pLightTitle, pVolumeTitle;
    private VerticalProgress    pRunLightProgress, pRunVolumeProgress;
    private TextView            pRunLightVal, pRunVolumeVal;

    private RunPara             pRunPara;
    private ConstraintLayout    pRunParaLayout, pDevParaLayout;
    private ConstraintLayout    pLightLayout, pVolumeLayout;
    private ConstraintLayout    pLightMarkLayout, pVolumeMarkLayout;
/////////////////////////////////////////////////////////////////////////////////
    private boolean             isRuning = false;
    private boolean             isConnect = false;
    private boolean             GogglesConnect = false;
    /**
     * Ordered intensity steps filled by initProgramRunPara. It stays empty in Custom mode, so the
     * countdown then sends no step changes.
     */
    private List<ModeItem>      mCurModle = new ArrayList<>();
    /**
     * Each entry is {applied flag, start minute, light percent, red, green, blue}. The flag is 0
     * until the countdown applies the entry and sets it to 1, so each entry is applied once per
     * page.
     */
    private List<int[]>         runColorArr = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this page. It is set after the too-early click
     * toast so repeated early clicks show one toast, and cleared on the next accepted click.
     */
    private static boolean      showClickToast;
    private String              pRunMode = "";
    private String              mCurMoment = Disease.T_Morning;
    /**
     * Total seconds at start; elapsed time is mRunTimer minus mCurTimer, and mCurTimer holds the
     * seconds still to run.
     */
    private int                 mRunTimer = 0;
    private int                 mCurTimer = 0;
    /**
     * Time of the last accepted click, in whole seconds since the epoch. While it is 0 every click
     * is refused; the countdown sets it once a run is more than 2 seconds old.
     */
    private long                mLastClickTime = 0;
    private int                 mCurIntensity = 0;
    //////////////////////////////////////
    private CAppDialog          mErrDialog = null;
    /**
     * Last error code passed to showErrorDia, or -1. The same code is not shown again until
     * DEV_NORMAL resets this while no dialog is open.
     */
    private int                 mCurErrMsg = -1;
    /**
     * Counts consecutive SERVER_TIMER messages seen with the battery low during a run.
     */
    private	int                 mBatteryLowSet = 0;
    /**
     * The keep-screen-on window flag is only added or cleared when ImrsApp's DevVersion is at or
     * below this value.
     */
    private final int           mLockScreenVernum = 120;

    /**
     * Starts true so tones may play before any plug broadcast arrives.
     */
    private boolean             HeadsetPlugOk = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pMe = this;
        setContentView(R.layout.activity_dev_run);
        mLastClickTime = 0;
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) 33);
        appStatusBar.setBntEvtHandler(mHandler);
        //------------------------------------------
        pRunMode = getIntent().getStringExtra("mode");
        if (pRunMode == null || pRunMode.equals(""))
            pRunMode = "Custom";
        pRunPara = FlashUtile.getRunPara();
        appStatusBar.updateBntTime(FlashUtile.getSelectTime());
        appStatusBar.setlockSelectTime(true);
        // Posted before initAppData, but it runs on the main thread only after onCreate returns,
        // so the views and pRunPara are ready. The runnable skips starting if the start button's
        // tag already says running.
        mHandler.postDelayed(devStartRunnable, 500);
        initAppData();
        registerheadPlugReceiver();

    }

    private void registerheadPlugReceiver(){
        // Headset plug is a sticky broadcast, so the receiver also gets the current state as soon
        // as it registers.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headPlugReceiver, filter);
    }

    private void setHeadPlugState(boolean isPlugIn) {
        // Repeated broadcasts with an unchanged state are ignored. A plug-in during a run with
        // tones restarts the tones for mCurMoment and the audio. An unplug only stops the tones,
        // and the session keeps running.
        if (HeadsetPlugOk == isPlugIn) {
            return;
        }
        if (isPlugIn) {
            HeadsetPlugOk = true;
            if (this.isRuning && pRunPara.isTones()) {
                MusicWorker.Me().playTones(mCurMoment);
                MusicWorker.Me().StartAudio();
            }
        } else {
            HeadsetPlugOk = false;
            if (this.isRuning && pRunPara.isTones()) {
                MusicWorker.Me().stopTones();
            }
        }
    }

    private BroadcastReceiver headPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG,"headPlugReceiver " + action);
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // A state extra of 1 means plugged in; any other value, including a missing extra
                // (default 0), counts as unplugged.
                setHeadPlugState(intent.getIntExtra("state", 0) == 1);
            }
        }
    };

    private void initAppData() {
        // The finish sound is loaded once here and played by stopRunTask when system tones are on.
        // onDestroy releases the pool 2 s later so that the sound can finish.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        mSourceid = mSoundPool.load(this, R.raw.finish_sound, 1);
        // The moment selected elsewhere is used for tones and commands unless a preset program
        // overrides it; Relaxation keeps it.
        mCurMoment = FlashUtile.getSelectTimeName();
        pRunTimeView = findViewById(R.id.textViewRunTime);
        pPoleTitle = findViewById(R.id.textViewPoleTitle);
        pMagneticView = findViewById(R.id.textViewMagnetic);
        pProgramTitle = findViewById(R.id.textViewRunTProgram);
        pProgramView = findViewById(R.id.textViewProgramVal);
        pLightTitle = findViewById(R.id.textViewLightTitle);
        pVolumeTitle = findViewById(R.id.textViewVolumeTitle);
        pRunAnimation = findViewById(R.id.viewRunAnimation);
        pRunAnimation.setDevType(pRunPara.getDevType());
        pStartBnt = findViewById(R.id.buttonStart);
        pPauseBnt = findViewById(R.id.buttonPause);
        pLightMarkLayout = findViewById(R.id.constraintLayoutLightMark);
        pLightMarkLayout.setAlpha(0.7f);
        pVolumeMarkLayout = findViewById(R.id.constraintLayoutVolumeMark);
        pVolumeMarkLayout.setAlpha(0.7f);
        pLightLayout = findViewById(R.id.constraintLayoutLight);
        pVolumeLayout = findViewById(R.id.constraintLayoutVolume);
        pRunParaLayout = findViewById(R.id.constraintLayoutRunPara);
        pDevParaLayout = findViewById(R.id.constraintLayoutDevPara);
        //------------------------------------------------------------------
        pRunLightVal = findViewById(R.id.textViewLight);
        pRunLightProgress = findViewById(R.id.verticalProgressLight);
        // Both sliders run from 0 to 100 percent.
        pRunLightProgress.setParameter(0, 100, false, true);
        pRunLightProgress.setProgress(pRunPara.getLightVal());
        pRunLightVal.setText(String.valueOf(pRunPara.getLightVal()) + "%");
        pRunLightProgress.setOnEventListener(new VerticalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int progress) {
                pRunLightVal.setText(String.valueOf(progress) + "%");
                pRunPara.setLightVal(progress);
                // Non-Face types recolour the animation and send the goggle command at once, with
                // alpha equal to light*255/100, so 80 gives 204. For Face the value is only
                // stored, and writeFaceColorRunnable sends it later.
                if (pRunPara.getDevType() != Device.Dev_Type.Face) {
                    pRunAnimation.setColor(Color.argb(pRunPara.getLightVal() * 255 / 100, (pRunPara.getBrainColor() >> 16) & 0xFF, (pRunPara.getBrainColor() >> 8) & 0xFF, pRunPara.getBrainColor() & 0xFF));
                    SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.getGogglesCmd(pRunPara.getLightVal(), pRunPara.getBrainColor()));
                }
            }
        });
        //------------------------------------------------------------------
        pRunVolumeVal = findViewById(R.id.textViewVolume);
        pRunVolumeProgress = findViewById(R.id.verticalProgressVolume);
        pRunVolumeProgress.setParameter(0, 100, false, true);
        pRunVolumeProgress.setProgress(FlashUtile.getVolume());
        pRunVolumeVal.setText(String.valueOf(FlashUtile.getVolume()) + "%");
        pRunVolumeProgress.setOnEventListener(new VerticalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int progress) {
                pRunVolumeVal.setText(String.valueOf(progress) + "%");
                // Maps 0 to 100 percent onto 0 to 15 by integer division, so 50 becomes 7 and 6
                // becomes 0. The percentage itself is saved for the next page.
                DeviceHelper.setVolume(progress * 15 / 100);
                FlashUtile.setVolume(progress);
            }
        });
        //-------加载运行参数
        stopRunTask();
        mCurModle.clear();
        runColorArr.clear();
        // This default colour entry starts at minute 0 with the current light and brain colour.
        // Program mode clears the list so that only the preset colours apply, while the AutoTime
        // modes keep this entry ahead of the preset ones.
        runColorArr.add(0, new int[]{0, 0, pRunPara.getLightVal(), (pRunPara.getBrainColor()>>16)&0xFF,(pRunPara.getBrainColor()>>8)&0xFF,(pRunPara.getBrainColor())&0xFF });

        pPoleTitle.setText(getResources().getString(R.string.str_title_pole));
        if (pRunMode.equals("Program")) {
            pProgramTitle.setText(getResources().getString(R.string.str_title_program));
            // The program name string is looked up by the enum's ordinal, so ProgramName must
            // follow the enum order.
            pProgramView.setText(getResources().getString(ImrsApp.Me().ProgramName[pRunPara.getProgram().ordinal()]));
            runColorArr.clear();
            initProgramRunPara(pRunPara.getProgram());
        }
        else if (pRunMode.equals("Custom")) {
            if (pRunPara.getDevType() == Device.Dev_Type.Goggles) {
                pProgramTitle.setText(getResources().getString(R.string.str_run_tones));
                pProgramView.setText(pRunPara.isTones() ? getResources().getString(R.string.str_state_on) : getResources().getString(R.string.str_state_off));
                pPoleTitle.setText(getResources().getString(R.string.str_run_light));
                pMagneticView.setText(pRunPara.isLight() ? getResources().getString(R.string.str_state_on) : getResources().getString(R.string.str_state_off));
            } else {
                pProgramTitle.setText(getResources().getString(R.string.str_title_intensity));
                // Device.Intensitys turns the stored index into an intensity value, and any value
                // below 1 shows the sens label. In the simplified Pan case, 200 and above reads
                // high, 25 and below reads low, and anything between, such as 100, reads medium.
                mCurIntensity = Device.Intensitys[pRunPara.getIntensity()];
                if (mCurIntensity < 1)
                    pProgramView.setText(getResources().getString(R.string.str_sens));
                else {
                    if (pRunPara.isSimp() && pRunPara.getDevType().equals(Device.Dev_Type.Pan)) {
                        if( mCurIntensity >= 200)
                            pProgramView.setText(getString(R.string.str_intensity_high));
                        else if( mCurIntensity <= 25)
                            pProgramView.setText(getString(R.string.str_intensity_low));
                        else
                            pProgramView.setText(getString(R.string.str_intensity_medium));
                    }else
                        pProgramView.setText(String.valueOf(mCurIntensity));
                }
            }
        }
        else if(pRunMode.equals("AutoTime1")){
            // Both AutoTime modes hide the device panel, call setBrainWork with fixed arguments
            // and load their program from auto timer slot 0 or 1 respectively.
            pDevParaLayout.setVisibility(View.INVISIBLE);
            pRunPara.setBrainWork(false, 100, -1);
            AutoTimer aTmr = FlashUtile.getAutoTimer(0);
            pProgramTitle.setText(getResources().getString(R.string.str_title_program));
            pProgramView.setText(getResources().getString(ImrsApp.Me().ProgramName[aTmr.getProgram().ordinal()]));
            initProgramRunPara(aTmr.getProgram());
        }
        else if(pRunMode.equals("AutoTime2")){
            pDevParaLayout.setVisibility(View.INVISIBLE);
            pRunPara.setBrainWork(false, 100, -1);
            AutoTimer aTmr = FlashUtile.getAutoTimer(1);
            pProgramTitle.setText(getResources().getString(R.string.str_title_program));
            pProgramView.setText(getResources().getString(ImrsApp.Me().ProgramName[aTmr.getProgram().ordinal()]));
            initProgramRunPara(aTmr.getProgram());
        }

        // Simplified app mode hides the device panel whatever the run mode.
        if (FlashUtile.getAppMode() == FlashUtile.PREFS_APP_MODE_SIMPLY)
            pDevParaLayout.setVisibility(View.INVISIBLE);
        //-------
        mCurTimer = pRunPara.getTime() * 60;
        updateSecView();
        pStartBnt.setOnClickListener(bntClickListener);
        pPauseBnt.setOnClickListener(bntClickListener);

        //-------显示界面布置
        switch (pRunPara.getDevType()) {
            case Mat:
            case Spot:
                if (!pRunPara.isBrainWork()) {
                    pLightMarkLayout.setVisibility(View.VISIBLE);
                    pVolumeMarkLayout.setVisibility(View.VISIBLE);
                } else {
                    if (!pRunPara.isLight())
                        pLightMarkLayout.setVisibility(View.VISIBLE);
                    if (!pRunPara.isTones())
                        pVolumeMarkLayout.setVisibility(View.VISIBLE);
                }
                break;
            case Face:
                pVolumeLayout.setVisibility(View.INVISIBLE);
                if (!pRunPara.isLight())
                    pLightMarkLayout.setVisibility(View.VISIBLE);
                if (!pRunPara.isPemf())
                    pRunParaLayout.setVisibility(View.INVISIBLE);
                break;
            case Goggles:
                if (!pRunPara.isTones())
                    pVolumeMarkLayout.setVisibility(View.VISIBLE);
                if (!pRunPara.isLight())
                    pLightMarkLayout.setVisibility(View.VISIBLE);
                break;
            default:
                pLightLayout.setVisibility(View.INVISIBLE);
                pVolumeLayout.setVisibility(View.INVISIBLE);
                break;
        }
        setAutoTestSize();
        Log.i(TAG, "initAppData mode:" + pRunMode + " Program:" + pRunPara.getProgram() + " rTime:"+ mCurTimer +" rInten:["+ mCurIntensity +"-"+ (pRunPara.getIntensity()-1) +"] rDev:" + pRunPara.getDevType()
                + " isLight:" + pRunPara.isLight() + " isPemf:" + pRunPara.isPemf());
    }

    private  void setAutoTestSize(){
        // Start, pause and the two slider titles shrink their text uniformly between the minimum
        // and maximum dimensions in 1 px steps, so long translations still fit.
        int minFontSize = (int)getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        int bntMaxFontSize = (int)getResources().getDimension(R.dimen.title_one_level_font_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pStartBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pStartBnt, minFontSize, bntMaxFontSize, 1, TypedValue.COMPLEX_UNIT_PX);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pPauseBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pPauseBnt, minFontSize, bntMaxFontSize, 1, TypedValue.COMPLEX_UNIT_PX);
        //------------
        int titleMaxFontSize = (int)getResources().getDimension(R.dimen.status_bar_font_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pLightTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pLightTitle, minFontSize, titleMaxFontSize, 1, TypedValue.COMPLEX_UNIT_PX);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pVolumeTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pVolumeTitle, minFontSize, titleMaxFontSize, 1, TypedValue.COMPLEX_UNIT_PX);

    }

    /**
     * Each preset adds its steps and colour entries and sets the starting intensity to its first
     * step. It sets the session time to the sum of the step minutes, so 12+12 gives 24 and 4+4+4
     * gives 12. Any program not named here takes the last branch.
     */
    private void initProgramRunPara(Device.Run_Program Program) {
        if (Program.equals(Device.Run_Program.Relaxation)) {
            mCurModle.add(new ModeItem(12, 25, Disease.T_Custom));
            mCurModle.add(new ModeItem(12, 10, Disease.T_Custom));
            runColorArr.add(new int[]{0, 0, 80, 0, 255, 0});
            mCurIntensity = 25;
            pRunPara.setTime(24);
            appStatusBar.setlockSelectTime(true);
            appStatusBar.updateBntTime(3);
        }
        else if (Program.equals(Device.Run_Program.Performance)) {
            mCurModle.add(new ModeItem(4, 50, Disease.T_Noon));
            mCurModle.add(new ModeItem(4, 100, Disease.T_Noon));
            mCurModle.add(new ModeItem(4, 200, Disease.T_Noon));
            runColorArr.add(new int[]{0, 0, 80, 200, 45, 0});
            mCurMoment = Disease.T_Noon;
            mCurIntensity = 50;
            pRunPara.setTime(12);
            appStatusBar.setlockSelectTime(true);
            appStatusBar.updateBntTime(2);
        }
        else if (Program.equals(Device.Run_Program.Activation)) {
            mCurModle.add(new ModeItem(4, 10, Disease.T_Morning));
            mCurModle.add(new ModeItem(4, 25, Disease.T_Morning));
            mCurModle.add(new ModeItem(4, 50, Disease.T_Morning));
            // Activation and Performance climb in 4-minute steps, 10/25/50 and 50/100/200, over a
            // 12-minute run.
            runColorArr.add(new int[]{0, 0, 100, 255, 0, 255});
            mCurMoment = Disease.T_Morning;
            mCurIntensity = 10;
            pRunPara.setTime(12);
            appStatusBar.setlockSelectTime(true);
            appStatusBar.updateBntTime(1);
        }
        else if (Program.equals(Device.Run_Program.Sleep)) {
            mCurModle.add(new ModeItem(12, 10, Disease.T_Night));
            // The Sleep preset's second step drops to 0 for its final 12 minutes.
            mCurModle.add(new ModeItem(12, 0, Disease.T_Night));
            runColorArr.add(new int[]{0, 0, 80, 0, 255, 160});
            mCurMoment = Disease.T_Night;
            mCurIntensity = 10;
            pRunPara.setTime(24);
            appStatusBar.setlockSelectTime(true);
            appStatusBar.updateBntTime(4);
        }
        else {
            mCurModle.add(new ModeItem(12, 25, Disease.T_Evening));
            mCurModle.add(new ModeItem(12, 10, Disease.T_Evening));
            // Two colour entries: rgb 0,0,255 at 100 percent from the start, then rgb 0,255,0 once
            // 720 seconds have passed.
            runColorArr.add(new int[]{0, 0, 100, 0, 0, 255});
            runColorArr.add(new int[]{0, 12, 100, 0, 255, 0});
            mCurMoment = Disease.T_Evening;
            mCurIntensity = 25;
            pRunPara.setTime(24);
            appStatusBar.setlockSelectTime(true);
            appStatusBar.updateBntTime(3);
        }
    }

    @Override
    protected void onDestroy() {
        // Stop first so the serial and music workers are idle before the selected time is reset to
        // 0. A start still pending from onCreate is dropped, and the sound pool is released 2 s
        // on, after the finish sound.
        mHandler.removeCallbacks(devStartRunnable);
        stopRunTask();
        unregisterReceiver(headPlugReceiver);
        FlashUtile.setSelectTime(0);
        mHandler.postDelayed(stopOnSoundPoolRelease, 2000);
        super.onDestroy();
    }

    private Runnable devStartRunnable = new Runnable() {
        @Override
        public void run() {
            // A null tag means the start button has never been used, which counts the same as not
            // running.
            if (pStartBnt.getTag() == null || !((Boolean) pStartBnt.getTag())) {
                startRunTask();
            }
        }
    };

    private View.OnClickListener bntClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A click is accepted only after the countdown has unlocked clicks and at least 2
            // whole seconds have passed since the last accepted one. The countdown unlocks on the
            // tick where more than 2 seconds have elapsed, about 4 s into a run, so the first
            // click works from about 6 s. Any earlier click shows one toast.
            if (DevRun.this.mLastClickTime != 0 && (System.currentTimeMillis() / 1000) - DevRun.this.mLastClickTime >= 2) {
                DevRun.this.mLastClickTime = System.currentTimeMillis() / 1000;
                showClickToast = false;
                // 操作延时处理
                Button btn = (Button) view;
                if (btn.getId() == R.id.buttonStart) {
                    // While running, the start button acts as stop: it ends the run and leaves the
                    // page.
                    if (pStartBnt.getTag() != null && (Boolean) pStartBnt.getTag()) {
                        stopRunTask();
                        finishPage(false);
                    } else {
                        startRunTask();
                    }
                } else if (view.getId() == R.id.buttonPause) {
                    if (!isRuning)
                        return;
                    // A null or true tag means not paused. Pausing removes the pending tick and
                    // face colour write, so mCurTimer freezes while mRunTimer is kept, and the
                    // elapsed-time steps line up again on resume.
                    if (btn.getTag() == null || ((Boolean) btn.getTag())) {
                        btn.setTag(false);
                        btn.setText(R.string.str_continue);
                        mHandler.removeCallbacks(countdownRunnable);
                        mHandler.removeCallbacks(writeFaceColorRunnable);
                        //------
                        if (pRunPara.isBrainWork()) {
                            if (MusicWorker.Me().isPlaying())
                                MusicWorker.Me().Pause();
                            MusicWorker.Me().stopTones();
                            if (pRunPara.isTones()) {
                                MusicWorker.Me().StopAudio();
                            }
                            if (pRunPara.isLight()) {
                                SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.EyeStopWork());
                            }
                        }
                        SerialWorker.Me().PauseWork();
                        pRunAnimation.setRun(false);
                        if (ImrsApp.Me().DevVersion <= mLockScreenVernum) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    } else {
                        btn.setTag(true);
                        btn.setText(R.string.str_pause);
                        // The tick is removed before it is posted again so only one countdown
                        // chain runs. The poll command is then set again by the same Face and
                        // firmware rule as in startRunTask.
                        mHandler.removeCallbacks(countdownRunnable);
                        mHandler.postDelayed(countdownRunnable, 1000);
                        SerialWorker.Me().ContinueWork();
                        if (pRunPara.getDevType() == Device.Dev_Type.Face && !pRunPara.isPemf() && ImrsApp.Me().getFirmwareVer() < 2.0f) {
                            SerialWorker.Me().setLoopCommand(pRunPara.getDevType(), MatCommand.ReceiveType(Device.Dev_Type.Temp.ordinal()));
                        } else
                            SerialWorker.Me().setLoopCommand(pRunPara.getDevType(), MatCommand.ReceiveType(pRunPara.getDevType().ordinal()));
                        //----------
                        if ((pRunPara.getDevType() == Device.Dev_Type.Mat || pRunPara.getDevType() == Device.Dev_Type.Spot || pRunPara.getDevType() == Device.Dev_Type.Goggles) && pRunPara.isBrainWork() && GogglesConnect) {
                            if (!MusicWorker.Me().isPlaying())
                                MusicWorker.Me().play();
                            MusicWorker.Me().playTones(mCurMoment);
                            if (pRunPara.isTones() && HeadsetPlugOk) {
                                MusicWorker.Me().StartAudio();
                                if (ImrsApp.Me().DevVersion <= mLockScreenVernum) {
                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }
                            } else {
                                MusicWorker.Me().StopAudio();
                            }
                            if (pRunPara.isLight())
                                SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.getGogglesCmd(pRunPara.getLightVal(), pRunPara.getBrainColor()));
                            else
                                SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.EyeCheckDev());
                        }
                        pRunAnimation.setRun(true);
                        pRunAnimation.invalidate();
                    }
                }
            } else {
                if (!showClickToast) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_error_12), Toast.LENGTH_SHORT).show();
                    showClickToast = true;
                }
            }
        }
    };

    private void startRunTask() {
        // Both timers reset to the full time, so every start runs the whole duration, and the
        // first tick comes 1 s later.
        if (isRuning)
            return;
        FlashUtile.getRunPara().setIsRuning(true);
        isRuning = true;
        mCurTimer = pRunPara.getTime() * 60;
        mRunTimer = pRunPara.getTime() * 60;
        mHandler.removeCallbacks(countdownRunnable);
        mHandler.postDelayed(countdownRunnable, 1000);
        pStartBnt.setTag(true);
        pStartBnt.setText(R.string.str_stop);
        pPauseBnt.setBackground(getResources().getDrawable(R.drawable.bnt_green_bg));
        //----------
        if (pRunPara.getDevType() == Device.Dev_Type.Goggles) {
            SerialWorker.Me().StartWork(2);
            if (pRunPara.isTones()) {
                if (ImrsApp.Me().DevVersion <= mLockScreenVernum) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        } else if (pRunPara.isBrainWork()) {
            SerialWorker.Me().StartWork(3);
            if (pRunPara.isTones()) {
                if (ImrsApp.Me().DevVersion <= mLockScreenVernum) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        } else
            SerialWorker.Me().StartWork(1);
        // Serial worker messages now reach mHandler. The device is polled every 500 ms with a
        // ReceiveType command for its type, except that Face on firmware below 2.0 without PEMF is
        // polled with the Temp type's ordinal.
        SerialWorker.Me().setHandler(mHandler);
        SerialWorker.Me().setLoopTime(pRunPara.getDevType(), 500);
        if (pRunPara.getDevType() == Device.Dev_Type.Face && !pRunPara.isPemf() && ImrsApp.Me().getFirmwareVer() < 2.0f) {
            SerialWorker.Me().setLoopCommand(pRunPara.getDevType(), MatCommand.ReceiveType(Device.Dev_Type.Temp.ordinal()));
        }
        else {
            SerialWorker.Me().setLoopCommand(pRunPara.getDevType(), MatCommand.ReceiveType(pRunPara.getDevType().ordinal()));
        }
        SerialWorker.Me().setTestCommand(pRunPara.getDevType(), MatCommand.TransmitState());
        // The serial worker is given the total run time in seconds.
        SerialWorker.Me().setTimer(pRunPara.getDevType(), mCurTimer);
        //----------
        if ((pRunPara.getDevType() == Device.Dev_Type.Mat || pRunPara.getDevType() == Device.Dev_Type.Spot || pRunPara.getDevType() == Device.Dev_Type.Goggles) && pRunPara.isBrainWork()&&(ImrsApp.Me().ConnectDev & 0x10)>0) {
            GogglesConnect = true;
            if (!MusicWorker.Me().isPlaying())
                MusicWorker.Me().play();
            MusicWorker.Me().playTones(mCurMoment);
            if (pRunPara.isTones() && HeadsetPlugOk) {
                MusicWorker.Me().StartAudio();
            } else {
                MusicWorker.Me().StopAudio();
            }
            // With light on, the goggles get the current light and colour; otherwise they get only
            // a device check command.
            if (pRunPara.isLight())
                SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.getGogglesCmd(pRunPara.getLightVal(), pRunPara.getBrainColor()));
            else
                SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.EyeCheckDev());
        }
        //----------
        if ((pRunPara.getDevType() == Device.Dev_Type.Mat || pRunPara.getDevType() == Device.Dev_Type.Spot || pRunPara.getDevType() == Device.Dev_Type.Face || pRunPara.getDevType() == Device.Dev_Type.Goggles) && pRunPara.isBrainWork()) {
            // With brain work the animation uses the brain colour with light-based alpha;
            // otherwise it is plain white.
            pRunAnimation.setColor(Color.argb(pRunPara.getLightVal() * 255 / 100, (pRunPara.getBrainColor() >> 16) & 0xFF, (pRunPara.getBrainColor() >> 8) & 0xFF, pRunPara.getBrainColor() & 0xFF));
        } else
            pRunAnimation.setColor(Color.WHITE);
        pRunAnimation.setRun(true);
    }

    private void stopRunTask() {
        // Returns at once when nothing runs, so callers may call it freely. mCurTimer is reset and
        // redrawn, so the display shows the full duration again after a stop.
        if (!isRuning)
            return;
        FlashUtile.getRunPara().setIsRuning(false);
        isRuning = false;
        mCurTimer = pRunPara.getTime() * 60;
        updateSecView();
        //--------
        mHandler.removeCallbacks(countdownRunnable);
        mHandler.removeCallbacks(writeFaceColorRunnable);
        //-------
        pStartBnt.setTag(false);
        pStartBnt.setText(R.string.str_start);
        pPauseBnt.setText(R.string.str_pause);
        pPauseBnt.setBackground(getResources().getDrawable(R.drawable.bnt_grey_bg));
        //------------------
        if (pRunPara.isBrainWork()) {
            if (MusicWorker.Me().isPlaying())
                MusicWorker.Me().stop();
            MusicWorker.Me().stopTones();
            if (pRunPara.isTones()) {
                MusicWorker.Me().StopAudio();
            }
            if (pRunPara.isLight()) {
                // A null write to the goggles is used here and on goggle loss to end their light
                // output.
                SerialWorker.Me().Write(Device.Dev_Type.Goggles, null);
            }
            if (ImrsApp.Me().DevVersion <= mLockScreenVernum) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        SerialWorker.Me().StopWork();
        pRunAnimation.setRun(false);

        //-------
        if (FlashUtile.getSystemTones()) {
            // The finish sound plays on every actual stop, whether the time ran out, the user
            // stopped or an error occurred.
            mSoundPool.play(mSourceid, 1, 1, 1, 0, 1);
            Log.d(TAG, "stopRunTask: PlayTones.");
        }
    }

    private Runnable stopOnSoundPoolRelease = new Runnable() {
        @Override
        public void run() {
            mSoundPool.release();
            // Cleared so the pool is not used again after release.
            mSoundPool = null;
        }
    };

    private Runnable writeFaceColorRunnable = new Runnable() {
        @Override
        public void run() {
            // The light percent is passed as a fraction, so 80 becomes 0.8f.
            SerialWorker.Me().Write(pRunPara.getDevType(), MatCommand.getFaceColor((float) pRunPara.getLightVal() / 100, pRunPara.getBrainColor()));
        }
    };

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Unlocks button clicks once more than 2 seconds of the run have passed.
            if (DevRun.this.mLastClickTime == 0 && pRunPara.getTime() * 60 - DevRun.this.mCurTimer > 2) {
                DevRun.this.mLastClickTime = System.currentTimeMillis() / 1000;
            }
            // The count goes down before drawing and checking, so the first tick shows one second
            // less and elapsed time is already 1. When no time is left or the run was stopped
            // elsewhere, the page stops and leaves.
            DevRun.this.mCurTimer--;
            updateSecView();
            if (isRuning && mCurTimer > 0) {
                if (mCurModle.size() > 0) {
                    int stepStartMin = 0;
                    // Steps are cumulative. A step's intensity applies from the sum of the Timer
                    // minutes of the steps before it and is written once, on that tick. With steps
                    // of 4/4/4 minutes, step 1 applies from 240 seconds and step 2 from 480; step
                    // 0 is mCurIntensity from the start.
                    for (int i = 0; i < mCurModle.size(); i++) {
                        if (mRunTimer - mCurTimer == stepStartMin * 60) {
                            mCurIntensity = mCurModle.get(i).Intensity;
                            // Only Custom mode shows the live intensity number. Face writes the
                            // colour 100 ms later and, with PEMF, the intensity index. Pan and Mat
                            // pass the index through their mapping, and other types send it
                            // unchanged.
                            if (pRunMode.equals("Custom"))
                                pProgramView.setText(String.valueOf(mCurIntensity));
                            //---------同步输出
                            if (pRunPara.getDevType().equals(Device.Dev_Type.Face)) {
                                //------------------
                                if (pRunPara.isLight())
                                    mHandler.postDelayed(writeFaceColorRunnable, 100);   //----延时写串口指令
                                if (pRunPara.isPemf()) {
                                    SerialWorker.Me().Write(pRunPara.getDevType(), getComand(Device.getIntensityIndex(mCurIntensity)));
                                }
                            } else if (pRunPara.getDevType().equals(Device.Dev_Type.Pan))
                                SerialWorker.Me().Write(pRunPara.getDevType(), getComand(getPanWrapIntensityVal(Device.getIntensityIndex(mCurIntensity))));
                            else if (pRunPara.getDevType().equals(Device.Dev_Type.Mat))
                                SerialWorker.Me().Write(pRunPara.getDevType(), getComand(getMatWrapIntensityVal(Device.getIntensityIndex(mCurIntensity))));
                            else
                                SerialWorker.Me().Write(pRunPara.getDevType(), getComand(Device.getIntensityIndex(mCurIntensity)));
                        }
                        stepStartMin += mCurModle.get(i).Timer;
                    }
                }
                // At most one due colour entry is applied per tick because of the break, so two
                // entries due at minute 0 apply on the first and second ticks. The applied entry
                // also updates the stored light and brain colour.
                if (pRunPara.isBrainWork() && pRunPara.isLight() && runColorArr.size() > 0) {
                    for (int i = 0; i < runColorArr.size(); i++) {
                        if (runColorArr.get(i)[0] == 0 && mRunTimer - mCurTimer >= runColorArr.get(i)[1] * 60) {
                            runColorArr.get(i)[0] = 1;
                            pRunPara.setLightVal(runColorArr.get(i)[2]);
                            pRunPara.setBrainColor(Color.rgb(runColorArr.get(i)[3], runColorArr.get(i)[4], runColorArr.get(i)[5]));
                            pRunAnimation.setColor(Color.argb(runColorArr.get(i)[2] * 255 / 100, runColorArr.get(i)[3], runColorArr.get(i)[4], runColorArr.get(i)[5]));
                            SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.getGogglesCmd(pRunPara.getLightVal(), pRunPara.getBrainColor()));
                            break;
                        }
                    }
                }
                // The next tick is posted only while the run continues, so the chain ends by
                // itself.
                mHandler.postDelayed(this, 1000);
            } else {
                stopRunTask();
                finishPage(false);
            }
        }
    };

    private int getMatWrapIntensityVal(int val) {
        return val;
    }

    private int getPanWrapIntensityVal(int val) {
        // On firmware below 2.0, indexes from 5 upward move down by one: 6 becomes 5, 5 becomes 4,
        // and 4 stays 4.
        return ImrsApp.Me().getFirmwareVer() < 2.0f && val >= 5 ? val - 1 : val;    //----兼容V1固件
    }

    private void updateSecView() {
        // Minutes and seconds are zero-padded to two digits, so 725 seconds shows 12:05.
        pRunTimeView.setText(String.format("%1$,02d:%2$,02d", mCurTimer / 60, mCurTimer % 60));
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after the page is torn down, and this check drops them.
            if(getBaseContext() == null)
                return;
            Log.i(TAG, "handleMessage MsgWhat:" + msg.what + "==MsgObj:" + msg.obj + "==Runing:"+ isRuning +"  ConnectDev:"+ ComUtils.bytesToHexString(ImrsApp.Me().ConnectDev));
            switch (msg.what) {
                case SerialWorker.DEV_DISCON:
                    // A lost device stops the run with error 2. isConnect is cleared so the next
                    // DEV_NORMAL asks for the connected types again.
                    if (isRuning) {
                        stopRunTask();
                        showErrorDia(2);
                    }
                    isConnect = false;
                    break;
                case SerialWorker.SERVER_TIMER:
                    // A low battery while running, online and not charging must persist. The
                    // counter goes 0 to 6 over six messages, and the seventh shows error 10 and
                    // stops. Any other state resets the count, including the first message after
                    // the stop.
                    if (ImrsApp.Me().BatteryOnline && isRuning && ImrsApp.Me().getBattery() < 25 && !ImrsApp.Me().isChargeing()) {
                        if (mBatteryLowSet > 5) {
                            showErrorDia(10);
                            stopRunTask();
                        } else {
                           mBatteryLowSet++;
                        }
                    } else {
                        mBatteryLowSet = 0;
                    }
                    break;
                case SerialWorker.DEV_COMPASS_CHANG:
                    int MagneticState = (int) msg.obj;
                    // A compass state of 1 shows south; any other value shows north.
                    if(MagneticState == 1) {
                       pMagneticView.setText(getResources().getString(R.string.str_title_south));
                    } else {
                        pMagneticView.setText(getResources().getString(R.string.str_title_north));
                    }
                    break;
                case SerialWorker.DEV_NORMAL:
                    // The last error code is cleared only when no dialog is open, so an error that
                    // returns after the device reports normal can show again.
                    if (mErrDialog == null) {
                        mCurErrMsg = -1;
                    }
                    // Until a DEV_CONNECT message with the running device's bit sets isConnect,
                    // every DEV_NORMAL sends TransmitType again.
                    if (!isConnect) {
                        SerialWorker.Me().Write(pRunPara.getDevType(), MatCommand.TransmitType());
                    }
                    break;
                case SerialWorker.DA_ERROR:
                    int errCode = (int) msg.obj;
                    // Error code 99 is dropped here. Other codes show their dialog, then stop any
                    // run.
                    if (errCode == 99) {
                        return;
                    }
                    showErrorDia(errCode);
                    if (isRuning) {
                        stopRunTask();
                    }
                    break;
                case SerialWorker.SEC_DISCON:
                    if (isRuning) {
                        showErrorDia(11);
                        stopRunTask();
                    }
                    break;
                case SerialWorker.EYE_PATCH_CALLBACK:
                    byte connects = (byte) msg.obj;
                    // Only a change in goggle connection is handled. Losing the goggles ends a
                    // Goggles run with error 11. A brain work run on another device only stops its
                    // music, tones and goggle light and keeps counting down.
                    if (GogglesConnect == (connects != 0)) {
                        return;
                    }
                    GogglesConnect = !(connects == 0);
                    if (!GogglesConnect && isRuning) {
                        if (pRunPara.getDevType() == Device.Dev_Type.Goggles) {
                            stopRunTask();
                            showErrorDia(11);
                        } else if (pRunPara.isBrainWork()) {
                            if (MusicWorker.Me().isPlaying()) {
                                MusicWorker.Me().stop();
                            }
                            MusicWorker.Me().stopTones();
                            if (pRunPara.isTones()) {
                                MusicWorker.Me().StopAudio();
                            }
                            if (pRunPara.isLight()) {
                                SerialWorker.Me().Write(Device.Dev_Type.Goggles, null);
                            }
                        }
                    }
                    break;
                case SerialWorker.DEV_CONNECT:
                    byte connectDev;
                    // bit mask of the running device in the connected device flags
                    int devMask = -1;
                    switch (pRunPara.getDevType()) {
                        case Mat:
                            devMask = 1;
                            break;
                        case Spot:
                            devMask = 4;
                            break;
                        case Pan:
                            devMask = 2;
                            break;
                        case Face:
                            devMask = 8;
                            break;
                    }
                    connectDev = (byte) msg.obj;
                    if ((connectDev & devMask) == 0) {
                        stopRunTask();
                        showErrorDia(4);
                    } else {
                        isConnect = true;
                    }
                    break;
                case SerialWorker.SELECT_APPLICATOR:
                    // Resends the current intensity, with the same per-type mapping as the
                    // countdown, but only during a run.
                    if (!isRuning)
                        return;
                    switch (pRunPara.getDevType()) {
                        case Mat:
                        case Spot:
                            SerialWorker.Me().Write(pRunPara.getDevType(), getComand(getMatWrapIntensityVal(Device.getIntensityIndex(mCurIntensity))));
                            break;
                        case Pan:
                            SerialWorker.Me().Write(pRunPara.getDevType(), getComand(getPanWrapIntensityVal(Device.getIntensityIndex(mCurIntensity))));
                            break;
                        case Face:
                            if (pRunPara.isLight()) {
                                mHandler.postDelayed(writeFaceColorRunnable, 100);   //----延时写串口指令
                            }
                            if (pRunPara.isPemf()) {
                                SerialWorker.Me().Write(pRunPara.getDevType(), getComand(Device.getIntensityIndex(mCurIntensity)));
                            }
                            break;
                        default:
                            SerialWorker.Me().Write(pRunPara.getDevType(), getComand(Device.getIntensityIndex(mCurIntensity)));
                            break;
                    }
                    break;
                case StatusBar.STATUS_BAR_EVENT:
                    int bntCode = (int) msg.obj;
                    // Home clears the task to MainHome and back goes through finishPage. Any other
                    // button code opens AppSetting on the page named by that code.
                    if (bntCode == StatusBar.STATUS_BNT_HOME) {
                        finishPage(true);
                    } else if (bntCode == StatusBar.STATUS_BNT_BACK) {
                        finishPage(false);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), AppSetting.class);
                        intent.putExtra("PageTag", bntCode);
                        startActivity(intent);
                    }
                    break;
                case SerialWorker.APP_DISCON:
                    if (isRuning) {
                        stopRunTask();
                        showErrorDia(2);
                    }
                    isConnect = false;
                    break;
                default:
                    break;
            }
        }
    };

    private void showErrorDia(int type) {
        // Only one dialog at a time, and the same code twice in a row is skipped. Codes 1 and 2
        // share a message. Unlisted codes give an empty message and no dialog, but their code is
        // still recorded.
        if (mErrDialog != null || this.mCurErrMsg == type)
            return;
        mCurErrMsg = type;
        String errMsg;
        switch (type) {
            case 1:
            case 2:
                errMsg = getString(R.string.str_error_2);
                break;
            case 3:
                errMsg = getString(R.string.str_error_3);
                break;
            case 4:
                errMsg = getString(R.string.str_error_4);
                break;
            case 5:
                errMsg = getString(R.string.str_error_5);
                break;
            case 6:
                errMsg = getString(R.string.str_error_6);
                break;
            case 7:
                errMsg = getString(R.string.str_error_7);
                break;
            case 8:
                errMsg = getString(R.string.str_error_8);
                break;
            case 10:
                errMsg = getString(R.string.str_error_10);
                break;
            case 11:
                errMsg = getString(R.string.str_error_11);
                break;
            case 99:
                errMsg = "ReSet";
                break;

            default:
                errMsg = "";
                break;
        }

        Log.i(TAG, "showErrorDia code:" + this.mCurErrMsg + " msg:" + errMsg);

        if (ComUtils.StrIsEmpty(errMsg))
            return;

        mErrDialog = new CAppDialog(this);
        mErrDialog.setTitle(this.getResources().getString(R.string.str_error_title));
        mErrDialog.setMsg(errMsg);
        // Outside touches are disabled, so this button is the only way to close the dialog, and it
        // also leaves the page.
        mErrDialog.setConfirmBnt(this.getResources().getString(R.string.str_OK), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mErrDialog.cancel();
                mErrDialog = null;
                finishPage(false);
            }
        });
        mErrDialog.setCanceledOnTouchOutside(false);
        mErrDialog.show();
    }

    private byte[] getComand(int intensity) {
        // Every intensity command carries the index of the current moment, so tones and commands
        // follow the same mCurMoment.
        return MatCommand.TransmitBulk(Disease.getMomentIndex(this.mCurMoment), intensity);
    }

    private void finishPage(boolean goMenu) {
        if (goMenu) {
            Intent intent = new Intent(getApplicationContext(), MainHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Simplified app mode always goes back to SimplyDevSet in a cleared task.
            if (FlashUtile.getAppMode() == FlashUtile.PREFS_APP_MODE_SIMPLY) {
                Intent intent = new Intent(getApplicationContext(), SimplyDevSet.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                int total = 0;
                // Counts the set bits 0 to 4 of ConnectDev. With exactly one device the page just
                // finishes back to the previous screen. Any other count, such as 0x11 with two
                // bits set or none at all, restarts at MainHome in a cleared task.
                for (int i = 0; i <= 4; i++) {
                    if ((ImrsApp.Me().ConnectDev & (1 << i)) > 0)
                        total++;
                }
                if (total != 1) {
                    Intent intent = new Intent(getApplicationContext(), MainHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    this.finish();
                }
            }
        }
    }
}
