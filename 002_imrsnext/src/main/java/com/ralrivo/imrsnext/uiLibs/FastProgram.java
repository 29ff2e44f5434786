/*
 * Shows a list of program buttons plus two vertical sliders for session time and intensity, both
 * sliders seeded from the settings object in FlashUtile. Moving either slider updates its text
 * label, stores the new value back into the settings and then tells the listener. Picking a
 * program records its index, switches which of two detail panels is visible and fills preset
 * duration and intensity texts before reporting the index. Button titles come from the
 * application's program-name string ids, so the list and the index used in setSelectBntIndex
 * follow that array's order.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.SetingPara;

import java.util.ArrayList;
import java.util.List;

public class FastProgram extends LinearLayout {
    private static String TAG = "FastProgram";
    private Context pageContext;

    private ButtonList pBntList;
    private VerticalProgress pIntensityProgress;
    private VerticalProgress pTimeProgress;
    private TextView pTimerSelectVal;
    private TextView pIntensitySelectVal;

    /**
     * Intensity steps; the intensity slider value is an index into this array, not the intensity
     * itself.
     */
    private int[] pIntensitys = Device.Intensitys;
    private OnEventResultListener pEventListener;
    private List<String> pBntListTitles = new ArrayList<>();

    /**
     * Last selected program index, 0 before any selection; returned by getSelectBntIndex.
     */
    private int pLastSelectVal = 0;
    private ConstraintLayout pFastprogramLayout;
    private ConstraintLayout pCustomizeLayout;
    private TextView pFastProgramName;
    private TextView pFastDurationVal;
    private TextView pFastIntensityVal;
    private TextView pFastStartTitle;

    public FastProgram (Context context) {
        super(context);
        this.pageContext = context;
        initObjView();
   }

    public FastProgram (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageContext = context;
        initObjView();
    }

    /**
     * Out-of-range indexes are ignored and leave the old text; indexes 0 and 1 both show the sens
     * string, higher ones show the array entry, e.g. index 3 shows Intensitys[3].
     */
    private void setIntensitySelectVal(int index){
        if(index>=pIntensitys.length) return;
        if(index<=1)
            pIntensitySelectVal.setText(getResources().getString(R.string.str_sens));
        else
            pIntensitySelectVal.setText(String.valueOf(pIntensitys[index]));
    }

    private void initObjView(){
        // Titles are collected before the button list is found so setButtonsTitle can take them
        // all in one call.
        for(int i=0;i<ImrsApp.Me().ProgramName.length;i++){
            pBntListTitles.add(getResources().getString(ImrsApp.Me().ProgramName[i]));
        }

        LayoutInflater inflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.uiobj_fast_program, this);

        pBntList = view.findViewById(R.id.ButtonListFastProgram);
        pBntList.setButtonsTitle(pBntListTitles ,-2);
        pBntList.setOnClickListener(Bnt_onClick);

        pTimerSelectVal = view.findViewById(R.id.textViewSelectTime);
        pIntensitySelectVal = view.findViewById(R.id.textViewSelectIntensity);

        pTimeProgress = view.findViewById(R.id.verticalProgressTime);
        // Time runs from 0 to 60 and the label shows whole minutes, e.g. 15 becomes 15:00.
        pTimeProgress.setParameter(0,60,true,true);
        pTimeProgress.setProgress(FlashUtile.getSetPara().getTime());
        pTimerSelectVal.setText(String.valueOf(FlashUtile.getSetPara().getTime())+":00");
        pTimeProgress.setOnEventListener(new VerticalProgress.OnEventListener(){
            @Override
            public void onProgressChange(int val) {
                pTimerSelectVal.setText(String.valueOf(val)+":00");
                // The setting is saved by reading the object, changing one field and writing it
                // back, before the listener hears of the change.
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setTime(val);
                FlashUtile.setSetPara(setingPara);
                if(pEventListener!=null)
                    pEventListener.onTimeChange(val);
            }
        });

        pIntensityProgress = view.findViewById(R.id.verticalProgressIntensity);
        // The top value is the last array index, so the slider cannot point past Intensitys.
        pIntensityProgress.setParameter(0,pIntensitys.length-1,true,true);
        pIntensityProgress.setProgress(FlashUtile.getSetPara().getIntensity());
        pIntensityProgress.setOnEventListener(new VerticalProgress.OnEventListener(){
            @Override
            public void onProgressChange(int val) {
                setIntensitySelectVal(val);
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setIntensity(val);
                FlashUtile.setSetPara(setingPara);
                if(pEventListener!=null)
                    pEventListener.onIntensityChange(val);
            }
        });
        // Runs after the slider is set up so the label starts with the saved intensity.
        setIntensitySelectVal(FlashUtile.getSetPara().getIntensity());

        pFastProgramName = view.findViewById(R.id.textViewProgramName);
        pFastDurationVal = view.findViewById(R.id.textViewDuration);
        pFastIntensityVal = view.findViewById(R.id.textViewIntensity);
        pFastprogramLayout = view.findViewById(R.id.constraintLayoutFastPara);
        pCustomizeLayout = view.findViewById(R.id.constraintLayoutCustomizePara);
        pFastStartTitle = view.findViewById(R.id.textViewFastStart);
    }

    private void setAutoTestSize(){
        int maxFontSizePx = (int)getResources().getDimension(R.dimen.title_one_level_font_size);
        int minFontSizePx = (int)getResources().getDimension(R.dimen.menu_bnt_font_min_size);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pFastStartTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pFastStartTitle, minFontSizePx, maxFontSizePx,1, TypedValue.COMPLEX_UNIT_PX);
    }


    public void setEventListener(OnEventResultListener listener) {
        pEventListener = listener;
    }

    public int getSelectBntIndex(){
        return pLastSelectVal;
    }
    /**
     * Non-negative indexes show the customize panel with the program's name and preset texts and
     * hide the other panel; negative indexes reverse the two. A non-negative index must be within
     * ProgramName, since the name is looked up there.
     */
    public void setSelectBntIndex(int index){
        pLastSelectVal = index;
        pBntList.setSelectIndex(index);
        if(index>=0){
            pFastprogramLayout.setVisibility(INVISIBLE);
            pCustomizeLayout.setVisibility(VISIBLE);

            pFastProgramName.setText(getResources().getString(ImrsApp.Me().ProgramName[index]));
            // Programs 0 and 4 share the 24:00 and 25 preset; indexes above 4 keep whatever texts
            // were shown before.
            if(index==0||index==4){
                pFastDurationVal.setText("24:00");
                pFastIntensityVal.setText("25");
            }else if(index==1){
                pFastDurationVal.setText("12:00");
                pFastIntensityVal.setText("50");
            }else if(index==2){
                pFastDurationVal.setText("12:00");
                pFastIntensityVal.setText("10");
            }else if(index==3){
                pFastDurationVal.setText("24:00");
                pFastIntensityVal.setText("10");
            }

        }else{
            pFastprogramLayout.setVisibility(VISIBLE);
            pCustomizeLayout.setVisibility(INVISIBLE);
        }
    }

    private View.OnClickListener Bnt_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG,"onClick view.ID: "+v.getId());
            // The clicked button's tag holds its index; the listener then receives the stored
            // index.
            setSelectBntIndex((Integer)v.getTag());
            if(pEventListener!=null && v.getTag()!=null)
                pEventListener.onProgramSelect(pLastSelectVal);
        }
    };


    /**
     * Callbacks: selected program index, intensity as an index into Intensitys, and time in
     * minutes.
     */
    public interface OnEventResultListener {
        public abstract void onProgramSelect(int index);
        public abstract void onIntensityChange(int val);
        public abstract void onTimeChange(int val);
    }
}
