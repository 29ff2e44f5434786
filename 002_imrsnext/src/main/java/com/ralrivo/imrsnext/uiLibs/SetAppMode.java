/*
 * Lets the user switch between the simple and the general app mode with two buttons. At
 * construction the button for the mode stored in FlashUtile gets the highlighted background.
 * Pressing the other mode's button stores that mode and starts its home activity at the root of a
 * fresh task; pressing the current mode's button does nothing.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralrivo.imrsnext.MainHome;
import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.SimplyDevSet;
import com.ralrivo.imrsnext.data.FlashUtile;

/**
 * Has only a Context constructor, so it can only be created in code; inflating from XML needs a
 * (Context, AttributeSet) constructor.
 */
public class SetAppMode extends LinearLayout {

    private static String TAG = "SetAppMode";
    private Context pageContext;
    private Button pSimplyBnt;
    private Button pGeneralBnt;

    public SetAppMode(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    private void initObjView() {
        LayoutInflater mInflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.uiobj_set_appmode, this);

        pSimplyBnt = findViewById(R.id.button_simply);
        pSimplyBnt.setOnClickListener(Bnt_onClick);
        pGeneralBnt = findViewById(R.id.button_genera);
        pGeneralBnt.setOnClickListener(Bnt_onClick);
        // The highlight is set once here and not updated on click, since switching mode replaces
        // the whole task.
        if (FlashUtile.getAppMode() == FlashUtile.PREFS_APP_MODE_SIMPLY) {
            pSimplyBnt.setBackgroundResource(R.drawable.background_frame_3);
            pGeneralBnt.setBackgroundResource(R.drawable.background_frame_2_noen);
        }
        else {
            pSimplyBnt.setBackgroundResource(R.drawable.background_frame_2_noen);
            pGeneralBnt.setBackgroundResource(R.drawable.background_frame_3);
        }
    }

    private OnClickListener Bnt_onClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick view.ID: " + view.getId());
            if (view.getId() == R.id.button_simply) {
                if (FlashUtile.getAppMode() != FlashUtile.PREFS_APP_MODE_SIMPLY) {
                    FlashUtile.setAppMode(FlashUtile.PREFS_APP_MODE_SIMPLY);
                    Intent intent = new Intent(pageContext, SimplyDevSet.class);
                    // CLEAR_TASK takes effect only together with NEW_TASK; together they finish
                    // every activity in the task, so Back cannot return to the old mode's screens,
                    // and NEW_TASK also lets a non-Activity context start the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pageContext.startActivity(intent);
                }
            }
            else if (view.getId() == R.id.button_genera) {
                if (FlashUtile.getAppMode() != FlashUtile.PREFS_APP_MODE_GENERA) {
                    FlashUtile.setAppMode(FlashUtile.PREFS_APP_MODE_GENERA);
                    Intent intent = new Intent(pageContext, MainHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pageContext.startActivity(intent);
                }
            }
        }
    };
}
