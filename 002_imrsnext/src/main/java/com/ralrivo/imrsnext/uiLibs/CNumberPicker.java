package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivo.imrsnext.R;

/**
 * NumberPicker whose input field takes its font size from a dimension resource when it is added as
 * a child.
 */
public class CNumberPicker extends NumberPicker {

    private Context pageContext;
    private int pTextFontSize = 40;

    public CNumberPicker(@NonNull Context context) {
        super(context);
        initViewObj(context);
    }

    public CNumberPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViewObj(context);
    }

    public CNumberPicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewObj(context);
    }

    private void initViewObj(Context context){
        pageContext = context;
    }

    /**
     * All three addView overloads are overridden, so the field is styled whichever one is used to
     * attach it.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    /**
     * Update the style of a child view.
     *
     * @param view the view to be modified
     */
    public void updateView(View view) {
        if(view instanceof EditText){
            // Adding 0.5 before the cast rounds to the nearest whole number, so 40.6 becomes 41.
            // getDimension already gives pixels, so the size is set in pixels.
            pTextFontSize = (int) (getResources().getDimension(R.dimen.numberpicker_text_font_size) + 0.5f);
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, pTextFontSize);
        }
    }
}
