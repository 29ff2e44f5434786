/*
 * Wraps the bed control panel layout: a start button and one slider switch that turns the first
 * automatic timer on or off. On construction it inflates the layout, then reads timer 0 from
 * FlashUtile to set the switch and paint its frame before isInitObj is raised, so that first pass
 * only paints. Later switch changes repaint the frame, write the flag back to timer 0 and notify
 * the listener through autoTimeStateChange, while the start button calls startRunPhysio. The
 * switch path calls the listener without a null check, so setEventListener must run before the
 * switch is used.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.AutoTimer;
import com.ralrivo.imrsnext.data.FlashUtile;

public class BedControl extends LinearLayout {
    private static String TAG="BedControl";
    private Context pageContext;
    private ImageButton pMainDevBnt;
    private Button pStartBnt;
    private SliderSwitch pAutoTimeSwitch;
    private ConstraintLayout pAutoTimeLayout;
    private OnEventListener pEventListener;

    public BedControl(Context context) {
        super(context);
        pageContext=context;
        initObjView();
    }

    public BedControl(Context context, AttributeSet attrs) {
        super(context,attrs);
        pageContext=context;
        initObjView();
    }

    /**
     * Inflates uiobj_bed_control into this view itself, so objView is this layout and the lookups
     * find its children; event wiring follows only once every field is set.
     */
    private void initObjView(){
        LayoutInflater inflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View objView = inflater.inflate(R.layout.uiobj_bed_control,this);

        pMainDevBnt=objView.findViewById(R.id.imageButtonMainDev);
        pStartBnt=objView.findViewById(R.id.buttonStart);
        pAutoTimeSwitch=objView.findViewById(R.id.sliderSwitchAutoTimeSwitch);
        pAutoTimeLayout=objView.findViewById(R.id.constraintLayoutAutoTime);
        initObjEvent();
    }
    private boolean isInitObj=false;
    private void  initObjEvent(){
        pAutoTimeSwitch.setEventListener(sliderSwitchListener);
        pAutoTimeSwitch.setSwitchState(FlashUtile.getAutoTimer(0).isOpenFun());
        // Runs while isInitObj is still false, so it only paints the frame to match the stored
        // state and neither writes timer 0 back nor calls the listener.
        setSwitchState(pAutoTimeSwitch,FlashUtile.getAutoTimer(0).isOpenFun());

        pStartBnt.setOnClickListener(bntClickListener);
        isInitObj=true;
    }
    SliderSwitch.OnEventListener  sliderSwitchListener=new SliderSwitch.OnEventListener() {
        @Override
        public void SwitchChange(View view, boolean switchState) {
            setSwitchState(view,switchState);
        }
    };

    /**
     * Reacts only to the auto-time switch id; frame 3 marks on and frame 2 marks off. The
     * read-modify-write on timer 0 changes only its open flag and stores the rest as FlashUtile
     * returned it.
     */
    private void setSwitchState(View v,boolean switchState){
        if(v.getId()==R.id.sliderSwitchAutoTimeSwitch){
            if(switchState){
                pAutoTimeLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
            }else{
                pAutoTimeLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
            }
            if(isInitObj){
                AutoTimer newTimer=FlashUtile.getAutoTimer(0);
                newTimer.setOpenFun(switchState);
                FlashUtile.setAutoTimer(0,newTimer);
                pEventListener.autoTimeStateChange(switchState);
            }
        }
    }

    View.OnClickListener bntClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view other than the start button are ignored.
            if(v.getId()==R.id.buttonStart) {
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
     * Returns what the switch shows, which can differ from stored timer 0 if the timer changed
     * elsewhere and updateAutoTimeView has not run since.
     */
    public boolean getAutoTimeVal(){
        return pAutoTimeSwitch.getSwitchState();
    }
    /**
     * Resyncs switch and frame from stored timer 0 without writing anything back or notifying the
     * listener here.
     */
    public void updateAutoTimeView(){
        boolean isOpen= FlashUtile.getAutoTimer(0).isOpenFun();
        pAutoTimeSwitch.setSwitchState(isOpen);
        if(isOpen){
            pAutoTimeLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_3));
        }else{
            pAutoTimeLayout.setBackground(getResources().getDrawable(R.drawable.background_frame_2));
        }

    }

    public interface OnEventListener{
        void startRunPhysio();
        void autoTimeStateChange(boolean isOpen);
    }
}
