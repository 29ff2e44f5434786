/*
 * Shows a dialog with a title and a message set from outside through setTitle and setMsg, plus one
 * button that dismisses it. The constructor builds the layout, gives that button a rounded
 * background and lets the message text shrink between two dimension sizes so long text still fits.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.R;

public class CColorInfoDialog extends Dialog {
    private Context pContext;
    private CColorInfoDialog pMe;
    private TextView pTitle;
    private TextView pMSg;
    private Button pCloseBnt;

    public CColorInfoDialog(Context mcontext) {
        super(mcontext);

        pContext = mcontext;
        pMe = this;
        setContentView(R.layout.uiobj_colorinfo_dialog);

        pTitle = findViewById(R.id.textViewTitle);
        pMSg = findViewById(R.id.textViewMsg);
        pMSg.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        pCloseBnt = findViewById(R.id.buttonClose);
        // Inside the anonymous listener, this refers to the listener, so the dialog is reached
        // through pMe.
        pCloseBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pMe.dismiss();  //按钮动作为关闭
            }
        });

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(pContext.getResources().getColor(R.color.green_button_bg));
        // GradientDrawable reads the radius in pixels, so the corners stay 10 pixels on any screen
        // density.
        drawable.setCornerRadius(10f);
        pCloseBnt.setBackgroundDrawable(drawable);
        setAutoTestSize();
    }

    private void setAutoTestSize(){
        // The cast drops any fraction of the pixel sizes, which are then applied below as pixels.
        int maxFontSize = (int)pContext.getResources().getDimension(R.dimen.status_bar_font_size);
        int minFontSize = (int)pContext.getResources().getDimension(R.dimen.menu_bnt_font_min_size);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(pMSg, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // With a 1-pixel step every whole size in the range is a candidate; a minimum of 12 and a
        // maximum of 20 give 9 sizes.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pMSg,
                minFontSize,
                maxFontSize,
                1, TypedValue.COMPLEX_UNIT_PX);
    }

    public void setTitle(String titleStr) {
        pTitle.setText(titleStr);
    }

    public void setMsg(String msgStr) {
        pMSg.setText(msgStr);
    }
}
