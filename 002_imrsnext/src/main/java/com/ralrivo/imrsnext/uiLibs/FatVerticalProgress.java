/*
 * Keeps an integer between a minimum and maximum and shows it as a bar growing up from the bottom
 * of an inner layout, built from white child views rather than drawn on a canvas. The top and foot
 * image buttons move the value by one, and a touch sets it from the finger's height; both paths
 * clamp it and notify the listener. Step height comes from the inner layout's measured height, so
 * onLayout recomputes it and redraws once the size is known. setParameter resets the value to the
 * minimum, so it must come before setProgress.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrivo.imrsnext.R;

// Vertical progress bar changed by the top/foot buttons or by touch
public class FatVerticalProgress extends LinearLayout implements View.OnClickListener {
    private static String TAG = "FatVerticalProgress";
    private Context pageContext;
    private ImageView pTopImageBnt;
    private ImageView pFootImageBnt;
    private LinearLayout pProgressLayout;

    private int pMaxVal=100; // 最大值
    private int pMinVal=0; // 最小值
    private int pCurVal=0; // 当前值
    private int mHigh; // 控件高度
    private float pEachHigh=0; // 每一步的高度
    private boolean pIsHr=false; // 分段绘制标记
    /**
     * When true, the lowest value the foot button or a touch can reach is one above the minimum.
     */
    private boolean pAddBase=false;

    private OnEventListener listener;

    public FatVerticalProgress (Context context) {
        super(context);
        this.pageContext = context;

        initObjView();
   }

    public FatVerticalProgress (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageContext = context;

        initObjView();
    }

    private void initObjView(){
        LayoutInflater inflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.uiobj_fat_vertical_progress, this);

        pTopImageBnt = view.findViewById(R.id.imageViewTop);
        pTopImageBnt.setOnClickListener(this);

        pFootImageBnt = view.findViewById(R.id.imageViewFoot);
        pFootImageBnt.setOnClickListener(this);

        pProgressLayout = view.findViewById(R.id.LayoutProgress);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG,"onClick: curVal:"+pCurVal);
        if(v.getId()==R.id.imageViewTop){
            // The value changes and the listener fires only when a step is possible, so a press at
            // the limit does nothing.
            if(pCurVal<pMaxVal) {
                pCurVal += 1;
                drawProgress();
                if (listener != null) {
                    listener.onProgressChange(pCurVal);
                }
            }
        }else if(v.getId()==R.id.imageViewFoot){
                // With pAddBase the floor is min+1, e.g. a 0..60 range stops at 1.
                if(pCurVal>pMinVal+(pAddBase?1:0)) {
                    pCurVal -=1;
                    drawProgress();
                    if (listener != null) {
                        listener.onProgressChange(pCurVal);
                    }
                }
        }
    }

    /**
     * Spreads the range over the inner layout height less 10 pixels, e.g. 610 high and range 0..60
     * give (610-10)/60 = 10.0 per step; an empty or inverted range keeps the previous step.
     */
    private void countEachHigh(){
        if (pMaxVal>pMinVal) {
            pEachHigh = (float)(pProgressLayout.getHeight() - 10) / (pMaxVal - pMinVal);
        }
    }

    /**
     * Resets the value to the minimum even when addBase is set, and recomputes the step from the
     * current height.
     */
    public void setParameter(int min,int max,boolean hr,boolean addBase){
        pMinVal = min;
        pMaxVal = max;
        pIsHr = hr;
        pCurVal = pMinVal;
        pAddBase = addBase;
        countEachHigh();
    }

    /**
     * Stores the value without clamping; only the button and touch paths apply the limits.
     */
    public void setProgress(int val){
        pCurVal = val;
        drawProgress();
    }

    public int getProgress(){
        return pCurVal;
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * Draws nothing itself; the bar is made of child views in the inner layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Step and bar are recomputed only when the bounds changed, while the height used by touch
        // mapping is refreshed on every layout.
        if(changed){
            countEachHigh();
            drawProgress();
        }
        mHigh = pProgressLayout.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEventDrawProgress((int)event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventDrawProgress((int)event.getY());
                break;
            case MotionEvent.ACTION_UP:
                onTouchEventDrawProgress((int)event.getY());
                break;
        }
        return true;
    }

    private void onTouchEventDrawProgress(int y){
        float progLayY = pProgressLayout.getY();
        // Touches above the bar's top or below its bottom edge are ignored and leave the value
        // unchanged.
        if(y<progLayY) return;

        if(y>mHigh+progLayY) return;

        // Distance up from the bar bottom in steps, rounded to nearest, added to min; e.g. mHigh
        // 610, step 10, min 0, bar top 20 and y 325 give (610-305+5)/10 = 31.
        pCurVal = pMinVal + (int)((mHigh - (y-progLayY) + pEachHigh/2)/pEachHigh);
        if(pCurVal<pMinVal+(pAddBase?1:0)) pCurVal = pMinVal+(pAddBase?1:0);
        if(pCurVal>pMaxVal) pCurVal = pMaxVal;

        drawProgress();
        if (listener != null) {
            listener.onProgressChange(pCurVal);
        }
    }

    private void drawProgress(){
        // Zero is the step's starting value until setParameter or layout computes one; until then
        // the bar is left as it is.
        if(pEachHigh==0) return;

        // Segmented mode rebuilds every child on each call: one white strip per step above the
        // minimum, stacked top to bottom.
        if(pIsHr){
            pProgressLayout.removeAllViews();

            int segCount = pCurVal - pMinVal;
            if(segCount>0) {
                // The gap is 20% of a step, at least 1 pixel when the step exceeds 2, e.g. step 10
                // gives gap 2 and strip 8.
                int space = (int) (pEachHigh * 0.2);
                if(space<1 && pEachHigh>2) space=1;
                int barHigh = (int) (pEachHigh - space);

                // Pixels left over after max-min full steps, e.g. 610 - 10*60 = 10. Steps above
                // max-min minus that count get one extra pixel.
                int spareHigh = pProgressLayout.getHeight() - (barHigh+space) * (pMaxVal-pMinVal);
                // The first strip's top margin pushes the stack to the bottom. With height 610,
                // step 10, range 60 and spare 10, value 31 gives 11*10 + 19*10 = 300, and 300+2,
                // plus 8, plus 30*(2+8) is 610; value 55 gives 5*11 = 55, with five 9-pixel strips
                // on top.
                int initMargin = segCount > pMaxVal-pMinVal-spareHigh ? (pMaxVal-pMinVal-segCount) * (barHigh+space+1) : (barHigh+space+1) * spareHigh + (pMaxVal-pMinVal-spareHigh-segCount) * (barHigh+space);

                int i=0;
                do{
                    View mView = new View(pageContext);
                    LinearLayout.LayoutParams mLayoutParams;
                    if(segCount-i>pMaxVal-pMinVal-spareHigh) {
                        mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, barHigh + 1);
                    }
                    else {
                        mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, barHigh);
                    }
                    // Only the topmost strip takes the computed offset, plus 2; each later strip
                    // sits one gap below the one above.
                    if(i==0)
                        mLayoutParams.setMargins(5, initMargin + 2, 5, 0);
                    else
                        mLayoutParams.setMargins(5, space, 5, 0);

                    mView.setLayoutParams(mLayoutParams);
                    mView.setBackgroundColor(getResources().getColor(R.color.white));

                    pProgressLayout.addView(mView);
                    i++;
                }while(i<segCount);
            }
        }
        else{
            // Continuous mode keeps one child whose height is the value above min times the step,
            // with the rest of the height as its top margin; value 31 and step 10 give a 310-pixel
            // bar under a 300 margin in a 610 layout.
            int barHigh = (int) ((pCurVal - pMinVal) * pEachHigh);

            // The child is created on the first draw and only resized afterwards.
            if(pProgressLayout.getChildCount() == 0) {
                View mView = new View(pageContext);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, barHigh);
                mLayoutParams.setMargins(5, pProgressLayout.getHeight() - barHigh, 5, 0);
                mView.setLayoutParams(mLayoutParams);
                mView.setBackgroundColor(getResources().getColor(R.color.white));

                pProgressLayout.addView(mView);
            }
            else{
                View mView = pProgressLayout.getChildAt(0);
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)mView.getLayoutParams();
                mLayoutParams.height = barHigh;
                mLayoutParams.topMargin = pProgressLayout.getHeight() - barHigh;
                mView.setLayoutParams(mLayoutParams);
            }
        }

    }

    public interface OnEventListener {
        public abstract void onProgressChange(int val);
    }
}
