package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.Device;

/**
 * Run animation of DevRun: while running, rings grow from the centre in the set colour; stopped,
 * nothing is drawn. Attributes come from the mRippleView styleable.
 */
public class ElecWaveView extends View {
    private static String TAG = "ElecWaveView";

    private int pColor = Color.WHITE;
    private int pDensity = 40;      // 圈间距 px
    private boolean pIsAlpha = true; // 向外渐隐
    private boolean pIsFill = false;
    private int pSpeed = 2;         // 每帧扩散 px
    private boolean pIsRun = false;

    private int mOffset = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ElecWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        pColor = ta.getColor(R.styleable.mRippleView_cColor, pColor);
        pDensity = ta.getInt(R.styleable.mRippleView_cDensity, pDensity);
        pIsAlpha = ta.getBoolean(R.styleable.mRippleView_cIsAlpha, pIsAlpha);
        pIsFill = ta.getBoolean(R.styleable.mRippleView_cIsFill, pIsFill);
        pSpeed = ta.getInt(R.styleable.mRippleView_cSpeed, pSpeed);
        ta.recycle();
        if (pDensity < 1) pDensity = 1;
        if (pSpeed < 1) pSpeed = 1;

        mPaint.setStyle(pIsFill ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    // The rings look the same for every device type; the type is only logged.
    public void setDevType(Device.Dev_Type devType) {
        Log.d(TAG, "setDevType: " + devType);
    }

    public void setColor(int color) {
        pColor = color;
        invalidate();
    }

    public void setRun(boolean isRun) {
        pIsRun = isRun;
        mOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pIsRun) return;

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxR = Math.min(cx, cy);
        // The rings sit pDensity apart and all move out by pSpeed per frame.
        for (float r = mOffset; r < maxR; r += pDensity) {
            int alpha = Color.alpha(pColor);
            if (pIsAlpha) alpha = (int) (alpha * (1 - r / maxR));
            mPaint.setColor(pColor);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, r, mPaint);
        }
        mOffset = (mOffset + pSpeed) % pDensity;
        postInvalidateDelayed(40);
    }
}
