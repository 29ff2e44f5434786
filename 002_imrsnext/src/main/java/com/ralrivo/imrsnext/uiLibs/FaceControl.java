/*
 * Builds a panel with two on/off sliders and two buttons inflated into this layout, and keeps it
 * in step with the settings object held by FlashUtile. At construction the sliders and the colour
 * button's fill are loaded from those settings. Later slider changes restyle the matching frame,
 * write the new state back to the settings and tell the listener. Button clicks are only passed on
 * to the listener. During construction no listener can be set yet, so loading the saved states
 * fires no callbacks.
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

public class FaceControl extends LinearLayout {
    private static String TAG = "FaceControl";
    private Context pageContext;
    private ImageButton pDevXBranBnt;
    private Button pStartBnt;
    private SliderSwitch pPemfSwitch;
    private SliderSwitch pLightSwitch;
    private Button pSelectColorBnt;
    private ConstraintLayout pPemfLayout;
    private ConstraintLayout pLightLayout;

    private OnEventListener pEventListener;
    /**
     * Stays false while initObjEvent loads the saved states, so setSwitchState restyles the panel
     * without saving the same values back; it is set true at the end of initObjEvent.
     */
    private boolean isInitObj=false;
    private float radius;

    public FaceControl (Context context) {
        super(context);
        this.pageContext = context;
        initObjView();
    }

    public FaceControl (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageContext = context;
        initObjView();
    }

    /**
     * Inflates the layout with this view as its root, so the children found here live inside this
     * control; the lookups must run before initObjEvent, which uses them.
     */
    private void initObjView(){
        radius = getResources().getDimension(R.dimen.view_radius_val);

        LayoutInflater inflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.uiobj_face_control, this);
        pDevXBranBnt = view.findViewById(R.id.imageButtonDevXBran);
        pStartBnt =  view.findViewById(R.id.buttonStart);
        pPemfSwitch = view.findViewById(R.id.sliderSwitchPemfSwitch);
        pLightSwitch = view.findViewById(R.id.sliderSwitchLightSwitch);
        pSelectColorBnt = view.findViewById(R.id.buttonSelectColor);
        pPemfLayout = view.findViewById(R.id.constraintLayoutPemf);
        pLightLayout = view.findViewById(R.id.constraintLayoutLight);

        initObjEvent();
   }

    /**
     * Each slider gets the shared listener and its saved state, then setSwitchState is called
     * directly so the frame background and colour button visibility match that state from the
     * start.
     */
    private void initObjEvent(){
        pPemfSwitch.setEventListener(sliderSwitchListener);
        pPemfSwitch.setSwitchState(FlashUtile.getSetPara().isPemfSwitch());
        setSwitchState(pPemfSwitch,FlashUtile.getSetPara().isPemfSwitch());

        pLightSwitch.setEventListener(sliderSwitchListener);
        pLightSwitch.setSwitchState(FlashUtile.getSetPara().isLight());
        setSwitchState(pLightSwitch,FlashUtile.getSetPara().isLight());

        pStartBnt.setOnClickListener(bntClickListener);
        pSelectColorBnt.setOnClickListener(bntClickListener);

        int clrVal = FlashUtile.getSetPara().getBrainColor();
        int brightVal = FlashUtile.getSetPara().getBrightVal();
        // Brightness is a percentage turned into an alpha byte with integer division, e.g. 50
        // gives 50*255/100 = 127 and 100 gives 255.
        int alpha = brightVal*255/100;
        // Shift binds tighter than &, so each channel is one byte of the saved RGB value; 0xFF8000
        // gives red 255, green 128, blue 0.
        int redValue = clrVal>>16 & 0xFF;
        int greenValue = clrVal>> 8 & 0xFF;
        int blueValue = clrVal & 0xFF;
        setSelectColorBntBG(Color.argb(alpha,redValue,greenValue,blueValue));

        isInitObj=true;
    }

    public void setEventListener(OnEventListener listener) {
        pEventListener = listener;
    }

    public boolean getPemfVal(){
        return pPemfSwitch.getSwitchState();
    }

    public boolean getLightVal(){
        return pLightSwitch.getSwitchState();
    }

    /**
     * Uses the given ARGB colour as it is, so its alpha is not derived from brightness the way it
     * is at start-up.
     */
    public void setXBrainColor(int color){
        this.setSelectColorBntBG(color);
    }

    private void setSelectColorBntBG(int color){
        // Each call makes a new rounded drawable with the dimension radius, replacing the button's
        // previous background.
        float radius = getResources().getDimension(R.dimen.view_radius_val);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        pSelectColorBnt.setBackground(gradientDrawable);
    }

    /**
     * Acts only on the two slider ids: for each it picks the active or idle frame drawable, saves
     * the state by reading, changing and storing the whole settings object, then notifies the
     * listener if one is set.
     */
    private void setSwitchState(View view, boolean isOn){
        if(view.getId() == R.id.sliderSwitchPemfSwitch) {
            if(isOn){
                pPemfLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
            }else{
                pPemfLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
            }

            if(isInitObj){
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setPemfSwitch(isOn);
                FlashUtile.setSetPara(setingPara);
            }

            if(pEventListener!=null){
                pEventListener.pemfStateChange(isOn);
            }
        }else if( view.getId() == R.id.sliderSwitchLightSwitch){
            if(isOn){
                pLightLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
                pSelectColorBnt.setVisibility(View.VISIBLE);
            }else{
                pLightLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
                // INVISIBLE hides the colour button while light is off but keeps its space in the
                // layout.
                pSelectColorBnt.setVisibility(View.INVISIBLE);
            }
            if(isInitObj) {
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setLight(isOn);
                FlashUtile.setSetPara(setingPara);
            }
            if(pEventListener!=null) {
                pEventListener.lightStateChange(isOn);
            }
        }
    }

    /**
     * One listener serves both sliders; setSwitchState tells them apart by view id.
     */
    SliderSwitch.OnEventListener sliderSwitchListener = new SliderSwitch.OnEventListener() {
        @Override
        public void SwitchChange(View view, boolean isOn) {
            setSwitchState(view,isOn);
        }
    };


    View.OnClickListener bntClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, clicks on either button do nothing.
            if (v.getId() == R.id.buttonStart) {
                if(pEventListener!=null)
                    pEventListener.startRunPhysio();
            } else if (v.getId() == R.id.buttonSelectColor) {
                if(pEventListener!=null)
                    pEventListener.openColorSelect(true);
            }
        }
    };


    /**
     * Callbacks to the hosting screen: a start request, the two slider changes and a request to
     * open colour selection, which this control only sends with true.
     */
    public interface OnEventListener {
        public abstract void startRunPhysio();
        public abstract void pemfStateChange(boolean isOn);
        public abstract void lightStateChange(boolean isOn);
        public abstract void openColorSelect(boolean isOpen);
    }
}
