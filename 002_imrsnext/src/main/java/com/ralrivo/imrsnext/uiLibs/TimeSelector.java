/*
 * Lets a user pick a time on two NumberPicker wheels, hours and minutes, and holds it as one HHMM
 * integer, e.g. 1430 for 14:30. setCurTime splits that integer onto the wheels, and onValueChange
 * rebuilds it from them after each change. setHourMode swaps the hour range between 0-23 and 1-12,
 * then puts the stored time back on the wheels. Both wheels share this class as value listener and
 * two-digit formatter, and their selection dividers are made transparent through reflection.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivo.imrsnext.R;

import java.lang.reflect.Field;

public class TimeSelector extends LinearLayout implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter{
    private String TAG="TimeSelector";
    private Context pageContext;
    private CNumberPicker pHoursPicker = null;
    private CNumberPicker pMinutePicker = null;
    private boolean pIs24Hour=true;
    /**
     * Kept in 24-hour HHMM form when rebuilt from the wheels; setCurTime stores the caller's value
     * as given.
     */
    private int pCurTime=0;

    public TimeSelector(Context context) {
        super(context);
        pageContext = context;
        initViewObj(context);
    }

    public TimeSelector(Context context, AttributeSet attrs ) {
        super(context,attrs);
        pageContext = context;
        initViewObj(context);
    }

    private void initViewObj(Context context){
        pageContext = context;
        LayoutInflater inflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.uiobj_time_selector, this);

        pHoursPicker = v.findViewById(R.id.hourpicker);
        pMinutePicker= v.findViewById(R.id.minuteicker);

        // 设置最大最小值
        pHoursPicker.setOnValueChangedListener(this);
        pHoursPicker.setOnScrollListener(this);
        pHoursPicker.setFormatter(this);
        // Blocking focus keeps the wheel's inner text field from taking focus, so values change by
        // scrolling.
        pHoursPicker.setFocusable(false);
        pHoursPicker.setFocusableInTouchMode(false);
        pHoursPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Sets the hour range before first use and pushes the starting pCurTime of 0 onto the
        // wheels.
        setHourMode(true);
        setDividerColor(pHoursPicker);

        pMinutePicker.setOnValueChangedListener(this);
        pMinutePicker.setOnScrollListener(this);
        pMinutePicker.setFormatter(this);
        pMinutePicker.setFocusable(false);
        pMinutePicker.setFocusableInTouchMode(false);
        pMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pMinutePicker.setMaxValue(59);
        pMinutePicker.setMinValue(0);
        pMinutePicker.setValue(0);
        setDividerColor(pMinutePicker);

    }

    private void setPickerMargin(NumberPicker picker) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) picker.getLayoutParams();
        layoutParams.setMargins(0, 0, 100, 0);
        if (Build.VERSION.SDK_INT > 17) {
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(100);
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Rebuilt from both pickers on any change, e.g. 14 and 30 give 1430. In 12-hour mode the
        // shown 1-12 keeps the stored half of the day, e.g. 10 while 2130 is held gives 2230.
        int hour = pHoursPicker.getValue();
        if(!pIs24Hour) hour = hour % 12 + (pCurTime / 100 >= 12 ? 12 : 0);
        pCurTime = hour * 100 + pMinutePicker.getValue();
    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
    }

    /**
     * Replaces NumberPicker's private mSelectionDivider drawable with a fully transparent one,
     * since Color.alpha(0) is 0. A reflection failure is rethrown unchecked, so construction fails
     * rather than going on.
     */
    private void setDividerColor(final NumberPicker picker) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            if (selectionDivider != null) {
                selectionDivider.setAccessible(true);
                selectionDivider.set(picker, new ColorDrawable(Color.alpha(0)));
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }
    private void setNumberPickerDivider(final NumberPicker picker) {
        final Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (final Field field : pickerFields) {
            if (!field.getName().equals("mSelectionDividerHeight")) {
                continue;
            }

            field.setAccessible(true);

            try {
                field.set(picker, 1);
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }

            break;
        }
    }

    @Override
    public String format(int value) {
        String valueStr = String.valueOf(value);
        if(value<10){
            valueStr = "0"+valueStr;
        }
        return valueStr;
    }

    public int getCurTime(){return pCurTime;}
    /**
     * In 12-hour mode, hours 0 and 12 show as 12 and others as hour%12. For example, 1305 puts 1
     * and 05 on the wheels while pCurTime keeps 1305.
     */
    public void setCurTime(int time){
        Log.i(TAG, "setCurTime: "+time);
        pCurTime=time;
        if(pIs24Hour){
            pHoursPicker.setValue(time/100);
        }
        else {
            if((time/100)%12 == 0)
                pHoursPicker.setValue(12);
            else
                pHoursPicker.setValue((time/100)%12);
        }
        pMinutePicker.setValue(pCurTime%100);
    }

    /**
     * The hour range changes first, and then the current time is written again so the wheel value
     * fits the new range, e.g. hour 0 shows as 12 in 12-hour mode.
     */
    public void setHourMode(boolean is24Hour){
        pIs24Hour = is24Hour;
        if(pIs24Hour){
            pHoursPicker.setMinValue(0);
            pHoursPicker.setMaxValue(23);
        }
        else {
            pHoursPicker.setMinValue(1);
            pHoursPicker.setMaxValue(12);
        }
        setCurTime(pCurTime);
    }

}
