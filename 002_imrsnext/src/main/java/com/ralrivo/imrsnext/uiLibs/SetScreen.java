/*
 * Shows two settings sliders: screen brightness, which is read from and written to the device, and
 * the sleep timeout in minutes, which is kept in app storage. Each slider starts at its current
 * value and updates its label. It writes the new value on every change, so there is no separate
 * save step.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

public class SetScreen extends LinearLayout{
    private Context pageContext;
    private static String TAG = "SetScreen";
    private TextView pBrightVal;
    private TextView pSleepVal;
    private HorizontalProgress pBrightProgress;
    private HorizontalProgress pSleepProgress;

    /**
     * Mirrors the brightness shown, as a percent within the slider range.
     */
    private int pCurBright =0;
    public SetScreen(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public SetScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    private void initObjView() {
        LayoutInflater inflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.uiobj_set_screen, this);
        pCurBright = DeviceHelper.getScreenBrightness();

        pBrightVal = view.findViewById(R.id.textViewBrightnessVal);
        pSleepVal = view.findViewById(R.id.textViewSleepVal);

        pBrightProgress = view.findViewById(R.id.horizontalProgressBrightness);
        // Brightness runs from 1 to 100, so the slider can't reach 0. The label adds a percent
        // sign, so 45 shows as "45 %".
        pBrightProgress.setParameter(1,100,true);
        pBrightProgress.setProgress(pCurBright);
        pBrightVal.setText(String.valueOf(pCurBright) + " %");
        pBrightProgress.setOnEventListener(new HorizontalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int CurrentVal) {
                pCurBright = CurrentVal;
                pBrightVal.setText(String.valueOf(pCurBright) + " %");
                // Applied on each progress event, so a drag writes the brightness many times.
                DeviceHelper. setScreenBrightness(pCurBright);
            }
        });

        pSleepProgress = view.findViewById(R.id.horizontalProgressSleep);
        // Sleep time runs from 0 to 60 minutes; 15 shows as "15 Min".
        pSleepProgress.setParameter(0,60,false);
        pSleepProgress.setProgress(FlashUtile.getDevSleepTime());
        pSleepVal.setText(String.valueOf(FlashUtile.getDevSleepTime()) + " Min");
        pSleepProgress.setOnEventListener(new HorizontalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int CurrentVal) {
                pSleepVal.setText(String.valueOf(CurrentVal) + " Min");
                // Saved through the page's content resolver on every change.
                FlashUtile.setDevSleepTime(pageContext.getContentResolver(),CurrentVal);
            }
        });
    }
}
