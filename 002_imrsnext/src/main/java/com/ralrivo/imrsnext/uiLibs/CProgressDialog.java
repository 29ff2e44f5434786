/*
 * Shows a seek bar with a percent label and reports each change to an optional listener. setRange
 * sets the bounds that both the seek bar callback and setProgress clamp into before they show or
 * report a value, so the label never shows a value outside pMinVal to pMaxVal.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrivo.imrsnext.R;

public class CProgressDialog extends Dialog{
    private TextView pTitle;
    private TextView pProgress;
    private SeekBar pSeekBar;
    private int pMinVal = 0;
    private int pMaxVal = 100;

    private OnDialogResultListener listener;

    public CProgressDialog(Context mcontext) {
        super(mcontext);

        setContentView(R.layout.uiobj_progress_dialog);
        pTitle = findViewById(R.id.textView_title);
        pProgress = findViewById(R.id.textView_progress_val);

        pSeekBar = findViewById(R.id.seekBar_progress);
        pSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The clamp applies only to the shown and reported value; with a range of 10 to 80
                // and the bar at 90, the label reads 80% and the listener gets 80.
                if(progress < pMinVal)progress = pMinVal;
                if(progress > pMaxVal) progress = pMaxVal;

                pProgress.setText(String.valueOf(progress) + "%");
                if(listener != null) listener.onProgressChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    public void setRange(int min, int max){
        pMinVal = min;
        pMaxVal = max;
    }

    public void setTitle(String titleStr) {
        pTitle.setText(titleStr);
    }

    public void setProgress(int val){
        if(val < pMinVal) val = pMinVal;
        if(val > pMaxVal) val = pMaxVal;

        pProgress.setText(String.valueOf(val) + "%");
        // When the value changes, setting the bar also fires onProgressChanged, so the label is
        // written again and the listener is called even though the change came from code.
        pSeekBar.setProgress(val);
    }

    public interface OnDialogResultListener {
        void onProgressChange(int value);
    }
}
