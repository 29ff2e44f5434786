/*
 * Builds a page for setting the device clock time and choosing 12-hour or 24-hour display. A
 * TimeSelector holds the time as one HHMM integer, and the AM and PM buttons shift it by 1200 so
 * it stays in 24-hour form. is24HourMode and isAM record the chosen mode and half-day. On save,
 * the hour and minute become a date shell command, the matching system time format is set, a toast
 * is shown, and the hosting AppSetting page is told to refresh. The selector must be loaded before
 * show12HourUI or show24HourUI runs, since both use it.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.AppSetting;
import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

public class SetTime extends LinearLayout{
    private Context pageContext;
    private static String TAG = "SetTime";
    private Button pTimeAMBnt;
    private Button pTimePMBnt;
    private Button pSaveBnt;
    private Button p24HDispBnt;
    private Button p12HDispBnt;
    private TimeSelector pTimeSelect;

    /**
     * Both defaults are overwritten in initObjView by the device's current format.
     */
    private boolean is24HourMode= true;
    private boolean isAM =true;

    public SetTime(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public SetTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    private void initObjView() {
        LayoutInflater inflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.uiobj_set_time, this);

        p24HDispBnt= view.findViewById(R.id.button_24h_disp);
        p24HDispBnt.setOnClickListener(Bnt_onClick);

        p12HDispBnt= view.findViewById(R.id.button_12h_disp);
        p12HDispBnt.setOnClickListener(Bnt_onClick);

        pTimeAMBnt= view.findViewById(R.id.button_time_am);
        pTimeAMBnt.setOnClickListener(Bnt_onClick);

        pTimePMBnt= view.findViewById(R.id.button_time_pm);
        pTimePMBnt.setOnClickListener(Bnt_onClick);

        // Inflating into this returns this same layout, so findViewById here finds the same views
        // as view.findViewById.
        pSaveBnt = findViewById(R.id.button_save);
        pSaveBnt.setOnClickListener(Bnt_onClick);
        setAutoTestSize();

        pTimeSelect=findViewById(R.id.TimeSelectorObj);
        // Loaded before the mode is picked, because show12HourUI sets AM or PM from this value.
        pTimeSelect.setCurTime(DeviceHelper.getHourMin());

        if(DeviceHelper.is24HourTime()) show24HourUI();
        else show12HourUI();
    }

    private void setAutoTestSize(){
        int max_txt = (int)getResources().getDimension(R.dimen.menu_bnt_font_size);
        int min_txt = (int) getResources().getDimension(R.dimen.menu_bnt_font_min_size);

        TextViewCompat.setAutoSizeTextTypeWithDefaults( p24HDispBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration( p24HDispBnt, min_txt,max_txt , 1, TypedValue.COMPLEX_UNIT_PX);

        TextViewCompat.setAutoSizeTextTypeWithDefaults( p12HDispBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration( p12HDispBnt, min_txt,max_txt , 1, TypedValue.COMPLEX_UNIT_PX);

        TextViewCompat.setAutoSizeTextTypeWithDefaults( pSaveBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration( pSaveBnt, min_txt,max_txt , 1, TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * A field initializer, so it exists before the constructors call initObjView and attach it to
     * the buttons.
     */
    private  OnClickListener Bnt_onClick=new OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onClick view.ID: "+ view.getId());
            if(view.getId()==R.id.button_save){
                // current time is encoded as HHMM
                int nHour = pTimeSelect.getCurTime()/100;
                int nMin   = pTimeSelect.getCurTime()%100;
                if(is24HourMode)  DeviceHelper.setTimeFormat24Hour();
                else {
                    DeviceHelper.setTimeFormat12Hour();
                    // In 12-hour mode the hour is taken modulo 12 before the PM offset, since the
                    // selector may still hold a 24-hour value (the PM button adds 1200). So 12 AM
                    // saves as hour 00, 12 PM as hour 12 and a held 2130 with PM as hour 21.
                    nHour %= 12;
                    if(!isAM )  nHour+=12;
                }
                // Hour and minute are zero-padded to two digits, so 9:05 appears as "0905" in the
                // command, and the seconds are always 00.
                String cmd =String.format("date 0101%02d%02d.00",nHour,nMin);

                ComUtils.executeShellCommand( cmd);

                String sMessage ="";
                // A white TextView serves as a custom toast view so that the message shows at 18
                // sp.
                TextView TostView = new TextView(pageContext);
                TostView.setTextColor(Color.WHITE);
                sMessage =getResources().getString(R.string.str_msg_save_ok);
                TostView.setText(sMessage);
                TostView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                Toast toast = new Toast(pageContext);
                toast.setView(TostView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();

                ((AppSetting) pageContext).RefreshStatus(0);
            }
            else if(view.getId() ==R.id.button_12h_disp){
                show12HourUI();
            }
            else if(view.getId() ==R.id.button_24h_disp){
                show24HourUI();
            }
            else if(view.getId()==R.id.button_time_am){
                pTimeAMBnt.setBackgroundResource(R.drawable.bnt_green_bg);
                pTimePMBnt.setBackgroundResource(R.drawable.bnt_grey_bg);
                isAM =true;
                // AM subtracts 1200 only from afternoon values: 1430 becomes 0230, and a morning
                // value stays as it is.
                if(pTimeSelect.getCurTime()>=1200)  pTimeSelect.setCurTime(pTimeSelect.getCurTime()-1200);
            }
            else if(view.getId()==R.id.button_time_pm){
                pTimeAMBnt.setBackgroundResource(R.drawable.bnt_grey_bg);
                pTimePMBnt.setBackgroundResource(R.drawable.bnt_green_bg);
                isAM =false;
                // PM adds 1200 only to morning values: 0915 becomes 2115, and an afternoon value
                // stays as it is.
                if(pTimeSelect.getCurTime()<1200)  pTimeSelect.setCurTime(pTimeSelect.getCurTime()+1200);
            }
        }
    };

    /**
     * Shows the AM and PM buttons and picks the half-day from the selector's current 24-hour
     * value.
     */
    private void show12HourUI(){
        is24HourMode =false;
        p24HDispBnt.setBackgroundResource(R.drawable.bnt_grey_bg);
        p12HDispBnt.setBackgroundResource(R.drawable.bnt_green_bg);
        pTimeAMBnt.setVisibility(VISIBLE);
        pTimePMBnt.setVisibility(VISIBLE);
        // Noon, exactly 1200, already selects PM.
        if(pTimeSelect.getCurTime() <1200) {
            isAM =true;
            pTimeAMBnt.setBackgroundResource(R.drawable.bnt_green_bg);
            pTimePMBnt.setBackgroundResource(R.drawable.bnt_grey_bg);
        }
        else  {
            isAM =false;
            pTimeAMBnt.setBackgroundResource(R.drawable.bnt_grey_bg);
            pTimePMBnt.setBackgroundResource(R.drawable.bnt_green_bg);
        }
        // Runs last, after isAM has been set from the still 24-hour value.
        pTimeSelect.setHourMode(false);
    }

    private void show24HourUI(){
        is24HourMode =true;
        p24HDispBnt.setBackgroundResource(R.drawable.bnt_green_bg);
        p12HDispBnt.setBackgroundResource(R.drawable.bnt_grey_bg);
        // isAM is left as it was, and the save path ignores it in 24-hour mode.
        pTimeAMBnt.setVisibility(INVISIBLE);
        pTimePMBnt.setVisibility(INVISIBLE);
        pTimeSelect.setHourMode(true);
    }
}
