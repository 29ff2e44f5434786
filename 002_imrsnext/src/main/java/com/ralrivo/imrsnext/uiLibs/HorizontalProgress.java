/*
 * Shows a value between a minimum and a maximum as a bar inside an inflated layout that also holds
 * plus and minus buttons, and lets the user change the value with those buttons or by touching or
 * dragging across the bar. Each button or touch change keeps the value in range, redraws the bar
 * and reports the new value to the optional listener. Drawing needs the pixel width of one step,
 * which is known only once the bar layout has a width, so onLayout recomputes it and draws again.
 * With pIsHr set the bar is built from one segment per step; otherwise it is a single child whose
 * width grows with the value.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralrivo.imrsnext.R;

public class HorizontalProgress extends LinearLayout implements View.OnClickListener {

    private static String TAG = "HorizontalProgress";
    /**
     * Used both to inflate the layout and to create the bar's child views in drawProgress.
     */
    private Context pageContext;
    private ImageButton pAddImageBnt;
    private ImageButton pDiffImageBnt;
    private LinearLayout pProgressLayout;
    /**
     * Bar width in pixels as of the last layout pass; touches to the right of pProgressStartX plus
     * this width are ignored.
     */
    private int mBodyWidth;
    private int pMaxVal = 100;
    private int pMinVal = 0;
    private int pCurVal = 0;
    /**
     * Pixels per step, bar width divided by (max - min); it stays 0 until the bar has been laid
     * out, and drawProgress draws nothing while it is 0.
     */
    private float pEachWidth = 0;
    /**
     * Left edge of the bar in this view's coordinates, computed as if the bar were centred
     * horizontally; touch x values are measured from here.
     */
    private float pProgressStartX = 0;
    private boolean pIsHr = false;
    private OnEventListener listener;

    public HorizontalProgress(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public HorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    private void initObjView(){
        LayoutInflater mInflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.uiobj_horizontal_progress, this);
        pAddImageBnt = view.findViewById(R.id.imageButtonAdd);
        pAddImageBnt.setOnClickListener(this);
        pDiffImageBnt = view.findViewById(R.id.imageButtonDiff);
        pDiffImageBnt.setOnClickListener(this);
        pProgressLayout = view.findViewById(R.id.LayoutHorizontalProgress);
    }

    @Override
    public void onClick(View view) {
        // Each press moves exactly one step and is ignored at the bound, so the listener only
        // hears of presses that changed the value.
        if (view.getId() == R.id.imageButtonAdd) {
            if (pCurVal < pMaxVal) {
                pCurVal ++;
                drawProgress();
                if (listener != null) {
                    listener.onProgressChange(pCurVal);
                }
            }
        }
        else if (view.getId() == R.id.imageButtonDiff) {
            if (pCurVal > pMinVal) {
                pCurVal --;
                drawProgress();
                if (listener != null) {
                    listener.onProgressChange(pCurVal);
                }
            }
        }
    }

    private void countEachWidth(){
        // An empty or inverted range keeps the previous step width rather than dividing by zero or
        // a negative count; a 300 px bar over 0..100 gives 3.0 px.
        if (pMaxVal > pMinVal) {
            pEachWidth = (float)pProgressLayout.getWidth() / (float)(pMaxVal - pMinVal);
        }
    }

    /**
     * The value is reset to the new minimum; if this runs before layout the bar width is 0, so
     * nothing is drawn until onLayout recomputes the step.
     */
    public void setParameter(int _min, int _max, boolean _isHR){
        pMinVal = _min;
        pMaxVal = _max;
        pIsHr = _isHR;
        pCurVal = pMinVal;
        countEachWidth();
    }

    /**
     * Redraws without calling the listener, so the listener only sees changes made by the user.
     */
    public void setProgress(int _progress){
        pCurVal = _progress;
        drawProgress();
    }

    public int getProgress(){
        return pCurVal;
    }

    public void setOnEventListener(OnEventListener eventListener){
        listener = eventListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The step width depends on the bar width, so it is recomputed and redrawn only when the
        // bounds change.
        if (changed) {
            countEachWidth();
            drawProgress();
        }

        mBodyWidth = pProgressLayout.getWidth();
        // For a 400 px view and a 300 px bar the start is 50; the int subtraction and division
        // happen before the result is stored as a float.
        pProgressStartX = (this.getWidth() - pProgressLayout.getWidth()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    /**
     * Down, move and up all set the value from x, and returning true keeps the rest of the gesture
     * coming to this view.
     */
    public boolean onTouchEvent(MotionEvent event){

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEventDrawProgress((int) event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventDrawProgress((int) event.getX());
                break;
            case MotionEvent.ACTION_UP:
                onTouchEventDrawProgress((int) event.getX());
                break;
            default:
                break;
        }

        return true;
    }

    private void onTouchEventDrawProgress(int x){
        // Touches past either end are dropped rather than clamped, so dragging off the bar leaves
        // the last in-range value.
        if (x < pProgressStartX ) {
            return;
        }

        if (x > (mBodyWidth + pProgressStartX)) {
            return;
        }

        // Adding half a step rounds to the nearest step, which counts from the minimum, e.g. step
        // 3.0, minimum 0 and offset 7 give (7 + 1.5) / 3 = 2.83, so the value is 2.
        pCurVal = pMinVal + (int)((x - pProgressStartX + (pEachWidth / (float)2)) / pEachWidth);
        // These clamps keep the result inside min..max whatever the step width and rounding
        // produce.
        if (pCurVal < pMinVal) {
            pCurVal = pMinVal;
        }

        if (pCurVal > pMaxVal) {
            pCurVal = pMaxVal;
        }

        drawProgress();

        if (listener != null) {
            listener.onProgressChange(pCurVal);
        }
    }

    private void drawProgress(){

        // Before the first layout there is no step width, so there is nothing to size.
        if (pEachWidth == 0) {
            return;
        }

        if (pIsHr) {
            // Segment mode rebuilds every child on each draw, one per step above the minimum.
            pProgressLayout.removeAllViews();
            if (pCurVal - pMinVal > 0) {
                // Each step is split into a gap of 20 percent on its left and a filled body, both
                // truncated to whole pixels.
                int BodyXSpace = (int)(pEachWidth * 0.2);
                int BodyWidth = (int) (pEachWidth - BodyXSpace);

                // overPlus is the pixels lost to truncation: a 305 px bar over 10 steps gives step
                // 30.5, gap 6, body 24, so 30 * 10 = 300 and overPlus is 5.
                int overPlus = (BodyWidth + BodyXSpace) * (pMaxVal - pMinVal);
                overPlus = pProgressLayout.getWidth() - overPlus;

                for (int i=0; i<pCurVal - pMinVal; i++) {
                    View pTempBody = new View(pageContext);
                    LinearLayout.LayoutParams layoutParams;
                    // The first overPlus segments get one extra pixel, so a full bar spans the
                    // whole layout width.
                    if (i < overPlus) {
                        layoutParams = new LinearLayout.LayoutParams(BodyWidth + 1, LayoutParams.MATCH_PARENT);
                    }
                    else {
                        layoutParams = new LinearLayout.LayoutParams(BodyWidth, LayoutParams.MATCH_PARENT);
                    }

                    layoutParams.setMargins(BodyXSpace, 0, 0, 0);
                    pTempBody.setLayoutParams(layoutParams);
                    pTempBody.setBackgroundColor(getResources().getColor(R.color.white));
                    pProgressLayout.addView(pTempBody);
                }
            }
        }
        else {
            // Continuous mode uses one child of width step * (value - min), e.g. 3.0 * 25 = 75 px;
            // it is created on the first draw and only resized afterwards.
            int BodyWidth = (int)(pEachWidth * (pCurVal - pMinVal));
            if (pProgressLayout.getChildCount() == 0) {
                View pTempBody = new View(pageContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BodyWidth, LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);
                pTempBody.setLayoutParams(layoutParams);
                pTempBody.setBackgroundColor(getResources().getColor(R.color.white));
                pProgressLayout.addView(pTempBody);
            }
            else {
                View pTempBody = pProgressLayout.getChildAt(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pTempBody.getLayoutParams();
                layoutParams.width = BodyWidth;
                pTempBody.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Called with the new value after a button press or touch changes it.
     */
    public interface OnEventListener{
        void onProgressChange(int _progress);
    }
}
