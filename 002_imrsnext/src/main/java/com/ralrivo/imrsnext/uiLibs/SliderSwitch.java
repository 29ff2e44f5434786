/*
 * Draws an on/off switch whose knob image slides sideways in a short animation. A click anywhere
 * on the control flips the state, animates the knob and then notifies the listener with the new
 * state. setSwitchState changes and animates the state without notifying, so callers can load a
 * stored value silently.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrivo.imrsnext.R;

public class SliderSwitch extends LinearLayout implements View.OnClickListener{
    private Context pageContext;
    private static String TAG = "DevControl";
    private ImageView pSliderBlock;
    /**
     * Starts off, and the knob keeps its layout position until the first change animates it.
     */
    private boolean pSwitchState=false;
    private OnEventListener pEventListener;
    //自定义接口
    public interface OnEventListener {
        void SwitchChange(View view, boolean switchState);
    }

    public SliderSwitch(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public SliderSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    private void initObjView() {
        LayoutInflater inflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.uiobj_slider_switch, this);

        pSliderBlock= view.findViewById(R.id.imageViewslideSwitch);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Log.d(TAG,"onClick: ");
        pSwitchState = !pSwitchState;
        changeSwitchState();
        // view is this switch, since the click listener is set on itself, so listeners can compare
        // its id.
        if(pEventListener!=null)  pEventListener.SwitchChange(view,pSwitchState) ;
    }

    public void setEventListener(OnEventListener listener) {
        pEventListener = listener;
    }

    public void setSwitchState(boolean val){
        pSwitchState =val;
        changeSwitchState();
    }
    public boolean getSwitchState(){
        return pSwitchState;
    }

    private void changeSwitchState(){
        float toXDelta ;
        float fromXDelta;

        if(pSwitchState) {
            pSliderBlock.setImageDrawable(getResources().getDrawable(R.drawable.slide_switch_on));
            fromXDelta =0.0f;
            // Offsets are in pixels: the knob moves 48 px (100 - 52) to the right when on, and
            // back to 0 when off.
            toXDelta = 100.0f - 52;
        } else{
            pSliderBlock.setImageDrawable(getResources().getDrawable(R.drawable.slide_switch_off));
            fromXDelta = 100.0f - 52;
            toXDelta = 0.0f;
        }
        // Every state change, even setting the same state again, replays the move from the
        // opposite end.
        Animation transAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0.0f, 0.0f);
        transAnimation.setDuration(200);
        transAnimation.setRepeatCount(0);
        // Fill-after holds the knob at its end position, because a TranslateAnimation doesn't move
        // the view itself.
        transAnimation.setFillAfter(true);
        pSliderBlock.startAnimation(transAnimation);
    }
}
