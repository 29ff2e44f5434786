/*
 * Edits one stored auto timer, chosen by pNumber and loaded from FlashUtile at construction: its
 * program, run time, on/off state and whether it repeats every day. The switch and the
 * once/every-day buttons change the in-memory AutoTimer at once, while program and time are read
 * from the widgets only on Save, which then stores the whole timer, schedules the next alarm,
 * shows a toast and asks the host screen to refresh. Hours use 0 to 23, or 1 to 12 plus an AM/PM
 * picker, by the device's 24-hour setting, and run time is kept as hours * 100 + minutes.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.AppSetting;
import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.AutoTimer;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SetAutoTimer extends LinearLayout{

    private static String TAG = "SetSystem";
    private Context pageContext;
    /**
     * Timer slot to edit; the XML constructor leaves it at 1.
     */
    private int pNumber = 1;
    private AutoTimer pAutoTimer;
    private ButtonList pBntListProgram;
    private TextView pAutoTimeSwitchText;
    private SliderSwitch pAutoTimeSwitch;
    private View pOnlyOnce;
    private View pEveryDay;
    private Button pBntSave;
    private CNumberPicker pHoursPicker;
    private CNumberPicker pMinutePicker;
    private CNumberPicker pTypePicker;

    /**
     * One title per entry of ImrsApp.Me().ProgramName; a button's index is its position here and
     * is used as the Run_Program ordinal on save.
     */
    private List<String> pBntListTitles = new ArrayList<String>();

    private NumberPicker.OnValueChangeListener onPickerChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

        }
    };

    private NumberPicker.OnScrollListener onPickerScrollListener = new NumberPicker.OnScrollListener() {
        @Override
        public void onScrollStateChange(NumberPicker numberPicker, int scrollState) {

        }
    };

    /**
     * Pads single digits to two, so 7 shows as "07" and 12 stays "12".
     */
    private NumberPicker.Formatter onPickerFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            String valueStr = String.valueOf(value);
            if (value < 10) {
                valueStr = "0" + valueStr;
            }
            return valueStr;
        }
    };

    /**
     * The new state goes into pAutoTimer and the label at once, but is stored only when Save is
     * pressed.
     */
    SliderSwitch.OnEventListener sliderSwitchListener = new SliderSwitch.OnEventListener() {
        @Override
        public void SwitchChange(View v, boolean _isOn) {
            pAutoTimer.setOpenFun(_isOn);
            setAutoTimerSwitch(_isOn);
        };
    };

    public SetAutoTimer(Context context, int Number) {
        super(context);
        pageContext = context;
        pNumber = Number;
        initObjView();
    }

    public SetAutoTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    private void initObjView(){

        // Loaded before inflating because the widgets below are initialised from its values.
        pAutoTimer = FlashUtile.getAutoTimer(pNumber);
        for (int i=0; i<ImrsApp.Me().ProgramName.length; i++) {
            pBntListTitles.add(getResources().getString(ImrsApp.Me().ProgramName[i]));
        }

        LayoutInflater mInflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.uiobj_set_auto_timer, this);

        pBntListProgram = view.findViewById(R.id.ButtonListProgram);
        pHoursPicker = view.findViewById(R.id.CNumberPickerHour);
        pMinutePicker = view.findViewById(R.id.CNumberPickerMinutes);
        pTypePicker = view.findViewById(R.id.CNumberPickerTimeType);
        pAutoTimeSwitch = view.findViewById(R.id.sliderSwitchState);
        pAutoTimeSwitchText = view.findViewById(R.id.textViewState);
        pAutoTimeSwitch.setEventListener(sliderSwitchListener);
        pOnlyOnce = view.findViewById(R.id.viewOnlyOnce);
        pOnlyOnce.setOnClickListener(Bnt_onClick);
        pEveryDay = view.findViewById(R.id.viewEveryDay);
        pEveryDay.setOnClickListener(Bnt_onClick);
        pBntSave = view.findViewById(R.id.buttonSave);


        // Preselects by enum ordinal, so the title order must match the Run_Program order.
        pBntListProgram.setButtonsTitle(pBntListTitles, pAutoTimer.getProgram().ordinal());
        pBntListProgram.setOnClickListener(Bnt_onClick);
        pBntSave.setOnClickListener(Bnt_onClick);

        pHoursPicker.setOnValueChangedListener(onPickerChangedListener);
        pHoursPicker.setOnScrollListener(onPickerScrollListener);
        pHoursPicker.setFormatter(onPickerFormatter);
        // Blocking focus on the picker and its text field means the value is changed by scrolling,
        // not typed.
        pHoursPicker.setFocusable(false);
        pHoursPicker.setFocusableInTouchMode(false);
        pHoursPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Ui Set
        if (DeviceHelper.is24HourTime()) {
            // The range is set here, before the stored hour is applied further down.
            pHoursPicker.setMinValue(0);
            pHoursPicker.setMaxValue(23);
        }
        else {
            pHoursPicker.setMinValue(1);
            pHoursPicker.setMaxValue(12);
        }
        setDividerColor(pHoursPicker);

        // Ui Set
        pMinutePicker.setOnValueChangedListener(onPickerChangedListener);
        pMinutePicker.setOnScrollListener(onPickerScrollListener);
        pMinutePicker.setFormatter(onPickerFormatter);
        pMinutePicker.setFocusable(false);
        pMinutePicker.setFocusableInTouchMode(false);
        pMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pMinutePicker.setMaxValue(59);
        pMinutePicker.setMinValue(0);
        setDividerColor(pMinutePicker);

        // Ui Set
        if (DeviceHelper.is24HourTime()) {
            pTypePicker.setVisibility(View.INVISIBLE);
        }
        else {
            // Even indexes show AM and odd ones PM; the 0..5 range uses the first six labels, and
            // Save reads only the parity.
            pTypePicker.setDisplayedValues(new String[] { "AM", "PM", "AM", "PM", "AM", "PM", "AM", "PM" });

            pTypePicker.setFocusable(false);
            pTypePicker.setFocusableInTouchMode(false);
            pTypePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pTypePicker.setMaxValue(5);
            pTypePicker.setMinValue(0);
            pTypePicker.setValue(0);
            setDividerColor(pTypePicker);
        }

        // Ui Set
        if (DeviceHelper.is24HourTime()) {
            // In 24-hour mode the stored hour is shown directly, e.g. 1745 gives 17.
            pHoursPicker.setValue(pAutoTimer.getRunTime() / 100);
        }
        else {
            // Run time is stored as hours * 100 + minutes, e.g. 730 is 07:30. Hours 0 and 12 both
            // show as 12, and 13 to 23 as 1 to 11.
            int hour = pAutoTimer.getRunTime() / 100;
            // Hours 12 to 23 select index 1 (PM) and 0 to 11 index 2 (AM); 1745 gives hour 17, so
            // PM and a shown hour of 5.
            pTypePicker.setValue(hour > 11 ? 1 : 2);
            hour = hour % 12 == 0 ? 12 : hour % 12;
            pHoursPicker.setValue(hour);
        }
        // The remainder is the minutes, e.g. 1745 gives 45.
        pMinutePicker.setValue(pAutoTimer.getRunTime() % 100);

        // The green background marks the current repeat choice; the click handler below sets the
        // same pairs.
        if (pAutoTimer.isEveryDay()) {
            pOnlyOnce.setBackground(getResources().getDrawable(R.drawable.bnt_check_no));
            pEveryDay.setBackground(getResources().getDrawable(R.drawable.bnt_green_bg));
        }
        else {
            pOnlyOnce.setBackground(getResources().getDrawable(R.drawable.bnt_green_bg));
            pEveryDay.setBackground(getResources().getDrawable(R.drawable.bnt_check_no));
        }

        setAutoTimerSwitch(pAutoTimer.isOpenFun());
        pBntSave.setFocusable(true);
        setAutoTestSize();
    }

    /**
     * Lets the Save text shrink uniformly between the minimum and normal menu font sizes in 1 px
     * steps; getDimension returns pixels, hence the PX unit.
     */
    private void setAutoTestSize(){
        int uiSize = (int)getResources().getDimension(R.dimen.menu_bnt_font_size);
        int minSize = (int)getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pBntSave, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pBntSave,
                minSize,
                uiSize,
                1,
                TypedValue.COMPLEX_UNIT_PX);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    // Hides the picker's selection divider through its private field
    private void setDividerColor(NumberPicker picker) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            // Color.alpha(0) is 0, a fully transparent colour, so the divider draws nothing.
            selectionDivider.set(picker, new ColorDrawable(Color.alpha(0)));
        } catch (Exception e) {
            // Any reflection failure, such as the field not existing, is rethrown unchecked and
            // aborts building this view.
            throw new RuntimeException(e);
        }
    }

    /**
     * Only updates the label and the slider; it does not change pAutoTimer.
     */
    public void setAutoTimerSwitch(boolean isOn){
        if (isOn) {
            pAutoTimeSwitchText.setText(R.string.str_state_on);
        }
        else {
            pAutoTimeSwitchText.setText(R.string.str_state_off);
        }
        pAutoTimeSwitch.setSwitchState(isOn);
    }

    private OnClickListener Bnt_onClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick view.ID: " + view.getId());
            // The repeat choice goes into pAutoTimer at once and is stored only on Save.
            if (view.getId() == R.id.viewOnlyOnce) {
                pOnlyOnce.setBackground(getResources().getDrawable(R.drawable.bnt_green_bg));
                pEveryDay.setBackground(getResources().getDrawable(R.drawable.bnt_check_no));
                pAutoTimer.setEveryDay(false);
            }
            else if (view.getId() == R.id.viewEveryDay) {
                pOnlyOnce.setBackground(getResources().getDrawable(R.drawable.bnt_check_no));
                pEveryDay.setBackground(getResources().getDrawable(R.drawable.bnt_green_bg));
                pAutoTimer.setEveryDay(true);
            }
            else if (view.getId() == R.id.buttonSave) {
                // In 12-hour mode 12 becomes 0 and an odd AM/PM index adds 12: 12 PM with 30
                // minutes gives 12 * 100 + 30 = 1230, 12 AM gives 30, 5 PM with 45 gives 1745.
                int RunTime = pHoursPicker.getValue();

                if (!DeviceHelper.is24HourTime()) {
                    if (RunTime == 12) {
                        RunTime = 0;
                    }

                    if (pTypePicker.getValue() % 2 == 1) {
                        RunTime += 12;
                    }
                }

                RunTime = RunTime * 100 + pMinutePicker.getValue();

                // The selected index is taken as an enum ordinal, so it must be below
                // Run_Program.values().length.
                pAutoTimer.setProgram(Device.Run_Program.values()[pBntListProgram.getSelectIndex()]);
                pAutoTimer.setRunTime(RunTime);
                FlashUtile.setAutoTimer(pNumber, pAutoTimer);
                DeviceHelper.setNextAlarm(pageContext);
                // The confirmation toast uses a custom white TextView; afterwards the host is
                // refreshed through a cast that requires pageContext to be an AppSetting.
                TextView toastView = new TextView(pageContext);
                toastView.setTextColor(Color.WHITE);
                toastView.setText(getResources().getString(R.string.str_msg_save_ok));
                toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                Toast ToastObj = new Toast(pageContext);
                ToastObj.setView(toastView);
                ToastObj.setDuration(Toast.LENGTH_SHORT);
                ToastObj.show();
                ((AppSetting) pageContext).RefreshStatus(0);
            }
            else if (view.getTag() != null) {
                // Any other tagged view is treated as a program button whose Integer tag is its
                // index; indexes beyond the titles are ignored.
                int btnNum = (int) view.getTag();
                if (btnNum < pBntListTitles.size()) {
                    pBntListProgram.setSelectIndex(btnNum);
                }
            }
        }
    };
}
