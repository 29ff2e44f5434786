/*
 * Offers four time-of-day buttons in a dialog; one shared click handler reports the pressed
 * button's text and a period code to the listener, then closes the dialog.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ralrivo.imrsnext.R;

public class CTimePeriodDialog extends Dialog {
    private OnDialogResultListener listener;

    private Button pBntMorning;
    private Button pBntNoon;
    private Button pBntEvening;
    private Button pBntNight;

    public CTimePeriodDialog(Context mcontext) {
        super(mcontext);

        setContentView(R.layout.uiobj_time_period_dialog);

        pBntMorning = findViewById(R.id.buttonMorning);
        pBntNoon = findViewById(R.id.buttonNoon);
        pBntEvening = findViewById(R.id.buttonEvening);
        pBntNight = findViewById(R.id.buttonNight);

        pBntMorning.setOnClickListener(bntOnClick);
        pBntNoon.setOnClickListener(bntOnClick);
        pBntEvening.setOnClickListener(bntOnClick);
        pBntNight.setOnClickListener(bntOnClick);
    }

    /**
     * Initialized as a field, so it already exists when the constructor body attaches it, even
     * though it is declared below. The handler tells buttons apart by view id, giving the codes
     * morning 1, noon 2, evening 3 and night 4.
     */
    private View.OnClickListener bntOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.buttonMorning){
                if(listener != null) listener.onTimeSelect((String)pBntMorning.getText(), 1);
            }
            else if(v.getId() == R.id.buttonNoon){
                if(listener != null) listener.onTimeSelect((String)pBntNoon.getText(), 2);
            }
            else if(v.getId() == R.id.buttonEvening){
                if(listener != null) listener.onTimeSelect((String)pBntEvening.getText(), 3);
            }
            else if(v.getId() == R.id.buttonNight){
                if(listener != null) listener.onTimeSelect((String)pBntNight.getText(), 4);
            }
            // This runs after whichever branch matched and also when no listener is set, so each
            // click closes the dialog.
            dismiss();
        }
    };

    public interface OnDialogResultListener {
        void onTimeSelect(String timeStr, int period);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns reporting
     * off.
     */
    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }
}
