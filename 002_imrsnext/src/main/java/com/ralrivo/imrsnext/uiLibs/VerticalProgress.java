/*
 * Shows an integer value between a minimum and a maximum as white child views stacked up from the
 * bottom of an inflated bar area. The value moves by one per click on the top or bottom image, or
 * jumps to the row touched in the view, and each of those changes is reported to the registered
 * listener. setProgress changes the value without a callback. drawProgress does nothing while the
 * per-step height is zero. In segmented mode the bar is rebuilt as one child per step; otherwise a
 * single child is resized.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrivo.imrsnext.R;

public class VerticalProgress  extends LinearLayout implements View.OnClickListener {
    private Context pageContext;
    private OnEventListener listener;

    private static String TAG = "VerticalProgress";
    private ImageView pTopImageBnt;
    private ImageView pFootImageBnt;
    private LinearLayout pProgressLayout;
    private int pMaxVal = 100;
    private int pMinVal = 0;
    private int pCurVal = 0;
    /**
     * Pixels per unit of value; it stays zero until countEachHigh runs with max greater than min.
     */
    private float pEachHigh = 0;
    /**
     * Bar area height saved on every layout pass and used by the touch mapping.
     */
    private int mHigh;
    private boolean pIsHr = false;
    /**
     * When set, clicks and touches cannot go below min + 1, but setParameter still starts the
     * value at min.
     */
    private boolean pAddBase = false;

    public VerticalProgress(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }
    public VerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    private void initObjView() {
        LayoutInflater layoutInflater =  (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the lookups below find them.
        View view = layoutInflater.inflate(R.layout.uiobj_vertical_progress, this);

        pTopImageBnt = view.findViewById(R.id.imageViewTop);
        pTopImageBnt.setOnClickListener(this);
        pFootImageBnt = view.findViewById(R.id.imageViewFoot);
        pFootImageBnt.setOnClickListener(this);
        pProgressLayout = view.findViewById(R.id.LayoutProgress);
    }

    /**
     * The bar is shown by sizing child views, so nothing is painted here.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }

    @Override
    public void onClick(View view) {
        Log.d(TAG,"onClick: curVal:" + pCurVal);
        if (view.getId() == R.id.imageViewTop) {
            if (pCurVal < pMaxVal) {
                pCurVal++;
                drawProgress();

                if (listener != null)
                listener.onProgressChange(pCurVal);
            }
        } else if (view.getId() == R.id.imageViewFoot) {
            // Holds the same lower bound as the touch clamp, which is min, or min + 1 with
            // pAddBase.
            if (pCurVal > pMinVal + (pAddBase ? 1: 0)) {
                pCurVal--;
                drawProgress();
                if (listener != null)
                    listener.onProgressChange(pCurVal);
            }
        }
    }

    private void countEachHigh() {
        if (pMaxVal > pMinVal) {
            // Six pixels of the height are left out; with a height of 206 and a range of 0 to 100
            // this gives 2.0 per step.
            pEachHigh = (pProgressLayout.getHeight() - 6) / (float)(pMaxVal - pMinVal);
        }
    }

    /**
     * Resets the value to min without redrawing or notifying; the bar updates on the next changed
     * layout, click, touch or setProgress.
     */
    public void setParameter(int min, int max, boolean isHr, boolean addBase) {
        pMinVal = min;
        pMaxVal = max;
        pIsHr = isHr;
        pCurVal = min;
        pAddBase = addBase;
        countEachHigh();
    }

    /**
     * No clamping and no listener call, so the caller must keep val within the range.
     */
    public void setProgress(int val) {
        pCurVal = val;
        drawProgress();
    }

    public int getProgress() {
        return pCurVal;
    }

    public interface OnEventListener{  //自定义一个接口  类似 OnClickLietener  OnLongClickeListener之类的接口
        void onProgressChange(int progress);
    }


    public void setOnEventListener(OnEventListener Listener) {  //创建一个对外的回调方法
        this.listener = Listener;  //保存回调对象
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Step height is recomputed only when the bounds changed, but mHigh is refreshed on every
        // pass.
        if (changed) {
            countEachHigh();
            drawProgress();
        }
        mHigh = pProgressLayout.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                onTouchEventDrawProgress((int)event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventDrawProgress((int)event.getY());
                break;


        }
        // Every event is consumed; only down, up and move change the value.
        return true;
    }

    private void onTouchEventDrawProgress(int y) {
        float progLayY = pProgressLayout.getY();
        // Rows above the bar area's top or below its saved height are ignored.
        if (y < progLayY) return;
        if (y > (mHigh+progLayY)) return;

        // Maps the touch row to steps counted up from the bar's bottom, rounding to the nearest
        // step by adding half a step before truncating, and adds them to min. With mHigh 206, step
        // 2, min 0 and a touch 100 px below the bar's top, (206 - 100 + 1) / 2 gives 53.
        pCurVal = pMinVal + (int)(((float)mHigh - (y-progLayY) + pEachHigh/2) / pEachHigh);
        // Clamps the mapped value into the same range that the buttons allow.
        if (pCurVal < pMinVal + (pAddBase ? 1: 0)) {
            pCurVal = pMinVal + (pAddBase ? 1: 0);
        }
        if (pCurVal > pMaxVal) {
            pCurVal = pMaxVal;
        }
        drawProgress();
        if (listener != null)
            listener.onProgressChange(pCurVal);
    }

    private void drawProgress() {
        if (0 == pEachHigh ) return;

        int barHigh;
        if (pIsHr) {
            pProgressLayout.removeAllViews();
            // One child per filled step, created top first, so child i stands for step segCount -
            // i counted from the bottom.
            int segCount = pCurVal - pMinVal;
            if (segCount > 0) {
                // Gap is 20% of a step, raised to 1 when the step is over 2; a step of 5 gives a
                // gap of 1 and a bar of 4, and a step of 2 gives a gap of 0.
                int space = (int) (pEachHigh * 0.2);
                if (space < 1 &&  pEachHigh > 2 ) {
                    space = 1;
                }

                barHigh = (int) (pEachHigh - space);

                // Leftover pixels after whole steps; with a height of 206, a step of 2 and a range
                // of 100, 6 remain, and the top 6 steps are drawn one pixel taller.
                int spareHigh = pProgressLayout.getHeight() - (barHigh + space) * (pMaxVal - pMinVal);
                int initMargin = 0;
                // The first child's top margin covers the empty steps, counting tall steps first;
                // with segCount 50 the margin is 6×3 + 44×2 + 2 = 108.
                if (segCount > pMaxVal - pMinVal - spareHigh) {
                    initMargin = (barHigh + space + 1) * (pMaxVal - pMinVal - segCount) + 2;
                } else {
                    int tallEmptyHigh = spareHigh;
                    tallEmptyHigh = (barHigh + space + 1) * tallEmptyHigh;

                    int plainEmptyHigh = pMaxVal - pMinVal - spareHigh - segCount;
                    plainEmptyHigh = plainEmptyHigh * (barHigh + space);

                    initMargin = tallEmptyHigh + plainEmptyHigh + 2;
                }
                for (int i=0; i<segCount; i++) {
                    View v =  new View(pageContext);
                    LinearLayout.LayoutParams parentParams = null;
                    // Steps numbered above range minus spare, which are 95 to 100 in the example,
                    // take the extra pixel.
                    if (segCount - i > pMaxVal - pMinVal - spareHigh) {

                        parentParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHigh +1);
                    } else {
                        parentParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHigh);

                    }
                    // Only the first child carries the empty space above the bar; the others are
                    // separated by the gap.
                    if (0 == i) {
                        parentParams.setMargins(5, initMargin,5, 0);
                    } else {
                        parentParams.setMargins(5, space,5, 0);
                    }
                    v.setLayoutParams(parentParams);
                    v.setBackgroundColor(getResources().getColor(R.color.white));
                    pProgressLayout.addView(v);


                }
            }
            return;
        } else {
            // Filled height is the step count times the step height, truncated to whole pixels.
            barHigh = (int)((pCurVal- pMinVal) * pEachHigh);
        }

        // A single child is created once and then reused, with its top margin set so that it rests
        // on the bottom of the area.
        if (0 == pProgressLayout.getChildCount()) {
            View v =  new View(pageContext);
            LinearLayout.LayoutParams parentParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHigh);
            parentParams.setMargins(5, pProgressLayout.getHeight() - barHigh,5, 0);
            v.setLayoutParams(parentParams);
            v.setBackgroundColor(getResources().getColor(R.color.white));
            pProgressLayout.addView(v);
        } else {
            View v = pProgressLayout.getChildAt(0);
            LinearLayout.LayoutParams parentParams =
                    (LinearLayout.LayoutParams)v.getLayoutParams();
            parentParams.height = barHigh;
            parentParams.topMargin =  (pProgressLayout.getHeight() - barHigh);
            v.setLayoutParams(parentParams);
        }

    }




}
