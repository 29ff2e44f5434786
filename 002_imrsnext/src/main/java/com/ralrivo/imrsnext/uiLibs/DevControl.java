/*
 * A compound LinearLayout that inflates uiobj_dev_control into itself and wires up a main-device
 * button, three SliderSwitch toggles (brain work, tones, light), a start button and two color
 * buttons. The constructor inflates the views, sets up autosizing on the start button, then loads
 * each switch's starting state from FlashUtile's SetingPara. isInitObj stays false until that load
 * finishes, so the first pass only updates the visuals. After that, switch changes and
 * setXBrainDevState write the new state back with a get/modify/set of SetingPara, while button
 * clicks and brain-switch changes go to the single OnEventListener.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.SetingPara;

public class DevControl extends LinearLayout {
    private static String TAG = "DevControl";
    private Context pageContext;

    private ImageButton pMainDevBnt;
    private ConstraintLayout pDevXBranLayout;
    private SliderSwitch pOpenXBrain;
    private ConstraintLayout pXBrainSetLayout;
    private Button pStartBnt;
    private ConstraintLayout pTonesLayout;
    private SliderSwitch pTonesSwitch;
    private ConstraintLayout pLightLayout;
    private SliderSwitch pLightSwitch;
    private ImageButton pLightSetBnt;
    private Button pSelectColorBnt;

    /**
     * Callbacks to the host: mainDevClick, openColorSelect and startRunPhysio come from button
     * clicks, and brainStateChange comes from the brain branch of setSwitchState. openColorSelect
     * gets false from the light-set button and true from the select-color button.
     */
    public interface OnEventListener{
        public void mainDevClick();
        public void brainStateChange(boolean brainWork);
        public void startRunPhysio();
        public void openColorSelect(boolean isOpen);
    }
    private OnEventListener pEventListener;

    /**
     * Guards persistence: while false, setSwitchState and setXBrainDevState change only the views
     * and leave SetingPara alone. It is set at the end of initObjEvent, so applying the stored
     * states at startup does not write them straight back.
     */
    private boolean isInitObj = false;
    public DevControl(@NonNull Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }
    public DevControl(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        pageContext = context;
        initObjView();
    }


    /**
     * Inflates with this view as the root, so the children found below live inside this control.
     * Every field must be assigned before setAutoTestSize and initObjEvent run, because both
     * dereference them.
     */
    private void initObjView(){
        LayoutInflater mInflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.uiobj_dev_control, this);

        pMainDevBnt = view.findViewById(R.id.imageButtonMainDev);
        pDevXBranLayout = view.findViewById(R.id.constraintLayoutXBran);
        pOpenXBrain = view.findViewById(R.id.sliderSwitchOpenXBrain);
        pStartBnt = view.findViewById(R.id.buttonStart);
        pTonesSwitch = view.findViewById(R.id.sliderSwitchTonesSwitch);
        pLightSwitch = view.findViewById(R.id.sliderSwitchLightSwitch);
        pLightSetBnt = view.findViewById(R.id.ImageButtonLightSet);
        pSelectColorBnt = view.findViewById(R.id.buttonSelectColor);
        pXBrainSetLayout = view.findViewById(R.id.LayoutXBrainSet);
        pTonesLayout = view.findViewById(R.id.constraintLayoutTones);
        pLightLayout = view.findViewById(R.id.constraintLayoutLight);

        setAutoTestSize();
        initObjEvent();
    }

    private void setAutoTestSize(){
        // getDimension returns pixels, hence COMPLEX_UNIT_PX below, and the int casts drop any
        // fraction. The start button's text then scales uniformly between these two bounds in 1 px
        // steps.
        int maxTextSize = (int)getResources().getDimension(R.dimen.menu_bnt_font_size);
        int minTextSize = (int)getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pStartBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pStartBnt,minTextSize,maxTextSize,1,TypedValue.COMPLEX_UNIT_PX);
    }

    private void initObjEvent(){
        pMainDevBnt.setOnClickListener(bntClickListener);

        pOpenXBrain.setEventListener(sliderSwitchListener );
        // Each switch is set on the SliderSwitch itself and then passed through setSwitchState,
        // which applies the matching background and visibility. pEventListener is still null
        // inside the constructor, so the brainStateChange call in setSwitchState reaches no one at
        // this point.
        pOpenXBrain.setSwitchState(FlashUtile.getSetPara().isBrainWork()); //true 打开
        setSwitchState(pOpenXBrain, FlashUtile.getSetPara().isBrainWork());

        pTonesSwitch.setEventListener(sliderSwitchListener);
        pTonesSwitch.setSwitchState(FlashUtile.getSetPara().isTones()); //true 打开
        setSwitchState(pTonesSwitch, FlashUtile.getSetPara().isTones());

        pLightSwitch.setEventListener(sliderSwitchListener);
        pLightSwitch.setSwitchState(FlashUtile.getSetPara().isLight()); //true 打开
        setSwitchState(pLightSwitch,FlashUtile.getSetPara().isLight());
        pLightSetBnt.setOnClickListener(bntClickListener);

        pStartBnt.setOnClickListener(bntClickListener);

        // The stored color is read as 0xRRGGBB and the brightness percent is mapped onto alpha.
        // For example, color 0xFF8040 with brightness 50 gives alpha 255*50/100 = 127 (integer
        // division after the multiply) and channels 0xFF, 0x80, 0x40.
        int colorVal = FlashUtile.getSetPara().getBrainColor();
        int brightVal = FlashUtile.getSetPara().getBrightVal();
        int transVal = 255 * brightVal/100;
        int pBgColor = Color.argb(transVal, colorVal >> 16 & 0xff, colorVal >> 8 & 0xff, colorVal & 0xff);
        setSelectColorBntBG(pBgColor);
        pSelectColorBnt.setOnClickListener(bntClickListener);
        // Set only now, so the setSwitchState calls above skip persisting.
        isInitObj = true;
        // hide the XBrain controls when no XBrain device is connected
        if((ImrsApp.Me().ConnectDev & 0x10) == 0 ){
            // Only visibility changes here; the switch keeps its state and listener, and
            // showXBrainDev can show these three views again.
            pDevXBranLayout.setVisibility(INVISIBLE);
            pOpenXBrain.setVisibility(INVISIBLE);
            pXBrainSetLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Applies one switch's state to the views it controls, choosing the branch by view id; an id
     * that matches none of the three switches is ignored. A row that is on gets background_frame_3
     * and a row that is off gets background_frame_2. Once init has finished, each branch saves its
     * flag with a get/modify/set of SetingPara.
     */
    private void setSwitchState(View swichCom, boolean state){
        if( swichCom.getId() == R.id.sliderSwitchOpenXBrain){
            if(state){
                pXBrainSetLayout.setVisibility(VISIBLE);
                pDevXBranLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
            }else{
                pXBrainSetLayout.setVisibility(INVISIBLE);
                pDevXBranLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
            }
            if(isInitObj){
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setBrainWork(state);
                FlashUtile.setSetPara(setingPara);
            }
            // Runs whether or not init has finished, but only the brain switch notifies the
            // listener; tones and light changes are only saved.
            if(pEventListener!=null) pEventListener.brainStateChange(state);
        }else if(swichCom.getId() == R.id.sliderSwitchTonesSwitch){
            if(state){
                pTonesLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
            }else{
                pTonesLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
            }
            if(isInitObj){
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setTones(state);
                FlashUtile.setSetPara(setingPara);
            }
        }else if(swichCom.getId() == R.id.sliderSwitchLightSwitch){
            if(state){
                pLightLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
                // The light-set and select-color buttons are visible only while the light switch
                // is on.
                pLightSetBnt.setVisibility(VISIBLE);
                pSelectColorBnt.setVisibility(VISIBLE);
            }else{
                pLightLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
                pLightSetBnt.setVisibility(INVISIBLE);
                pSelectColorBnt.setVisibility(INVISIBLE);
            }
            if(isInitObj){
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setLight(state);
                FlashUtile.setSetPara(setingPara);
            }
        }
    }

    /**
     * Shared by all three sliders; the view passed in tells setSwitchState which one changed.
     */
    SliderSwitch.OnEventListener sliderSwitchListener = new SliderSwitch.OnEventListener() {
        @Override
        public void SwitchChange(View v, boolean State) {
            setSwitchState(v, State);
        }
    };

    /**
     * Shared click handler for the four buttons, dispatching by view id; each click is dropped
     * while no listener is registered.
     */
    OnClickListener bntClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.imageButtonMainDev) {
                if (pEventListener != null) pEventListener.mainDevClick();
            }else if(v.getId() == R.id.ImageButtonLightSet){
                if (pEventListener != null) pEventListener.openColorSelect(false);
            }else if(v.getId() == R.id.buttonSelectColor){
                if(pEventListener != null) pEventListener.openColorSelect(true);
            } else if(v.getId() == R.id.buttonStart){
                if(pEventListener !=null) pEventListener.startRunPhysio();
            }
        }
    };

    /**
     * Picks the main device icon by an exact, case-sensitive name match, and any other string
     * falls back to dev_xface. A null type throws NullPointerException from equals.
     */
    public void setMainDevType(String type){
        if(type.equals("Mat")) pMainDevBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xmat_small));
        else if(type.equals("Pillow")) pMainDevBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xpan_small));
        else if(type.equals("Bed")) pMainDevBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xspot_small));
        else pMainDevBnt.setImageDrawable(getResources().getDrawable(R.drawable.dev_xface));
    }

    /**
     * Shows or hides the whole brain row, settings area included, without checking the switch
     * state. Showing it while the switch is off still makes pXBrainSetLayout visible.
     */
    public void showXBrainDev(boolean status){
        if(status) {
            pDevXBranLayout.setVisibility(VISIBLE);
            pOpenXBrain.setVisibility(VISIBLE);
            pXBrainSetLayout.setVisibility(VISIBLE);
        }else{
            pDevXBranLayout.setVisibility(INVISIBLE);
            pOpenXBrain.setVisibility(INVISIBLE);
            pXBrainSetLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * The programmatic counterpart of the brain branch of setSwitchState. It returns early when
     * the switch already matches; otherwise it updates the slider, the views and the stored flag,
     * but does not call brainStateChange.
     */
    public void setXBrainDevState(boolean run){
        if(pOpenXBrain.getSwitchState() == run) return;
        pOpenXBrain.setSwitchState(run);
        if(run){
            pXBrainSetLayout.setVisibility(VISIBLE);
            pDevXBranLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
        }else{
            pXBrainSetLayout.setVisibility(INVISIBLE);
            pDevXBranLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
        }
        if(isInitObj){
            SetingPara setingPara = FlashUtile.getSetPara();
            setingPara.setBrainWork(run);
            FlashUtile.setSetPara(setingPara);
        }
    }

    /**
     * Builds a new rounded GradientDrawable on each call instead of recoloring the existing
     * background.
     */
    private void setSelectColorBntBG(int color){
        float fRadius = getResources().getDimension(R.dimen.view_radius_val);
        GradientDrawable bntBg = new GradientDrawable();
        bntBg.setCornerRadius(fRadius);
        bntBg.setColor(color);
        pSelectColorBnt.setBackground(bntBg);
    }

    public void setEventListener(OnEventListener mEventListener){
        pEventListener = mEventListener;
    }

    /**
     * These three getters read the sliders' current state, not the values stored in SetingPara.
     */
    public boolean getOpenXBrain(){
        return pOpenXBrain.getSwitchState();
    }

    public boolean getTonesVal(){
        return pTonesSwitch.getSwitchState();
    }

    public boolean getLightVal(){
        return pLightSwitch.getSwitchState();
    }

    /**
     * Turns click handling on or off for both color buttons, but only pLightSetBnt is hidden or
     * shown; pSelectColorBnt keeps its visibility. Turning it on does not check the light switch,
     * so the light-set button becomes visible even while light is off.
     */
    public void setChangeColor(boolean status){
        if(status){
            pSelectColorBnt.setOnClickListener(bntClickListener);
            pLightSetBnt.setOnClickListener(bntClickListener);
            pLightSetBnt.setVisibility(VISIBLE);
        }else{
            pSelectColorBnt.setOnClickListener(null);
            pLightSetBnt.setOnClickListener(null);
            pLightSetBnt.setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses the color as a full ARGB value, whereas initObjEvent derives the alpha from the stored
     * brightness.
     */
    public void setXBrainColor(int color){
        setSelectColorBntBG(color);
    }
}
