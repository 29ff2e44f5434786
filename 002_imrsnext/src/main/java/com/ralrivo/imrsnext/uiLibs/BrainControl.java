/*
 * Drives the brain device panel: a tones switch, a light switch, a start button and a color button
 * whose background previews the stored color at the stored brightness. Construction inflates the
 * layout, then sets both switches from SetingPara and paints their frames while isInitObj is
 * false, so nothing is written back during setup. After that each switch change repaints its frame
 * and saves its flag into SetingPara, and the light switch also shows or hides the color button.
 * Button clicks go to the listener, which can later push a new preview color through
 * setXBrainColor.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.SetingPara;

public class BrainControl extends LinearLayout {
    private static String TAG="DevControl";
    private Context pageContext;

    private ImageButton pDevXBranBnt;
    private Button pStartBnt;
    private SliderSwitch pTonesSwitch;
    private ConstraintLayout pTonesLayout;
    private SliderSwitch pLightSwitch;
    private ConstraintLayout pLightLayout;
    private Button pSelectColorBnt;
    private OnEventListener pEventListener;
    public BrainControl(Context context) {
        super(context);
        pageContext=context;
        initObjView();
    }

    public BrainControl(Context context, AttributeSet attrs) {
        super(context,attrs);
        pageContext=context;
        initObjView();
    }

    private void initObjView(){
        LayoutInflater inflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View objView = inflater.inflate(R.layout.uiobj_brain_control,this);

        pDevXBranBnt=objView.findViewById(R.id.imageButtonDevXBran);
        pStartBnt=objView.findViewById(R.id.buttonStart);
        pTonesSwitch=objView.findViewById(R.id.sliderSwitchTonesSwitch);
        pLightSwitch=objView.findViewById(R.id.sliderSwitchLightSwitch);
        pSelectColorBnt=objView.findViewById(R.id.buttonSelectColor);
        pTonesLayout=objView.findViewById(R.id.constraintLayoutTones);
        pLightLayout=objView.findViewById(R.id.constraintLayoutLight);
        initObjEvent();
    }

    private boolean isInitObj=false;

    private void  initObjEvent(){
        pTonesSwitch.setEventListener(sliderSwitchListener);
        pTonesSwitch.setSwitchState(FlashUtile.getSetPara().isTones());
        // Setup calls run before isInitObj is set, so they only paint frames and, for the light
        // switch, set the color button's visibility.
        setSwitchState(pTonesSwitch,FlashUtile.getSetPara().isTones());
        pLightSwitch.setEventListener(sliderSwitchListener);
        pLightSwitch.setSwitchState(FlashUtile.getSetPara().isLight());
        setSwitchState(pLightSwitch,FlashUtile.getSetPara().isLight());

        pStartBnt.setOnClickListener(bntClickListener);
        pSelectColorBnt.setOnClickListener(bntClickListener);
        // The stored color is packed RGB; for example brightness 50 and color 0xFF8000 give alpha
        // 50*255/100 = 127 after integer division, with red 255, green 128 and blue 0.
        int color=FlashUtile.getSetPara().getBrainColor();
        // brightness percentage becomes the alpha channel of the stored RGB color
        setSelectColorBntBG(Color.argb((FlashUtile.getSetPara().getBrightVal()*255/100),
                color>>16&0xff
                ,color>>8&0xff
                ,color&0xff));
        isInitObj=true;
    }
    SliderSwitch.OnEventListener  sliderSwitchListener=new SliderSwitch.OnEventListener() {
        @Override
        public void SwitchChange(View view, boolean switchState) {
            setSwitchState(view,switchState);
        }
    };

    /**
     * Dispatches on the switch id and ignores any other view; for both switches frame 3 means on
     * and frame 2 means off.
     */
    private void setSwitchState(View v,boolean switchState){
        if(v.getId()==R.id.sliderSwitchTonesSwitch){
            if(switchState){
                pTonesLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
            }else{
                pTonesLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
            }
            if(isInitObj){
                // No listener is told about tone or light changes; the new flags are only saved
                // into SetingPara.
                SetingPara mSet= FlashUtile.getSetPara();
                mSet.setTones(switchState);
                FlashUtile.setSetPara(mSet);
            }
        }else if(v.getId()==R.id.sliderSwitchLightSwitch){
            if(switchState){
                pLightLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
                // INVISIBLE keeps the color button's space in the layout, so the panel does not
                // reflow when light is toggled.
                pSelectColorBnt.setVisibility(View.VISIBLE);
            }else{
                pLightLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
                pSelectColorBnt.setVisibility(View.INVISIBLE);
            }
            if(isInitObj){
                SetingPara mSet= FlashUtile.getSetPara();
                mSet.setLight(switchState);
                FlashUtile.setSetPara(mSet);
            }
        }
    }

    View.OnClickListener bntClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.buttonSelectColor) {
                if(pEventListener!=null){
                    // The argument is always false on this path.
                    pEventListener.openColorSelect(false);
                }
            }else if(v.getId()==R.id.buttonStart){
                if(pEventListener!=null){
                    pEventListener.startRunPhysio();
                }
            }
        }
    };
    public void setEventListener(OnEventListener listener){
        pEventListener=listener;
    }
    /**
     * Both getters read the switches' displayed state rather than SetingPara.
     */
    public boolean getTonesVal(){
        return pTonesSwitch.getSwitchState();
    }
    public boolean getLightVal(){
        return pLightSwitch.getSwitchState();
    }

    private float radius = getResources().getDimension(R.dimen.view_radius_val);
    /**
     * Builds a fresh rounded drawable on each call with the corner radius from view_radius_val, so
     * no drawable is shared between calls.
     */
    private void setSelectColorBntBG(int color){
        float r = getResources().getDimension(R.dimen.view_radius_val);
        GradientDrawable shape= new GradientDrawable();
        shape.setCornerRadius(r);
        shape.setColor(color);
        pSelectColorBnt.setBackground(shape);
    }
    /**
     * Takes a full ARGB int as is, so a caller wanting brightness shown must fold it into the
     * alpha channel the way initObjEvent does.
     */
    public void setXBrainColor(int color){
        setSelectColorBntBG(color);
    }

    public interface OnEventListener{
        void startRunPhysio();
        void openColorSelect(boolean isOpen);
    }
}
