/*
 * Shows a device-selection page where the user picks one of three connected devices, then a
 * program or an intensity, and starts a run. Serial events reach mHandler, which updates the
 * shared connection bitmask ImrsApp.Me().ConnectDev and repaints the device icons through
 * initDevIconState. Clicks go through Bnt_onClick to selectNewDevice, selectIntensity or
 * devStartRunPhysio. Serial polling starts after a delay when the page resumes or the screen turns
 * on, and stops when the screen goes off or the page is left. pageOver cancels a pending start and
 * unregisters the screen listener, which onResume registers again. Starting a run writes the
 * parameters through FlashUtile and opens DevRun with a "mode" extra.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.data.SetingPara;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.MatCommand;
import com.ralrivo.imrsnext.server.ScreenListener;
import com.ralrivo.imrsnext.server.SerialWorker;
import com.ralrivo.imrsnext.uiLibs.ButtonList;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

import java.util.ArrayList;
import java.util.List;

public class SimplyDevSet extends BaseActivity {

    /**
     * Intensity levels used by selectIntensity and stored in pDevRunIntensity; the stored value is
     * passed unchanged to runPara.setIntensity when a Pad run starts.
     */
    public static final int D_I_HIGH = 7;
    public static final int D_I_MEDIUM = 5;
    public static final int D_I_LOW = 3;
    private String TAG = "Simply";
    private Context pageContext;
    //状态栏
    private StatusBar appStatusBar;
    //按钮列表相关参数
    private ConstraintLayout pBntListLayout;
    private ButtonList pBntListProgram;
    private List<String> pBntListTitles = new ArrayList<>();
    //begin Start Btn
    private Button pStartBnt;
    //devIcon & des pic
    private ImageButton pDevXMat;
    private ImageButton pDevXPad;
    private ImageButton pDevXSpot;
    private ImageButton pMainDevBnt;
    //Intensity
    private LinearLayout pIntensityLayout;
    private Button pHighBnt;
    private Button pMediumBnt;
    private Button pLowBnt;
    //ScreenListener
    private ScreenListener mScreenListener;
    //控制参数
    private Device.Dev_Type pRunDevType = Device.Dev_Type.Virtual;
    /**
     * Index into both the program list and Device.Run_Program.values(); it stays 0 until a program
     * list button is tapped.
     */
    private int pDevRunProgram = 0;
    /**
     * Starts at 0, which matches none of the D_I_ constants, so the first
     * selectIntensity(D_I_HIGH) in onCreate is not skipped as a repeat and High really gets
     * highlighted.
     */
    private int pDevRunIntensity = 0;

    Runnable DelayCloseSerialRunnable = new Runnable() {
        @Override
        public void run() {
            SerialWorker.Me().setHandler(null);
            SerialWorker.Me().StopWork();
        }
    };
    /**
     * Posted with a delay from onResume and onScreenOn. It routes serial events to mHandler, then
     * sets the Virtual loop to send MatCommand.TransmitType() with a loop time of 2000.
     */
    Runnable DelayOpenSerialRunnable = new Runnable() {
        @Override
        public void run() {
            SerialWorker.Me().StartWork(3);
            SerialWorker.Me().setHandler(mHandler);
            SerialWorker.Me().setLoopTime(Device.Dev_Type.Virtual, 2000);
            SerialWorker.Me().setLoopCommand(Device.Dev_Type.Virtual, MatCommand.TransmitType());
        }
    };
    /**
     * Runs on the thread that created the activity, so the icon and view updates below happen on
     * the UI thread. Returns early if the base context is gone.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getBaseContext() == null) {
                return;
            }
            Log.i(TAG, "handleMessage MsgWhat:" + msg.what + "==MsgObj:" + msg.obj + " ConnectDev:" + ComUtils.bytesToHexString(ImrsApp.Me().ConnectDev));
            switch (msg.what) {
                case SerialWorker.DEV_CONNECT:
                    // The low nibble of ConnectDev holds one bit per device (0x01 Mat, 0x02 Pad,
                    // 0x04 Spot, as read in initDevIconState), and bit 0x10 is kept through every
                    // update. Example: ConnectDev 0x13 and runDev 0x02 gives 0x03 != 0x02, so
                    // ConnectDev becomes 0x10 | 0x02 = 0x12 and the Mat icon turns disabled.
                    byte runDev = (byte) msg.obj;
                    // An unchanged report returns before any repaint. A runDev of 0 or less always
                    // falls through, so the low nibble is cleared to that value.
                    if (runDev > 0 && (ImrsApp.Me().ConnectDev & 0x0F) == runDev) {
                        return;
                    } else {
                        ImrsApp.Me().ConnectDev &= 0x10;
                        ImrsApp.Me().ConnectDev |= runDev;
                    }
                    Log.i(TAG, "runDev:" + runDev + " allDev:" + ImrsApp.Me().ConnectDev);
                    initDevIconState(ImrsApp.Me().ConnectDev);
                    break;
                case SerialWorker.EYE_PATCH_CALLBACK:
                    byte connects = (byte) msg.obj;
                    break;
                case SerialWorker.DEV_DISCON:
                case SerialWorker.APP_DISCON:
                    // Drops every device bit and keeps only 0x10, so initDevIconState disables all
                    // three icons and clears any selected device.
                    ImrsApp.Me().ConnectDev = (byte) (ImrsApp.Me().ConnectDev & 0x10);
                    initDevIconState(ImrsApp.Me().ConnectDev);
                    break;
                default:
                    break;
                // Case order in a switch does not affect matching, so this case is still reached
                // after default. msg.obj holds the pressed status bar button. The page stops
                // serial work and the listener before it either finishes or opens AppSetting with
                // that button as PageTag.
                case StatusBar.STATUS_BAR_EVENT:
                    int IntentTag = (int) msg.obj;
                    pageOver();
                    SerialWorker.Me().setHandler(null);
                    SerialWorker.Me().StopWork();
                    if (IntentTag == StatusBar.STATUS_BNT_BACK) {
                        finish();
                    } else {
                        Intent intent = new Intent(pageContext, AppSetting.class);
                        intent.putExtra("PageTag", IntentTag);
                        pageContext.startActivity(intent);
                    }
                    //obj 为index
                    break;
            }

        }
    };
    /**
     * Device, intensity and start buttons are matched by view id first. Any other view with a tag
     * is treated as a program list button whose tag is its integer index.
     */
    private View.OnClickListener Bnt_onClick = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onClick view.ID: " + v.getId());
            if (v.getId() == R.id.imageButton_xmat) {//xmat
                selectNewDevice(Device.Dev_Type.Mat);
            } else if (v.getId() == R.id.imageButton_xpad) {//xpad
                selectNewDevice(Device.Dev_Type.Pan);
            } else if (v.getId() == R.id.imageButton_xspot) {//xspot
                selectNewDevice(Device.Dev_Type.Spot);
            } else if (v.getId() == R.id.button_High) {//intensity高
                selectIntensity(D_I_HIGH);
            } else if (v.getId() == R.id.button_Medium) {//intensity中
                selectIntensity(D_I_MEDIUM);
            } else if (v.getId() == R.id.button_Low) {//intensity低
                selectIntensity(D_I_LOW);
            } else if (v.getId() == R.id.button_start) {//start
                devStartRunPhysio();
            } else if (v.getTag() != null) {//动作参数
                int index = (int) v.getTag();
                // Indexes outside the title list are ignored, which keeps pDevRunProgram a valid
                // position for Run_Program.values() later.
                if (index < pBntListTitles.size()) {
                    pBntListProgram.setSelectIndex(index);
                    pDevRunProgram = index;
                }
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageContext = SimplyDevSet.this;
        setContentView(R.layout.activity_main_simply_dev);
        //进行页面赋值和初始化
        //状态栏
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) 0x21);
        // Presses on status bar buttons arrive in mHandler as STATUS_BAR_EVENT messages.
        appStatusBar.setBntEvtHandler(mHandler);
        //对应创建按钮列表
        for (int i = 0; i < ImrsApp.Me().ProgramName.length; i++) {
            // One title per ProgramName entry, in the same order, so a list index is the same
            // position devStartRunPhysio uses in Run_Program.values().
            pBntListTitles.add(getResources().getString(ImrsApp.Me().ProgramName[i]));
        }
        //XMat
        pDevXMat = findViewById(R.id.imageButton_xmat);
        pDevXMat.setOnClickListener(Bnt_onClick);
        //XPad
        pDevXPad = findViewById(R.id.imageButton_xpad);
        pDevXPad.setOnClickListener(Bnt_onClick);
        //Xspot
        pDevXSpot = findViewById(R.id.imageButton_xspot);
        pDevXSpot.setOnClickListener(Bnt_onClick);
        //BntList
        pBntListProgram = findViewById(R.id.ButtonListProgram);
        pBntListProgram.setButtonsTitle(pBntListTitles, 0);
        pBntListProgram.setOnClickListener(Bnt_onClick);
        //begin start Bnt
        pStartBnt = findViewById(R.id.button_start);
        pStartBnt.setOnClickListener(Bnt_onClick);
        //intensity 相关
        pHighBnt = findViewById(R.id.button_High);
        pHighBnt.setOnClickListener(Bnt_onClick);
        pMediumBnt = findViewById(R.id.button_Medium);
        pMediumBnt.setOnClickListener(Bnt_onClick);
        pLowBnt = findViewById(R.id.button_Low);
        pLowBnt.setOnClickListener(Bnt_onClick);
        //main dev
        pMainDevBnt = findViewById(R.id.imageButtonMainDev);
        //Layout
        pBntListLayout = findViewById(R.id.constraintLayoutBntList);
        pIntensityLayout = findViewById(R.id.constraintLayoutIntensity);
        //hide
        pBntListLayout.setVisibility(View.INVISIBLE);
        pIntensityLayout.setVisibility(View.INVISIBLE);
        //初始化设备
        initDevIconState(ImrsApp.Me().ConnectDev);
        //初始化强度
        selectIntensity(D_I_HIGH);
        //屏幕检测
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.i(TAG, "屏幕打开了");
                // The one-second delay goes through mHandler, so deinitAllConfig can cancel it if
                // the screen goes off again first.
                mHandler.postDelayed(DelayOpenSerialRunnable, 1000);
            }

            @Override
            public void onScreenOff() {
                Log.i(TAG, "屏幕关闭了");
                // The pending open is cancelled before serial work stops, so a queued open cannot
                // restart polling after the screen is off.
                deinitAllConfig();
                SerialWorker.Me().setHandler(null);
                SerialWorker.Me().StopWork();
            }

            @Override
            public void onUserPresent() {
                Log.i(TAG, "解锁了");
            }
        });
        //设置Button
        setAutoTestSize();
    }

    /**
     * Makes the start button text shrink uniformly to fit, from the normal menu font size down to
     * the minimum, in pixel steps of 1.
     */
    private void setAutoTestSize() {
        int dimen_size = (int) getResources().getDimension(R.dimen.menu_bnt_font_size);
        int min_dimen_size = (int) getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pStartBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pStartBnt, min_dimen_size, dimen_size, 1, TypedValue.COMPLEX_UNIT_PX);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaving for a run or the settings unregistered the screen listener; it listens again.
        if (!mScreenListener.isRegedit()) mScreenListener.registerListener();
        if (AppServer.isScreenOn()) {
            // Serial work starts only when the screen is on. With the screen off, onScreenOn
            // starts it later instead.
            mHandler.postDelayed(DelayOpenSerialRunnable, 2000);
        }
        appStatusBar.RefreshClockDisp();
        appStatusBar.setlockSelectTime(false);
    }

    @Override
    protected void onDestroy() {
        // pageOver runs before super.onDestroy so the screen listener is unregistered while the
        // activity is still valid.
        pageOver();
        super.onDestroy();
    }

    /**
     * Only removes a pending open. Stopping the serial worker is done separately by the callers.
     */
    private void deinitAllConfig() {
        mHandler.removeCallbacks(DelayOpenSerialRunnable);
    }

    /**
     * Shared teardown for leaving the page or starting a run. A failure while unregistering is
     * logged rather than thrown, so finishing or navigation still goes ahead.
     */
    private void pageOver() {
        deinitAllConfig();
        try {
            if (mScreenListener != null && mScreenListener.isRegedit()) {
                mScreenListener.unregisterListener();
            }
        } catch (Exception e) {
            Log.i(TAG, "pageOver: " + e.toString());
        }
    }

    /**
     * For each device bit, a connected device is shown enabled unless it is the selected one,
     * which keeps its highlight, and a missing device is shown disabled. Disabling the selected
     * device resets pRunDevType to Virtual inside setDevButtonState. The bed type in getSetPara()
     * is filled only while it is still Virtual, and Mat is checked before Spot, so Mat wins when
     * both are connected. Pad never sets it.
     */
    private void initDevIconState(byte AllDevState) {
        //Mat
        if ((AllDevState & 0x01) > 0) {
            if (!pRunDevType.equals(Device.Dev_Type.Mat)) {
                setDevButtonState(pDevXMat, Dev_State.TRUE);
            }
            if (FlashUtile.getSetPara().getBedType().equals(Device.Dev_Type.Virtual)) {
                FlashUtile.getSetPara().setBedType(Device.Dev_Type.Mat);
            }
        } else {
            setDevButtonState(pDevXMat, Dev_State.FALSE);
        }
        //Pad
        if ((AllDevState & 0x02) > 0) {
            if (!pRunDevType.equals(Device.Dev_Type.Pan)) {
                setDevButtonState(pDevXPad, Dev_State.TRUE);
            }
        } else {
            setDevButtonState(pDevXPad, Dev_State.FALSE);
        }
        //Spot
        if ((AllDevState & 0x04) > 0) {
            if (!pRunDevType.equals(Device.Dev_Type.Spot)) {
                setDevButtonState(pDevXSpot, Dev_State.TRUE);
            }
            if (FlashUtile.getSetPara().getBedType().equals(Device.Dev_Type.Virtual)) {
                FlashUtile.getSetPara().setBedType(Device.Dev_Type.Spot);
            }
        } else {
            setDevButtonState(pDevXSpot, Dev_State.FALSE);
        }
    }

    /**
     * Highlights the new button and reverts the old one. Example: going from D_I_HIGH to D_I_LOW
     * gives Low frame_3 and High frame_2_noen. A value other than the three constants is stored
     * but restyles no button.
     */
    private void selectIntensity(int index) {
        int oldIndex = pDevRunIntensity;
        if (index == oldIndex) {
            return;
        }
        pDevRunIntensity = index;
        switch (index) {
            case D_I_HIGH:
                pHighBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
                break;
            case D_I_MEDIUM:
                pMediumBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
                break;
            case D_I_LOW:
                pLowBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
                break;
        }
        //去除之前的数据
        switch (oldIndex) {
            case D_I_HIGH:
                pHighBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_2_noen));
                break;
            case D_I_MEDIUM:
                pMediumBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_2_noen));
                break;
            case D_I_LOW:
                pLowBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_2_noen));
                break;
        }
    }

    /**
     * A choice only takes effect when that device's bit is set in ConnectDev; otherwise nothing
     * changes. The selected device's panel replaces the app-selection layout.
     */
    private void selectNewDevice(Device.Dev_Type DevType) {
        Device.Dev_Type OldDevType = this.pRunDevType;
        if (DevType.equals(Device.Dev_Type.Mat)) {
            if ((ImrsApp.Me().ConnectDev & 0x01) > 0) {
                findViewById(R.id.constraintLayoutSelectApp).setVisibility(View.INVISIBLE);
                findViewById(R.id.constraintLayoutDevicePara).setVisibility(View.VISIBLE);
                this.pRunDevType = Device.Dev_Type.Mat;
                setDevButtonState(pDevXMat, Dev_State.SELECT);
                pBntListLayout.setVisibility(View.VISIBLE);
                pIntensityLayout.setVisibility(View.INVISIBLE);
            }
        } else if (DevType.equals(Device.Dev_Type.Pan)) {
            if ((ImrsApp.Me().ConnectDev & 0x02) > 0) {
                findViewById(R.id.constraintLayoutSelectApp).setVisibility(View.INVISIBLE);
                findViewById(R.id.constraintLayoutDevicePara).setVisibility(View.VISIBLE);
                this.pRunDevType = Device.Dev_Type.Pan;
                setDevButtonState(pDevXPad, Dev_State.SELECT);
                pBntListLayout.setVisibility(View.INVISIBLE);
                pIntensityLayout.setVisibility(View.VISIBLE);
            }
        } else if (DevType.equals(Device.Dev_Type.Spot)) {
            if ((ImrsApp.Me().ConnectDev & 0x04) > 0) {
                findViewById(R.id.constraintLayoutSelectApp).setVisibility(View.INVISIBLE);
                findViewById(R.id.constraintLayoutDevicePara).setVisibility(View.VISIBLE);
                this.pRunDevType = Device.Dev_Type.Spot;
                setDevButtonState(pDevXSpot, Dev_State.SELECT);
                pBntListLayout.setVisibility(View.VISIBLE);
                pIntensityLayout.setVisibility(View.INVISIBLE);
            }
        }
        //界面更新
        if (!OldDevType.equals(Device.Dev_Type.Virtual) && !OldDevType.equals(this.pRunDevType)) {
            if (OldDevType.equals(Device.Dev_Type.Mat)) {
                setDevButtonState(pDevXMat, Dev_State.TRUE);
            } else if (OldDevType.equals(Device.Dev_Type.Pan)) {
                setDevButtonState(pDevXPad, Dev_State.TRUE);
            } else if (OldDevType.equals(Device.Dev_Type.Spot)) {
                setDevButtonState(pDevXSpot, Dev_State.TRUE);
            }
        }
    }

    /**
     * The current look is kept in the view's tag, and a button with no tag counts as NULL. Asking
     * for the state a button already has returns early without reloading drawables.
     */
    private void setDevButtonState(ImageButton pDev, Dev_State State) {
        Dev_State curState = Dev_State.NULL;
        if (pDev.getTag() != null) {
            curState = (Dev_State) pDev.getTag();
        }
        if (curState.equals(State)) {
            return;
        }
        Log.i(TAG, "bnt id:" + pDev.getId() + " cST:" + curState + " newST:" + State);
        // Only SELECT also mirrors the device image onto the large pMainDevBnt.
        if (State == Dev_State.SELECT) {
            //背景
            if (pDev.getId() == R.id.imageButton_xmat) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xmat));
                pMainDevBnt.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xmat));
            } else if (pDev.getId() == R.id.imageButton_xpad) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xpan));
                pMainDevBnt.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xpan));
            } else if (pDev.getId() == R.id.imageButton_xspot) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xspot));
                pMainDevBnt.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xspot));
            }
            //边框
            pDev.setBackground(this.getResources().getDrawable(R.drawable.background_frame_3));
        } else if (State == Dev_State.TRUE) {
            //背景
            if (pDev.getId() == R.id.imageButton_xmat) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xmat));
            } else if (pDev.getId() == R.id.imageButton_xpad) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xpan));
            } else if (pDev.getId() == R.id.imageButton_xspot) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xspot));
            }
            //边框
            pDev.setBackground(this.getResources().getDrawable(R.drawable.background_frame_2));
        } else {
            // A selected device going offline clears the selection, so devStartRunPhysio then
            // returns without starting a run.
            if (curState.equals(Dev_State.SELECT)) {
                pRunDevType = Device.Dev_Type.Virtual;
            }
            //背景
            if (pDev.getId() == R.id.imageButton_xmat) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xmat_noen));
            } else if (pDev.getId() == R.id.imageButton_xpad) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xpan_noen));
            } else if (pDev.getId() == R.id.imageButton_xspot) {
                pDev.setImageDrawable(this.getResources().getDrawable(R.drawable.dev_xspot_noen));
            }
            //边框
            pDev.setBackground(this.getResources().getDrawable(R.drawable.background_frame_2_noen));

        }
        // Saved last so the next call can compare against it.
        pDev.setTag(State);
    }

    private void devStartRunPhysio() {
        // The selected device went offline meanwhile, so there is nothing to run.
        if (pRunDevType.equals(Device.Dev_Type.Virtual)) return;
        // Cancels a pending serial open and stops screen events before DevRun is shown.
        pageOver();
        String runMode = "";
        SetingPara setPara = FlashUtile.getSetPara();
        RunPara runPara = FlashUtile.getRunPara();
        // Mat and Spot run the chosen program with time 0 and save their bed type. Anything else
        // reaching the final branch (here only Pad) runs in "Custom" mode with the chosen
        // intensity and a time of 16.
        if (pRunDevType.equals(Device.Dev_Type.Mat)) {
            runMode = "Program";
            // Relies on Run_Program having at least as many values as ProgramName has titles;
            // otherwise a high index throws ArrayIndexOutOfBoundsException.
            runPara.setProgram(Device.Run_Program.values()[pDevRunProgram]);
            setPara.setBedType(Device.Dev_Type.Mat);
            FlashUtile.setSetPara(setPara);
            runPara.setTime(0);
        } else if (pRunDevType.equals(Device.Dev_Type.Spot)) {
            runMode = "Program";
            runPara.setProgram(Device.Run_Program.values()[pDevRunProgram]);
            setPara.setBedType(Device.Dev_Type.Spot);
            FlashUtile.setSetPara(setPara);
            runPara.setTime(0);
        } else {
            runMode = "Custom";
            runPara.setIntensity(pDevRunIntensity);
            runPara.setTime(16);
        }
        // 以下是不需要是设置的部分
        runPara.setDevType(pRunDevType);
        runPara.setBrainWork(false, 100, -1);
        runPara.setTones(false);
        runPara.setLight(false);
        runPara.setIsSimp(true);
        FlashUtile.setRunPara(runPara);
        Intent intent = new Intent(pageContext, DevRun.class);
        intent.putExtra("mode", runMode);
        startActivity(intent);
    }

    /**
     * NULL only stands for a button that has never been tagged, so its first setDevButtonState
     * call always applies.
     */
    public enum Dev_State {
        NULL,
        FALSE,
        TRUE,
        SELECT
    }
}
