/*
 * Shows a message dialog built on uiobj_custom_dialog with an optional title, an optional close
 * button and a confirm button. The constructor hides the title and close button, so each appears
 * only after setTitle or setCloseBnt is called, while the confirm button stays visible and needs
 * only its text and listener. The message text autosizes to fit its box.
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

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.R;

public class CAppDialog extends Dialog {
    private Context pContext;
    private TextView pTitle;
    private TextView pMSg;
    private Button pCloseBnt;
    private Button pConfirmBnt;

    public CAppDialog(@NonNull Context context) {
        super(context);
        pContext=context;
        setContentView(R.layout.uiobj_custom_dialog);
        pTitle=findViewById(R.id.textViewTitle);
        pMSg=findViewById(R.id.textViewMsg);
        pMSg.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        pCloseBnt=findViewById(R.id.buttonClose);
        pConfirmBnt=findViewById(R.id.buttonUpdate);

        // Both buttons get this one drawable instance, so any change to it shows on both.
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(context.getResources().getColor(R.color.green_button_bg));
        shape.setCornerRadius(10);
        pCloseBnt.setBackgroundDrawable(shape);
        pConfirmBnt.setBackgroundDrawable(shape);

        pTitle.setVisibility(View.INVISIBLE);
        pCloseBnt.setVisibility(View.INVISIBLE);
        setAutoTestSize();
    }
    /**
     * Message text shrinks uniformly in 1 px steps from the status bar font size down to the
     * minimum menu font size to fit its box.
     */
    private void setAutoTestSize(){
        int textMax=(int) pContext.getResources().getDimension(R.dimen.status_bar_font_size);
        int textMin=(int) pContext.getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pMSg,TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                pMSg,
                textMin, //min size
                textMax, //max size
                1, //step
                TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * This String overload shows the hidden title; a call with a CharSequence that is not a String
     * goes to Dialog.setTitle instead.
     */
    public void setTitle(String title){
        pTitle.setVisibility(View.VISIBLE);
        pTitle.setText(title);
    }
    public void setMsg(String msg){
        pMSg.setText(msg);
    }
    /**
     * The listener is attached as given and nothing here dismisses the dialog, so the listener has
     * to do that itself.
     */
    public void setCloseBnt(String text, View.OnClickListener listener){
        pCloseBnt.setVisibility(View.VISIBLE);
        pCloseBnt.setText(text);
        pCloseBnt.setOnClickListener(listener);
    }
    public void setConfirmBnt(String text, View.OnClickListener listener){
        pConfirmBnt.setText(text);
        pConfirmBnt.setOnClickListener(listener);
    }
}
