/*
 * Builds a top bar from an inflated layout. It shows the clock, a morning/noon/evening/night
 * period button, two auto-timer readouts, USB and battery indicators, and buttons for home, back,
 * settings, volume and brightness. Attaching it to a window starts a one-second Handler loop and
 * registers a battery receiver; detaching stops both, so attach and detach must stay paired. A
 * click either goes out as a STATUS_BAR_EVENT message to a handler given through setBntEvtHandler
 * or, when none is set, starts or finishes activities on the hosting context. A period picked by
 * hand sets lockSelectTime, which stops the loop from replacing it until it is unlocked.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.AppServer;
import com.ralrivo.imrsnext.AppSetting;
import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.MainHome;
import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

public class StatusBar extends LinearLayout implements View.OnClickListener {
    private static String TAG="StatusBar";
    /**
     * Message.what for every click forwarded to bntEvtHandler. The constants below go in
     * Message.obj to say which control was tapped, and the settings ones double as the "PageTag"
     * extra when AppSetting is started directly.
     */
    public static final int STATUS_BAR_EVENT = 60001;
    public static final int STATUS_BNT_HOME = 60002;
    public static final int STATUS_BNT_BACK = 60003;
    public static final int STATUS_BNT_SETING_HOME = 60011;
    public static final int STATUS_BNT_SETING_AUTOTIME1 = 60012;
    public static final int STATUS_BNT_SETING_TIME = 60013;
    public static final int STATUS_BNT_SETING_AUTOTIME2 = 60014;

    /**
     * Bit flags combined into the byte given to HideBnt and ShowBnt, e.g. 0x01|0x10 = 0x11 acts on
     * home and both clock layouts together.
     */
    public class HIDE_BNT_E{
        public static final int BNT_HOME = 0x01;  //按钮隐藏
        public static final int BNT_TIME = 0x02;
        public static final int BNT_POWER = 0x04;
        public static final int BNT_AUTOT = 0x08;
        public static final int BNT_CLOCK = 0x10;
        public static final int BNT_BACK = 0x20;
    }

    private Context         pageContext;
    /**
     * Last clock text written. The loop compares against it so setText runs only when the minute
     * string changes, and the empty start value makes the first pass always write.
     */
    private String          pLastDateStr = "";
    private TextView        textTime;
    private ImageView       bntHome, bntBack, bntTime, bntSeting, bntVolume, bntBright;
    private LinearLayout layoutClock1,layoutClock2;
    private PowerState bntPower;
    private TextView        textBntTime,textClock1,textClock2;
    private ImageView       imgUSb;
    /**
     * Period (1-4) shown on the time button. -1 means none yet, so the first loop pass always
     * differs and sets the icon. When lockSelectTime is true, a hand-picked period is not replaced
     * by the clock.
     */
    private int             lastSelectTime = -1;
    private boolean         lockSelectTime = false;
    /**
     * bntEvtHandler stays null unless setBntEvtHandler is called, and null means clicks navigate
     * on their own.
     */
    private Handler         updateTimeHandler,bntEvtHandler=null;

    public StatusBar(Context context) {
        super(context);
        initViewObj(context);
    }
    public StatusBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViewObj(context);
    }

    /**
     * The inflated children are looked up by id here. The refresh loop and battery receiver run
     * while the bar is attached to a window (see onAttachedToWindow).
     */
    private void initViewObj(Context context){
        pageContext = context;
        LayoutInflater inflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.uiobj_status_bar, this);

        layoutClock1 = v.findViewById(R.id.linearLayoutClock1);
        layoutClock1.setOnClickListener(this);
        layoutClock2 = v.findViewById(R.id.linearLayoutClock2);
        layoutClock2.setOnClickListener(this);

        textClock1=v.findViewById(R.id.textBntClock1);
        textClock2=v.findViewById(R.id.textBntClock2);

        bntHome = v.findViewById(R.id.imageBntHome);
        bntHome.setOnClickListener(this);
        bntBack= v.findViewById(R.id.imageBntBack);
        bntBack.setOnClickListener(this);

        bntTime = v.findViewById(R.id.imageBntTime);
        bntTime.setOnClickListener(this);
        textBntTime = v.findViewById(R.id.textBntTime);
        textBntTime.setOnClickListener(this);

        bntSeting = v.findViewById(R.id.imageBntSeting);
        bntSeting.setOnClickListener(this);
        bntVolume = v.findViewById(R.id.imageBntVol);
        bntVolume.setOnClickListener(this);
        imgUSb = v.findViewById(R.id.imageUsb);
        bntBright = v.findViewById(R.id.imageBntBright);
        bntBright.setOnClickListener(this);
        bntPower = v.findViewById(R.id.imageBntPower);

        textTime = v.findViewById(R.id.textViewCurTime);
        textTime.setOnClickListener(this);

        // The Handler binds to the looper of the thread building the view, so the posted runnable
        // touches the views on that same thread.
        updateTimeHandler = new Handler();

        RefreshClockDisp();

        // When the app reports no battery, the battery view is taken out of the layout; the
        // receiver still writes to it.
        if(!ImrsApp.Me().BatteryOnline) this.bntPower.setVisibility(GONE);

        // The same check the loop runs each second, done here so the timer layouts are right
        // before the first tick. Either bit of mask 5 in ConnectDev shows them: a value of 4 gives
        // 4&5 = 4 > 0, while 2 gives 0 and hides them. INVISIBLE keeps their space.
        if((ImrsApp.Me().ConnectDev & 5)>0){
            if(layoutClock1.getVisibility() != VISIBLE){
                layoutClock1.setVisibility(VISIBLE);
                layoutClock2.setVisibility(VISIBLE);
            }
        }
        else
        {
            if(layoutClock1.getVisibility() == VISIBLE)
            {
                layoutClock1.setVisibility(INVISIBLE);
                layoutClock2.setVisibility(INVISIBLE);
            }
        }
        setAutoTestSize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first means a repeated attach still leaves one pending pass, not two loops. The
        // battery-changed broadcast is sticky, so registering also delivers the current state at
        // once.
        updateTimeHandler.removeCallbacks(updateTimeInfoRun);
        updateTimeHandler.post(updateTimeInfoRun);
        pageContext.registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop and releases the receiver; unregisterReceiver depends on the matching
        // register in onAttachedToWindow.
        updateTimeHandler.removeCallbacks(updateTimeInfoRun);
        pageContext.unregisterReceiver(batteryLevelReceiver);
    }

    /**
     * The three text fields shrink uniformly between the two dimensions in 1 px steps, so longer
     * strings such as "12:30 PM" still fit.
     */
    private void setAutoTestSize(){
        int maxTextSize = (int)getResources().getDimension(R.dimen.status_bar_font_size);
        int minTextSize = (int)getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textClock1,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textClock1, minTextSize, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textClock2,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textClock2, minTextSize, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textBntTime,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textBntTime, minTextSize, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX);

    }

    /**
     * Each auto-timer run time is an HHMM integer split by /100 and %100, e.g. 730 gives "07:30"
     * in 24-hour mode; a timer that is not open shows the off string. The loop never redraws these
     * texts, so callers must call this after the timers change.
     */
    public void RefreshClockDisp(){
        if(FlashUtile.getAutoTimer(0).isOpenFun())textClock1.setText(timeToString(FlashUtile.getAutoTimer(0).getRunTime() / 100,FlashUtile.getAutoTimer(0).getRunTime() % 100));
        else textClock1.setText(getResources().getString(R.string.str_state_off));

        if(FlashUtile.getAutoTimer(1).isOpenFun())textClock2.setText(timeToString(FlashUtile.getAutoTimer(1).getRunTime() / 100,FlashUtile.getAutoTimer(1).getRunTime() % 100));
        else textClock2.setText(getResources().getString(R.string.str_state_off));
    }

    /**
     * Home, back, power and the clocks go GONE and give up their space, while the time icon and
     * label go INVISIBLE so the bar keeps its spacing. The once-a-second pass sets the clock
     * layouts back to VISIBLE whenever mask 5 matches ConnectDev, because it only checks for
     * VISIBLE.
     */
    public void HideBnt(byte bntFlag){
        if((bntFlag&HIDE_BNT_E.BNT_HOME)>0) this.bntHome.setVisibility(GONE);
        if((bntFlag&HIDE_BNT_E.BNT_BACK)>0) this.bntBack.setVisibility(GONE);
        if((bntFlag&HIDE_BNT_E.BNT_TIME)>0){
            this.bntTime.setVisibility(INVISIBLE);
            this.textBntTime.setVisibility(INVISIBLE);
        }
        if((bntFlag&HIDE_BNT_E.BNT_POWER)>0) this.bntPower.setVisibility(GONE);
        if((bntFlag&HIDE_BNT_E.BNT_CLOCK)>0) {
            this.layoutClock1.setVisibility(GONE);
            this.layoutClock2.setVisibility(GONE);
        }
    }

    /**
     * Reverses HideBnt for the same flags; views whose flag is not set are left as they are.
     */
    public void ShowBnt(byte bntFlag){
        if((bntFlag&HIDE_BNT_E.BNT_HOME)>0) this.bntHome.setVisibility(VISIBLE);
        if((bntFlag&HIDE_BNT_E.BNT_BACK)>0) this.bntBack.setVisibility(VISIBLE);
        if((bntFlag&HIDE_BNT_E.BNT_TIME)>0){
            this.bntTime.setVisibility(VISIBLE);
            this.textBntTime.setVisibility(VISIBLE);
        }
        if((bntFlag&HIDE_BNT_E.BNT_POWER)>0) this.bntPower.setVisibility(VISIBLE);
        if((bntFlag&HIDE_BNT_E.BNT_CLOCK)>0) {
            this.layoutClock1.setVisibility(VISIBLE);
            this.layoutClock2.setVisibility(VISIBLE);
        }

    }

    /**
     * Runs once a second and reposts itself after every pass, including one that threw, so the
     * clock keeps ticking until the bar is detached.
     */
    Runnable updateTimeInfoRun = new Runnable() {
        @Override
        public void run() {
            try{
                int newSelectTime=-1;

                // Device time arrives as HHMM, e.g. 1405 gives "14:05" or "02:05 PM" depending on
                // the 24-hour setting.
                String curTimeStr=timeToString(DeviceHelper.getHourMin() / 100 ,  DeviceHelper.getHourMin() % 100);
                if(!curTimeStr.equals(pLastDateStr)) {
                    pLastDateStr = curTimeStr;
                    textTime.setText(pLastDateStr);
                }

                // While unlocked the period follows getCurTimeSlot, and the icon is redrawn only
                // when the slot changes, e.g. at 10:00 when it moves from 1 to 2.
                if(!lockSelectTime) {
                    if (getCurTimeSlot() != lastSelectTime) {
                        newSelectTime = 1;
                        lastSelectTime = getCurTimeSlot();
                    }
                    if (newSelectTime > 0) updateBntTime(lastSelectTime);
                }

                // The USB flag is polled from AppServer each pass rather than pushed. INVISIBLE
                // keeps the icon's slot so the bar does not shift.
                if(AppServer.isUsbInsert) {
                    if(imgUSb.getVisibility() != VISIBLE) imgUSb.setVisibility(VISIBLE);
                }else{
                    if(imgUSb.getVisibility() == VISIBLE) imgUSb.setVisibility(INVISIBLE);
                }

                if((ImrsApp.Me().ConnectDev & 5)>0){
                    if(layoutClock1.getVisibility() != VISIBLE){
                        layoutClock1.setVisibility(VISIBLE);
                        layoutClock2.setVisibility(VISIBLE);
                    }
                }
                else
                {
                    if(layoutClock1.getVisibility() == VISIBLE)
                    {
                        layoutClock1.setVisibility(INVISIBLE);
                        layoutClock2.setVisibility(INVISIBLE);
                    }
                }
            }catch(Exception e){
                Log.e("StatusBar", "run: "+e.getMessage());
            }

            //postDelayed传入Runnable实例，定义一个延迟时间。这样就能实现隔指定时间执行一次Runnable实例内的代码。
            updateTimeHandler.postDelayed(updateTimeInfoRun, 1000);
        }
    };

    private BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Percent from the raw extras, e.g. level 45 of scale 100 gives 45, and level 150
                // of scale 200 gives 75. The float cast stops the quotient truncating to 0 before
                // the multiply.
                int batteryLevel = (int)(((float) level / scale) * 100);
                bntPower.setPowerVal(batteryLevel);
                ImrsApp.Me().setBattery(batteryLevel);
                // A full battery is shown as charging too. The view and ImrsApp always get the
                // same level and charge state.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                    bntPower.setChargeIng(true);
                    ImrsApp.Me().setChargeing(true);
                }
                else{
                    bntPower.setChargeIng(false);
                    ImrsApp.Me().setChargeing(false);
                }
                Log.d("Battery Level", "Current Battery Level: " + batteryLevel + "%");
            }
        }
    };

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: "+view.getId()+" Class Name:"+pageContext.getClass().getName());
        // When a handler is set, each branch sends it a STATUS_BAR_EVENT message so the host page
        // decides what to do. The fallbacks without a handler cast pageContext to Activity, so the
        // bar must then sit in an Activity.
        if(view.getId() == R.id.imageBntHome){
            if(bntEvtHandler != null) {
                Message msg = new Message();
                msg.what = STATUS_BAR_EVENT;
                msg.obj = STATUS_BNT_HOME;
                bntEvtHandler.sendMessage(msg);
            }else{
                // From any page whose class name does not end in MainFirst, this opens MainHome
                // and finishes the current page instead of stacking it.
                if (!pageContext.getClass().getName().endsWith("MainFirst")) {
                    Intent intent = new Intent(pageContext, MainHome.class);
                    pageContext.startActivity(intent);
                    ((Activity) pageContext).finish();
                }
            }
        }else if(view.getId() == R.id.imageBntBack){
            if(bntEvtHandler != null) {
                Message msg = new Message();
                msg.what = STATUS_BAR_EVENT;
                msg.obj = STATUS_BNT_BACK;
                bntEvtHandler.sendMessage(msg);
            }else{
                ((Activity)pageContext).finish();
            }
        }
        else if(view.getId() == R.id.imageBntTime || view.getId() == R.id.textBntTime){
            // The time icon and its label both open the period dialog. A choice updates the icon,
            // saves the period with FlashUtile and locks it so the loop stops following the clock.
            CTimePeriodDialog dialog = new CTimePeriodDialog(pageContext);
            dialog.setOnDialogResultListener(new CTimePeriodDialog.OnDialogResultListener() {
                @Override
                public void onTimeSelect(String day, int period) {
                    updateBntTime(period);
                    FlashUtile.setSelectTime(period);
                    lastSelectTime=period;
                    lockSelectTime=true;
                }
            });
            dialog.getWindow().setGravity(Gravity.TOP);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The x offset comes from the tapped view's position less half the bar width, e.g. a
            // 1000 px bar and a view at x 700 give 200. y is 15 px less than the status bar
            // content height.
            layoutParams.x=0-this.getWidth()/2+(int)view.getX();
            layoutParams.y= (int) this.getResources().getDimension(R.dimen.page_status_bar_content_high) - 15;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
        else if(view.getId() == R.id.imageBntSeting){
            // Settings and the two clock layouts do nothing when the host class name already ends
            // in AppSetting. Otherwise the PageTag extra tells AppSetting which page to open.
            if (!pageContext.getClass().getName().endsWith("AppSetting")) {
                if(bntEvtHandler != null) {
                    Message msg = new Message();
                    msg.what = STATUS_BAR_EVENT;
                    msg.obj = STATUS_BNT_SETING_HOME;
                    bntEvtHandler.sendMessage(msg);
                }else{
                    Intent intent = new Intent(pageContext, AppSetting.class);
                    intent.putExtra("PageTag", STATUS_BNT_SETING_HOME);
                    pageContext.startActivity(intent);
                }
            }
        }else if(view.getId() == R.id.linearLayoutClock1){
            if (!pageContext.getClass().getName().endsWith("AppSetting")) {
                if(bntEvtHandler != null) {
                    Message msg = new Message();
                    msg.what = STATUS_BAR_EVENT;
                    msg.obj = STATUS_BNT_SETING_AUTOTIME1;
                    bntEvtHandler.sendMessage(msg);
                }else{
                    Intent intent = new Intent(pageContext, AppSetting.class);
                    intent.putExtra("PageTag", STATUS_BNT_SETING_AUTOTIME1);
                    pageContext.startActivity(intent);
                }
            }
        }else if(view.getId() == R.id.linearLayoutClock2){
            if (!pageContext.getClass().getName().endsWith("AppSetting")) {
                if(bntEvtHandler != null) {
                    Message msg = new Message();
                    msg.what = STATUS_BAR_EVENT;
                    msg.obj = STATUS_BNT_SETING_AUTOTIME2;
                    bntEvtHandler.sendMessage(msg);
                }else{
                    Intent intent = new Intent(pageContext, AppSetting.class);
                    intent.putExtra("PageTag", STATUS_BNT_SETING_AUTOTIME2);
                    pageContext.startActivity(intent);
                }
            }
        }else if(view.getId() == R.id.textViewSelectTime){
            if (!pageContext.getClass().getName().endsWith("AppSetting")) {
                if(bntEvtHandler != null) {
                    Message msg = new Message();
                    msg.what = STATUS_BAR_EVENT;
                    msg.obj = STATUS_BNT_SETING_TIME;
                    bntEvtHandler.sendMessage(msg);
                }else{
                    Intent intent = new Intent(pageContext, AppSetting.class);
                    intent.putExtra("PageTag", STATUS_BNT_SETING_TIME);
                    pageContext.startActivity(intent);
                }
            }
        }
        else if(view.getId() == R.id.imageBntVol){
            // Device volume runs 0-15, while FlashUtile keeps a 0-100 percent. If the stored
            // percent still maps to the device level (e.g. 50*15/100 = 7 with the device at 7),
            // the exact 50 is shown; otherwise the level is scaled up, 7*100/15 = 46.
            int curVolLevel = DeviceHelper.getVolume();
            CProgressDialog dialog=new CProgressDialog(pageContext);
            dialog.setTitle(pageContext.getString(R.string.str_volume));
            if((FlashUtile.getVolume() * 15 / 100) == curVolLevel){
                dialog.setProgress(FlashUtile.getVolume());
            }else{
                dialog.setProgress((curVolLevel*100)/15);
            }
            dialog.setOnDialogResultListener(new CProgressDialog.OnDialogResultListener() {
                @Override
                public void onProgressChange(int position) {
                    // Each move sets the device level and stores the percent, e.g. 80 gives
                    // 80*15/100 = 12.
                    DeviceHelper.setVolume(position*15/100);
                    FlashUtile.setVolume(position);
                }
            });

            dialog.getWindow().setGravity(Gravity.TOP);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.x=200;
            layoutParams.y= (int) this.getResources().getDimension(R.dimen.page_status_bar_content_high) - 15;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
        else if(view.getId() == R.id.imageBntBright){
            CProgressDialog dialog=new CProgressDialog(pageContext);
            // The range starts at 1, so the slider cannot reach brightness 0, and each move is
            // applied to the screen straight away.
            dialog.setRange(1,100);
            dialog.setTitle(pageContext.getString(R.string.str_brightness));
            dialog.setProgress(DeviceHelper.getScreenBrightness());

            dialog.setOnDialogResultListener(new CProgressDialog.OnDialogResultListener() {
                @Override
                public void onProgressChange(int position) {
                    Log.d(TAG, "onProgressChange: "+position);
                    DeviceHelper.setScreenBrightness(position);
                }
            });

            dialog.getWindow().setGravity(Gravity.TOP);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.x=200;
            layoutParams.y= (int) this.getResources().getDimension(R.dimen.page_status_bar_content_high) - 15;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
    }

    /**
     * Beyond the ranges noted below, hours 20-23 and 0-4 give 4, e.g. 04:30 is slot 4 and 14:59 is
     * slot 2, so the result is always 1-4.
     */
    private int getCurTimeSlot(){
        //早上:5-10中午:10-15下午:15-20
        int nHour= DeviceHelper.getHourMin() / 100;
        if(nHour >= 5 && nHour < 10)
            return 1;
        else if(nHour >= 10 && nHour < 15)
            return 2;
        else if(nHour >= 15 && nHour < 20)
            return 3;
        if(nHour >= 20 || nHour < 5)
            return 4;
        return 1;
    }

    /**
     * Periods 1-4 set the icon and label. Any other value, such as -1 or 0, unlocks the period,
     * takes the slot from the clock, saves it and calls itself once with that slot. Since the slot
     * is always 1-4, the recursion ends.
     */
    public void updateBntTime(int period){
        switch (period){
            case 1:
                bntTime.setImageDrawable(this.getResources().getDrawable(R.drawable.time_morning));
                textBntTime.setText(getResources().getString(R.string.str_morning));
                break;
            case 2:
                bntTime.setImageDrawable(this.getResources().getDrawable(R.drawable.time_noon));
                textBntTime.setText(getResources().getString(R.string.str_noon));
                break;
            case 3:
                bntTime.setImageDrawable(this.getResources().getDrawable(R.drawable.time_evening));
                textBntTime.setText(getResources().getString(R.string.str_evening));
                break;
            case 4:
                bntTime.setImageDrawable(this.getResources().getDrawable(R.drawable.time_night));
                textBntTime.setText(getResources().getString(R.string.str_night));
                break;
            default:
                lockSelectTime = false;
                lastSelectTime = getCurTimeSlot();
                FlashUtile.setSelectTime(lastSelectTime);
                updateBntTime(lastSelectTime);
                break;
        }
    }

    public void setBntEvtHandler(Handler handler){
        bntEvtHandler = handler;
    }

    /**
     * The period now shown, or -1 before the first loop pass.
     */
    public int getSelectTime(){return lastSelectTime;}

    /**
     * Passing true freezes the period as it is now.
     */
    public void setlockSelectTime(boolean flag){
        lockSelectTime = flag;
        // Unlocking posts a pass at once so the automatic period appears without waiting for the
        // next tick. The pending pass is taken back first, so only one loop runs.
        if(lockSelectTime == false) {
            this.updateTimeHandler.removeCallbacks(updateTimeInfoRun);
            this.updateTimeHandler.post(updateTimeInfoRun);
        }
    }

    /**
     * Both fields are zero-padded. In 12-hour mode hour 0 becomes 12 and 13 becomes 1: (0,5) gives
     * "12:05 AM" and (13,5) gives "01:05 PM", while 24-hour mode gives "13:05".
     */
    private String timeToString(int hour,int min){
        String timeStr = "";
        boolean isPm = false;
        if (!DeviceHelper.is24HourTime()) {
            if(hour >= 12) {
                isPm = true;
                hour -= 12;
            }
            if(hour==0) hour=12;
        }
        if(hour<10)timeStr+=""+"0"+hour+":";
        else timeStr+=""+hour+":";

        if(min<10) timeStr+="0"+min;
        else timeStr += "" + min;
        if(!DeviceHelper.is24HourTime()) {
            timeStr += isPm ? " PM" : " AM";
        }
        return timeStr;
    }
}
