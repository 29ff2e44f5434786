/*
 * Sets up a goggles session: a length in minutes, a colour with brightness, and tone and light
 * switches, and then starts the run. Settings are read from and written to FlashUtile's
 * SetingPara. The time slider saves as soon as it moves. Colour and brightness stay in pDevSetPara
 * and are only saved when a run starts. Starting a run copies the settings into FlashUtile's
 * RunPara, saves both and opens DevRun with mode "Custom". Status-bar buttons reach the page
 * through mHandler and lead to MainHome or AppSetting.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.data.SetingPara;
import com.ralrivo.imrsnext.uiLibs.BrainColorPan;
import com.ralrivo.imrsnext.uiLibs.BrainControl;
import com.ralrivo.imrsnext.uiLibs.StatusBar;
import com.ralrivo.imrsnext.uiLibs.VerticalProgress;

public class DevBrainSet extends BaseActivity {
    private static String TAG = "DevBrainSet";
    private Context pageContext;
    private StatusBar appStatusBar;

    private TextView pTimerSelectVal;
    private VerticalProgress pTimeProgress;
    private TextView pTimeTitle;
    private BrainControl pDevControl;
    private BrainColorPan pBrainColorSet;

    /**
     * Loaded once in onCreate. The colour and brightness choices collect here, and start-up writes
     * it back with FlashUtile.setSetPara.
     */
    private SetingPara pDevSetPara;

    /**
     * Receives button events from the status bar, which was given this handler in onCreate. It
     * returns early once the activity has no base context.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getBaseContext() == null) return;
            switch (msg.what) {
                case StatusBar.STATUS_BAR_EVENT:
                    // msg.obj carries a boxed Integer button index. Any other type would throw
                    // ClassCastException on this cast.
                    int requestActidx = (int) msg.obj;
                    // The home button opens MainHome and finishes this page. Any other index opens
                    // AppSetting with that index as "PageTag", and this page stays underneath it.
                    if (requestActidx == StatusBar.STATUS_BNT_HOME) {
                        pageContext.startActivity(new Intent(pageContext, MainHome.class));
                        finish();
                    } else {
                        Intent intent = new Intent(pageContext, AppSetting.class);
                        intent.putExtra("PageTag", requestActidx);
                        pageContext.startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageContext = this;
        // Loaded before the views are bound, because the progress, colour and run code below all
        // read it.
        pDevSetPara = FlashUtile.getSetPara();
        setContentView(R.layout.activity_dev_brain_set);
        appStatusBar = findViewById(R.id.AppStatusBar);
        // Hides the back button, so home and the settings buttons are the ways out through the
        // status bar.
        appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
        appStatusBar.updateBntTime(-1);
        appStatusBar.setBntEvtHandler(mHandler);


        pTimerSelectVal = findViewById(R.id.textViewSelectTime);
        pTimeTitle=findViewById(R.id.textViewTimeTitle);
        pTimeProgress = findViewById(R.id.verticalProgressTime);

        // The range is 0 to 60. The label shows the value as whole minutes, so 20 is shown as
        // "20:00".
        pTimeProgress.setParameter(0, 60, true, true);
        pTimeProgress.setProgress(FlashUtile.getSetPara().getTime());
        pTimerSelectVal.setText(Integer.toString(FlashUtile.getSetPara().getTime()) + ":00");

        pTimeProgress.setOnEventListener(new VerticalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int pos) {
                pTimerSelectVal.setText(Integer.toString(pos) + ":00");
                // Fetches the stored SetingPara again, changes only its time and saves it, so the
                // length persists even when no run is started.
                SetingPara setPara = FlashUtile.getSetPara();
                setPara.setTime(pos);
                FlashUtile.setSetPara(setPara);
            }
        });

        pBrainColorSet=findViewById(R.id.LayoutBrainColorSet);
        pBrainColorSet.setEventListener(new BrainColorPan.OnEventListener() {
            @Override
            public void colorSelect(int color,int bright) {
                // Splits the packed RGB colour into channels. For example, 0x3366CC gives r=51,
                // g=102 and b=204.
                int r=color>>16&0xFF;
                int g=color>>8&0xFF;
                int b=color&0xFF;
                // Maps brightness on a 0–100 scale to alpha 0–255 with integer division.
                // Brightness 50 gives 50*255/100 = 127, and 100 gives 255.
                int xalpha=bright*255/100;

                int xcolor= Color.argb(xalpha,r,g,b);
                // Only the preview takes the alpha. The stored colour keeps its raw RGB value, and
                // brightness is stored separately.
                pDevControl.setXBrainColor(xcolor);
                pDevSetPara.setBrainColor(color);
                pDevSetPara.setBrightVal(bright);
            }
        });
        // colorSelect above uses pDevControl, so this assignment has to happen before any colour
        // is picked.
        pDevControl=findViewById(R.id.LayoutBrainControl);
        pDevControl.setEventListener(new BrainControl.OnEventListener() {
            @Override
            public void startRunPhysio() {
                devStartRunPhysio("Custom", Device.Run_Program.Custom);
            }

            @Override
            public void openColorSelect(boolean isOpen) {

            }
        });

        setAutoTestSize();
    }

    /**
     * Lets the time title scale uniformly in 1 px steps, between the menu minimum and the
     * level-one title font size. getDimension returns pixels, and the cast truncates them.
     */
    private void setAutoTestSize(){
        int maxSize=(int)getResources().getDimension(R.dimen.title_one_level_font_size);
        int minSize=(int)getResources().getDimension(R.dimen.menu_bnt_font_min_size);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(pTimeTitle,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pTimeTitle,minSize,maxSize,1, TypedValue.COMPLEX_UNIT_PX);
    }
    @Override
    protected void onResume() {
        super.onResume();
        appStatusBar.RefreshClockDisp();
        appStatusBar.setlockSelectTime(false);
    }

    /**
     * Checks that at least one output is on, copies the settings into the RunPara, saves both and
     * opens DevRun. If both tones and light are off, it shows a warning and starts nothing.
     */
    private void devStartRunPhysio(String mode, Device.Run_Program program_type) {
        Log.i(TAG, "devStartRunPhysio" + " mode:" + mode + " program:" + program_type);
        boolean tones = pDevControl.getTonesVal();
        boolean light = pDevControl.getLightVal();

        if (!tones && !light) {//都没有打开
            // The toast uses a custom view: white 18 sp text holding the work-error message, shown
            // for the long duration.
            TextView toastText = new TextView(pageContext);
            toastText.setTextColor(0xFFFFFFFF);
            toastText.setText(getResources().getString(R.string.str_msg_work_err));
            toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            Toast toast = new Toast(pageContext);
            toast.setView(toastText);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        RunPara runPara = FlashUtile.getRunPara();
        runPara.setProgram(program_type);
        // The switch states are read again from the control at the moment of starting and stored.
        // They are saved together with the pending colour and brightness on the next line.
        pDevSetPara.setTones(pDevControl.getTonesVal());
        pDevSetPara.setLight(pDevControl.getLightVal());
        pDevSetPara.setBrainWork(true);
        FlashUtile.setSetPara(pDevSetPara);

        runPara.setDevType(Device.Dev_Type.Goggles);

        runPara.setTime(pDevSetPara.getTime());
        runPara.setIntensity(pDevSetPara.getIntensity());

        // -1 is passed as the colour when light is off. Otherwise the stored raw RGB colour is
        // passed, with brightness sent separately.
        int color=-1;
        if(pDevSetPara.isLight()){
            color =pDevSetPara.getBrainColor();
        }

        runPara.setBrainWork(pDevSetPara.isBrainWork(), pDevSetPara.getBrightVal(), color);
        runPara.setTones(pDevSetPara.isTones());
        runPara.setLight(pDevSetPara.isLight());

        // RunPara must be saved before DevRun starts, because DevRun is given only the mode
        // string.
        FlashUtile.setRunPara(runPara);

        Intent intent = new Intent(pageContext, DevRun.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }
}
