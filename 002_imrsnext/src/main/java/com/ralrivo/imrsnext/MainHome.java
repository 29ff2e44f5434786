/*
 * Shows the home page with one button per device type and keeps each button's enabled look in step
 * with the shared ImrsApp.Me().ConnectDev bit mask, where 0x01 to 0x08 mark attached boards and
 * 0x10 is handled apart from them. While the page is in front and the screen is on, a delayed
 * runnable starts SerialWorker, hands it mHandler and queues a type poll, a goggles check and a
 * firmware check. mHandler turns connect, disconnect and eye-patch messages into mask changes and
 * icon refreshes. pageOver stops the worker and the screen listener before another page opens, and
 * onResume re-registers the listener and schedules the start again.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.MatCommand;
import com.ralrivo.imrsnext.server.ScreenListener;
import com.ralrivo.imrsnext.server.SerialWorker;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

public class MainHome extends BaseActivity
{
    private String          TAG = "MainStart";

    // 状态栏
    private StatusBar       appStatusBar;
    private Context         pageContext;

    // UI控件
    private ImageButton   pDevXMat;
    private ImageButton   pDevXPad;
    private ImageButton   pDevXSpot;
    private ImageButton   pDevXFace;
    private ImageButton   pDevXBrain;

    // 工作对象
    private ScreenListener  mScreenListener;

    /**
     * Created on the activity's thread, this handler receives both status-bar taps and
     * SerialWorker events; every branch that changes ConnectDev ends in initDevIconState so the
     * buttons follow the mask.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Drops the message when the activity has no base context left to work with.
            if (getBaseContext() == null) return;

            Log.i(TAG, "handleMessage MsgWhat:" + msg.what + "==MsgObj:" + msg.obj
                        + " ConnectDev:" + ComUtils.bytesToHexString(ImrsApp.Me().ConnectDev));

            switch (msg.what)
            {
                case StatusBar.STATUS_BAR_EVENT:
                {
                    // msg.obj carries the tapped status-bar button id; pageOver runs first so the
                    // worker and screen listener are stopped whichever way the tap goes, then home
                    // does nothing more, back closes this page and any other id opens AppSetting
                    // with that id as PageTag.
                    int askTag = (int) msg.obj;
                    MainHome.this.pageOver();
                    if (askTag == StatusBar.STATUS_BNT_HOME) {}
                    else if (askTag == StatusBar.STATUS_BNT_BACK) {
                        MainHome.this.finish();
                    }
                    else {
                        Intent mainIntent = new Intent(pageContext, AppSetting.class);
                        mainIntent.putExtra("PageTag", askTag);
                        pageContext.startActivity(mainIntent);
                    }
                }
                break;

                case SerialWorker.DEV_CONNECT:
                {
                    // msg.obj is the board mask reported by the worker. A positive value equal to
                    // the current low nibble means nothing changed, e.g. ConnectDev 0x11 with
                    // DeAtType 0x01 returns at once; otherwise the value replaces the mask while
                    // bit 0x10 is kept, so 0x11 with DeAtType 0x03 becomes 0x13, and DeAtType 0
                    // rewrites the mask to 0x10 or 0.
                    byte DeAtType = (byte)msg.obj;
                    // 挂载状态未变化时不处理
                    if (DeAtType > 0 && (ImrsApp.Me().ConnectDev & 0x0F) == DeAtType) return;
                    // 更新板卡挂载，保留CPAD挂载信息
                    if ((ImrsApp.Me().ConnectDev & 0x10) > 0) {
                        ImrsApp.Me().ConnectDev = (byte)(0x10 | DeAtType);
                    }
                    else {
                        ImrsApp.Me().ConnectDev = DeAtType;
                    }
                    initDevIconState(ImrsApp.Me().ConnectDev);
                }
                break;
                case SerialWorker.DEV_DISCON:
                case SerialWorker.APP_DISCON:
                {
                    // A lost connection clears every board bit but keeps 0x10, e.g. 0x13 becomes
                    // 0x10, because that bit follows the eye-patch callback instead.
                    ImrsApp.Me().ConnectDev &= 0x10;
                    initDevIconState(ImrsApp.Me().ConnectDev);
                }
                break;
                case SerialWorker.EYE_PATCH_CALLBACK:
                {
                    // A non-zero byte sets bit 0x10 and zero clears it; icons are redrawn only
                    // when the bit actually flips, and in initDevIconState this bit drives the
                    // XBRAIN button.
                    if ((byte)msg.obj != 0) {
                        if ((ImrsApp.Me().ConnectDev & 0x10) == 0) {
                            ImrsApp.Me().ConnectDev |= 0x10;
                            initDevIconState(ImrsApp.Me().ConnectDev);
                        }
                    }
                    else {
                        if ((ImrsApp.Me().ConnectDev & 0x10) > 0) {
                            ImrsApp.Me().ConnectDev &= ~0x10;
                            initDevIconState(ImrsApp.Me().ConnectDev);
                        }
                    }
                }
                break;
                case SerialWorker.CHECK_APPLICATOR:
                {
                    // Re-arms the periodic type request on the Virtual channel, the same loop
                    // command the start-up runnable installs.
                    SerialWorker.Me().setLoopCommand(Device.Dev_Type.Virtual, MatCommand.TransmitType());
                }
                break;
            }
        }
    };

    // 关闭SerialWorker
    Runnable DelayCloseSerialRunnable = new Runnable()
    {
        public void run()
        {
            // Detaches mHandler before stopping, the same order deinitAllConfig uses.
            SerialWorker.Me().setHandler(null);
            SerialWorker.Me().StopWork();
        }
    };

    // 固件版本核查
    private int checkDANum = 0;  // 固件核查次数
    /**
     * Asks for the firmware version while it reads below 1.0, 700 ms apart. Nothing here resets
     * checkDANum, so at most five requests are sent over this activity's life.
     */
    Runnable DelayCheckDARunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (ImrsApp.Me().getFirmwareVer() < 1.0f && checkDANum < 5)
            {
                checkDANum++;
                // The next check is queued before the request is written; removeCallbacks in
                // deinitAllConfig breaks this chain when the page leaves or the screen turns off.
                mHandler.postDelayed(DelayCheckDARunnable, 700);
                SerialWorker.Me().Write(Device.Dev_Type.Virtual, MatCommand.TransmitFirmware());
            }
        }
    };

    // 启动SerialWorker
    Runnable DelayOpenSerialRunnable = new Runnable()
    {
        public void run()
        {
            // The worker is started, then given mHandler so its events reach this page, then its
            // Virtual poll gets a loop time of 2000 and the type request, the goggles are asked to
            // report, and the firmware check chain begins 100 ms later.
            SerialWorker.Me().StartWork(3);
            SerialWorker.Me().setHandler(mHandler);
            SerialWorker.Me().setLoopTime(Device.Dev_Type.Virtual, 2000);
            SerialWorker.Me().setLoopCommand(Device.Dev_Type.Virtual, MatCommand.TransmitType());
            SerialWorker.Me().Write(Device.Dev_Type.Goggles, MatCommand.EyeCheckDev());    //眼罩核查
            mHandler.postDelayed(DelayCheckDARunnable, 100);    //执行固件核查
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept so the click and handler callbacks can build Intents from this activity.
        pageContext = this;
        setContentView(R.layout.activity_main_home);

        // 状态栏
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte)0x21);
        appStatusBar.setBntEvtHandler(mHandler);

        //控件初始化
        pDevXMat = findViewById(R.id.imageButton_xmat);
        pDevXMat.setOnClickListener(Bnt_onClick);

        pDevXPad = findViewById(R.id.imageButton_xpad);
        pDevXPad.setOnClickListener(Bnt_onClick);

        pDevXSpot = findViewById(R.id.imageButton_xspot);
        pDevXSpot.setOnClickListener(Bnt_onClick);

        pDevXFace = findViewById(R.id.imageButton_xface);
        pDevXFace.setOnClickListener(Bnt_onClick);

        pDevXBrain = findViewById(R.id.imageButton_xbrain);
        pDevXBrain.setOnClickListener(Bnt_onClick);

        // XBRAIN is disabled first, but the initDevIconState call below enables it again when bit
        // 0x10 is already set in ConnectDev.
        setDevButtonState(pDevXBrain, false); //屏蔽BRAIN选项

        // 按设备挂载状态更新按钮
        initDevIconState(ImrsApp.Me().ConnectDev);

        // Screen on schedules the worker start after 1000 ms; screen off cancels pending starts
        // and stops the worker.
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener()
        {
            @Override
            public void onScreenOn()
            {
                Log.i(TAG, "屏幕打开了");
                mHandler.postDelayed(DelayOpenSerialRunnable, 1000);
            }

            @Override
            public void onScreenOff()
            {
                Log.i(TAG, "屏幕关闭了");
                deinitAllConfig();
            }

            @Override
            public void onUserPresent()
            {
                Log.i(TAG, "解锁了");
            }
        });
    }

    private void deinitAllConfig()
    {
        // Pending start and firmware-check runnables are removed first so a delayed start cannot
        // bring the worker back after it is stopped here; stopping happens only while it runs,
        // with mHandler detached beforehand.
        mHandler.removeCallbacks(DelayOpenSerialRunnable);
        mHandler.removeCallbacks(DelayCheckDARunnable);
        if (SerialWorker.Me().isRuning()) {
            SerialWorker.Me().setHandler(null);
            SerialWorker.Me().StopWork();
        }
    }

    @Override protected void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume.");
        // Opening a device page unregistered the screen listener; back here it listens again.
        if (!mScreenListener.isRegedit()) mScreenListener.registerListener();

        // With the screen off nothing is scheduled here; the listener's onScreenOn schedules the
        // start later.
        if (AppServer.isScreenOn()) {
            mHandler.postDelayed(DelayOpenSerialRunnable, 2000);
        }

        appStatusBar.RefreshClockDisp();
        appStatusBar.setlockSelectTime(false);
    }
    @Override protected void onDestroy()
    {
        pageOver();
        super.onDestroy();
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

            // Disabled buttons carry tag false and ignore taps; a button with no tag yet is
            // treated as enabled.
            if (view.getTag() != null && !(boolean)view.getTag()) return;

            // Stops the worker and screen listener so this page stops polling while the device
            // page is in front; onResume restarts both on return.
            MainHome.this.pageOver();

            Intent mainIntent = null;
            if (view.getId() == R.id.imageButton_xmat) {
                mainIntent = new Intent(pageContext, DevMatSet.class);
                mainIntent.putExtra("DevType", Device.D_Mat);
            }
            else if (view.getId() == R.id.imageButton_xpad) {
                mainIntent = new Intent(pageContext, DevPadSet.class);
                mainIntent.putExtra("DevType", Device.D_Pan);
            }
            else if (view.getId() == R.id.imageButton_xspot) {
                // XSPOT reuses the DevMatSet page and is told apart by the D_Spot extra.
                mainIntent = new Intent(pageContext, DevMatSet.class);
                mainIntent.putExtra("DevType", Device.D_Spot);
            }
            else if (view.getId() == R.id.imageButton_xface) {
                mainIntent = new Intent(pageContext, DevFaceSet.class);
                mainIntent.putExtra("DevType", Device.D_Face);
            }
            else if (view.getId() == R.id.imageButton_xbrain) {
                mainIntent = new Intent(pageContext, DevBrainSet.class);
                mainIntent.putExtra("DevType", Device.D_Brain);
            }

            if (mainIntent != null) {
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
            }
        }
    };

    // 页面退出
    private void pageOver()
    {
        deinitAllConfig();
        // Unregistering is wrapped so a failure is only logged and does not stop the page from
        // closing or navigating.
        try {
            if (mScreenListener != null && mScreenListener.isRegedit()) {
                mScreenListener.unregisterListener();
            }
        }catch (Exception e){
            Log.i(TAG, "pageOver: " + e.toString());
        }
    }

    //按钮状态更新
    private void initDevIconState(byte connectDev)
    {
        //XMAT
        if ((connectDev & 0x01) > 0) {
            // Each bit of connectDev maps to one button: 0x01 XMAT, 0x02 XPAD, 0x04 XSPOT, 0x08
            // XFACE, 0x10 XBRAIN. A stored bed type of Virtual is replaced by the first attached
            // bed board, XMAT checked before XSPOT, so mask 0x05 stores Mat and the later spot
            // check sees a non-Virtual type and leaves it.
            setDevButtonState(pDevXMat, true);
            if (FlashUtile.getSetPara().getBedType().equals(Device.Dev_Type.Virtual)) {
                FlashUtile.getSetPara().setBedType(Device.Dev_Type.Mat);
            }
        }
        else {
            setDevButtonState(pDevXMat, false);
        }

        //XPAD
        if ((connectDev & 0x02) > 0) {
            setDevButtonState(pDevXPad, true);
        }
        else {
            setDevButtonState(pDevXPad, false);
        }

        //XSPOT
        if ((connectDev & 0x04) > 0) {
            setDevButtonState(pDevXSpot, true);
            if (FlashUtile.getSetPara().getBedType().equals(Device.Dev_Type.Virtual)) {
                FlashUtile.getSetPara().setBedType(Device.Dev_Type.Spot);
            }
        }
        else {
            setDevButtonState(pDevXSpot, false);
        }

        //XFACE
        if ((connectDev & 0x08) > 0) {
            setDevButtonState(pDevXFace, true);
        }
        else {
            setDevButtonState(pDevXFace, false);
        }

        //XBRAIN
        if ((connectDev & 0x10) > 0) {
            setDevButtonState(pDevXBrain, true);
        }
        else {
            setDevButtonState(pDevXBrain, false);
        }
    }

    private void setDevButtonState(ImageButton pBnt, boolean setEnFlg)
    {
        // The tag records the state last applied, so a repeat call with the same flag returns
        // without reloading drawables; a null tag means nothing has been applied yet and the state
        // is always set.
        if (pBnt.getTag() != null && (((boolean)pBnt.getTag()) == setEnFlg)) return;
        Log.i(TAG, "bnt id:" + pBnt.getId() + " en:" + setEnFlg);

        // The icon is picked by view id; any other id gets only the background and tag.
        if (setEnFlg) {
            if (pBnt.getId() == R.id.imageButton_xmat) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xmat));
            }
            else if (pBnt.getId() == R.id.imageButton_xpad) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xpan));
            }
            else if (pBnt.getId() == R.id.imageButton_xspot) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xspot));
            }
            else if (pBnt.getId() == R.id.imageButton_xface) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xface));
            }
            else if (pBnt.getId() == R.id.imageButton_xbrain) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xbrain));
            }
            pBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
            pBnt.setTag(true);
        }
        else {
            if (pBnt.getId() == R.id.imageButton_xmat) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xmat_noen));
            }
            else if (pBnt.getId() == R.id.imageButton_xpad) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xpan_noen));
            }
            else if (pBnt.getId() == R.id.imageButton_xspot) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xspot_noen));
            }
            else if (pBnt.getId() == R.id.imageButton_xface) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xface_noen));
            }
            else if (pBnt.getId() == R.id.imageButton_xbrain) {
                pBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xbrain_noen));
            }
            pBnt.setBackground(getResources().getDrawable(R.drawable.background_frame_2_noen));
            pBnt.setTag(false);
        }
    }
}
