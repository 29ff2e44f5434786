/*
 * Sets up a face-device session: a length in minutes, a PEMF intensity gear from 0 to 4, a colour
 * with brightness, and light and PEMF switches, and then starts the run. The slider changes are
 * saved to FlashUtile's SetingPara as soon as they happen. Colour and brightness stay in
 * pDevSetPara until start-up. Semi-transparent masks cover the colour panel and the intensity
 * slider while their switch is off. Starting a run fills FlashUtile's RunPara, saves both and
 * opens DevRun with mode "Custom". Status-bar buttons reach the page through mHandler.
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
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.data.SetingPara;
import com.ralrivo.imrsnext.uiLibs.FaceColorPan;
import com.ralrivo.imrsnext.uiLibs.FaceControl;
import com.ralrivo.imrsnext.uiLibs.StatusBar;
import com.ralrivo.imrsnext.uiLibs.VerticalProgress;

public class DevFaceSet extends BaseActivity {
    private static String TAG = "DevFaceSet";
    private Context pageContext;
    private StatusBar appStatusBar;

    private TextView pTimerSelectVal;
    private TextView pPemfSelectVal;

    private FaceControl pDevControl;
    private FaceColorPan pBrainColorSet;
    private VerticalProgress pTimeProgress;
    private VerticalProgress pPemfProgress;
    /**
     * Overlays set to alpha 0.7. A mask is visible, covering its panel, when the matching output
     * is off.
     */
    private ConstraintLayout pColorPanMask;
    private ConstraintLayout pIntensityMask;

    private SetingPara pDevSetPara;

    /**
     * A value table indexed by gear plus one. setIntensitySelectVal reads from it to label the
     * slider.
     */
    private int[] pIntensitys=Device.Intensitys;

    /**
     * Same routing as on the goggles page. The home button opens MainHome and finishes this page.
     * Any other index opens AppSetting with that index as "PageTag".
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getBaseContext() == null) return;
            switch (msg.what) {
                case StatusBar.STATUS_BAR_EVENT:
                    int requestActidx = (int) msg.obj;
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
        // Every slider, colour and switch handler below updates this one object, so it has to be
        // loaded first.
        pDevSetPara = FlashUtile.getSetPara();
        setContentView(R.layout.activity_dev_face_set);
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
        appStatusBar.updateBntTime(-1);
        appStatusBar.setBntEvtHandler(mHandler);


        pTimerSelectVal = findViewById(R.id.textViewSelectTime);
        pTimeProgress = findViewById(R.id.verticalProgressTime);
        // The range is 0 to 60 minutes, and the label shows the value as "N:00".
        pTimeProgress.setParameter(0, 60, true, true);
        pTimeProgress.setProgress(pDevSetPara.getTime());
        pTimerSelectVal.setText(Integer.toString(pDevSetPara.getTime()) + ":00");

        pTimeProgress.setOnEventListener(new VerticalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int pos) {
                pTimerSelectVal.setText(Integer.toString(pos) + ":00");
                // Each move is saved at once by writing the whole shared pDevSetPara. That also
                // saves any colour or brightness picked earlier.
                pDevSetPara.setTime(pos);
                FlashUtile.setSetPara(pDevSetPara);
            }
        });


        pPemfSelectVal=findViewById(R.id.textViewSelectIntensity);
        pPemfProgress = findViewById(R.id.verticalProgressIntensity);
        // Intensity is stored as a gear from 0 to 4. It becomes 1 to 5 in the RunPara when the run
        // starts.
        pPemfProgress.setParameter(0, 4, true, true);
        pPemfProgress.setProgress(pDevSetPara.getFacePemfVal());
        setIntensitySelectVal(pDevSetPara.getFacePemfVal());

        pPemfProgress.setOnEventListener(new VerticalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int pos) {
                setIntensitySelectVal(pos);
                pDevSetPara.setFacePemfVal(pos);
                FlashUtile.setSetPara(pDevSetPara);
            }
        });
        pBrainColorSet=findViewById(R.id.LayoutFaceColorSet);
        pBrainColorSet.setEventListener(new FaceColorPan.OnEventListener() {
            @Override
            public void colorSelect(int color, int bright) {
                // Splits the packed RGB colour into channels and turns brightness 0–100 into
                // alpha. For example, brightness 50 gives 50*255/100 = 127.
                int r=color>>16&0xFF;
                int g=color>>8&0xFF;
                int b=color&0xFF;
                int xalpha=bright*255/100;

                int xcolor= Color.argb(xalpha,r,g,b);
                pDevControl.setXBrainColor(xcolor);
                pDevSetPara.setBrainColor(color);
                pDevSetPara.setBrightVal(bright);
            }
        });
        // The colour listener above uses pDevControl, and the switch callbacks below use the two
        // masks assigned after it. All must be set before the user interacts.
        pDevControl=findViewById(R.id.LayoutFaceControl);
        pDevControl.setEventListener(new FaceControl.OnEventListener() {
            @Override
            public void startRunPhysio() {
                devStartRunPhysio("Custom", Device.Run_Program.Custom);
            }

            @Override
            public void openColorSelect(boolean isOpen) {
            }

            // Turning light on hides the colour-panel mask, and turning it off shows the mask
            // again over the panel.
            @Override
            public void lightStateChange(boolean isOn) {
                setMaskState(pColorPanMask,isOn);
            }
            @Override
            public void pemfStateChange(boolean isOn) {
                setMaskState(pIntensityMask,isOn);
            }

        });
        pColorPanMask=findViewById(R.id.layoutFaceColorPanMask);
        pColorPanMask.setAlpha(0.7f);

        pIntensityMask=findViewById(R.id.layoutProgressIntensityMask);
        pIntensityMask.setAlpha(0.7f);

        // The masks start out matching the saved light and PEMF switch states.
        setMaskState(pColorPanMask,pDevSetPara.isLight());
        setMaskState(pIntensityMask,pDevSetPara.isPemfSwitch());
        setAutoTestSize();
    }

    /**
     * Lets the timer and PEMF titles scale uniformly in 1 px steps, between the menu minimum and
     * the level-one title font size, both in pixels.
     */
    private void setAutoTestSize(){
        int maxSize=(int)getResources().getDimension(R.dimen.title_one_level_font_size);
        int minSize=(int)getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        TextView pTimerTitle=findViewById(R.id.textViewTimer);
        TextView pPemfTitle=findViewById(R.id.textViewPEMF);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(pTimerTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pTimerTitle,minSize,maxSize,1,TypedValue.COMPLEX_UNIT_PX);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(pPemfTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pPemfTitle,minSize,maxSize,1,TypedValue.COMPLEX_UNIT_PX);

    }
    @Override
    protected void onResume() {
        super.onResume();
        appStatusBar.RefreshClockDisp();
        appStatusBar.setlockSelectTime(false);
    }

    /**
     * isOn=true makes the mask INVISIBLE, so the panel beneath can be seen. false makes it
     * VISIBLE, so it covers the panel.
     */
    private void setMaskState(View mask,boolean isOn) {
        if (isOn) {
            mask.setVisibility(View.INVISIBLE);
        } else {
            mask.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Labels the slider with the table entry at gear+1, so gear 0 shows index 1 and gear 4 shows
     * index 5. Gears above 4 leave the label unchanged.
     */
    private void setIntensitySelectVal(int gear){
        if(gear>4) return;
        pPemfSelectVal.setText(String.valueOf(pIntensitys[gear + 1]));
    }

    /**
     * Needs PEMF or light to be on. Otherwise it shows a long white-text toast and returns. If
     * either is on, it stores the switch states, fills and saves the RunPara and opens DevRun.
     */
    private void devStartRunPhysio(String mode, Device.Run_Program program_type) {
        Log.i(TAG, "devStartRunPhysio" + " mode:" + mode + " program:" + program_type);
        boolean pemf = pDevControl.getPemfVal();
        boolean light = pDevControl.getLightVal();

        if (!pemf && !light) {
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
        // Tones are always off for the face device, whatever was stored before.
        pDevSetPara.setTones(false);
        pDevSetPara.setLight(pDevControl.getLightVal());
        pDevSetPara.setPemfSwitch(pDevControl.getPemfVal());
        pDevSetPara.setBrainWork(true);
        FlashUtile.setSetPara(pDevSetPara);

        runPara.setDevType(Device.Dev_Type.Face);

        runPara.setTime(pDevSetPara.getTime());
        // Turns the 0–4 gear into a 1–5 intensity. For example, a stored gear of 2 is sent as 3.
        runPara.setIntensity(pDevSetPara.getFacePemfVal()+1);

        // -1 is passed when light is off. Otherwise the stored raw RGB colour is passed, with
        // brightness sent separately.
        int color=-1;
        if(pDevSetPara.isLight()){
            color =pDevSetPara.getBrainColor();
        }

        runPara.setBrainWork(pDevSetPara.isBrainWork(), pDevSetPara.getBrightVal(), color);
        runPara.setTones(pDevSetPara.isTones());
        runPara.setPemf(pDevSetPara.isPemfSwitch());

        runPara.setLight(pDevSetPara.isLight());
        runPara.setIsSimp(false);

        // RunPara is saved before DevRun opens, because the intent carries only the mode string.
        FlashUtile.setRunPara(runPara);


        Intent intent = new Intent(pageContext, DevRun.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }
}
