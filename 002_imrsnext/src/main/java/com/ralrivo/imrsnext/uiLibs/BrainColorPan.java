/*
 * Builds the brain light color panel from seven ColorInfoBnt color buttons plus a vertical
 * intensity bar with a percent label. The selected color and the brightness are both loaded from
 * the stored SetingPara at construction and saved back to it on each change. A color click or a
 * brightness move then reports the current pair to the listener through colorSelect, so the
 * listener always receives both values together. Info clicks open a dialog with the matching
 * button's title and message.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.SetingPara;

import java.util.ArrayList;
import java.util.List;

public class BrainColorPan extends LinearLayout {
    private static String TAG="DevControl";
    private Context pageContext;
    private TextView pIntensityView;
    private VerticalProgress pIntensityProgress;
    private int pBrightVal;
    private int pSelectColor;
    private OnEventListener pEventListener;

    public BrainColorPan(Context context) {
        super(context);
        pageContext=context;
        initObjView();
    }

    public BrainColorPan(Context context, AttributeSet attrs) {
        super(context,attrs);
        pageContext=context;
        initObjView();
    }

    /**
     * The order of these ids sets the order of pColorBnts; the color each button stands for comes
     * from the button itself through getColorVal.
     */
    private int[] pColorBntIds=
            {
                R.id.ColorBntRed,
                R.id.ColorBntOrange,
                R.id.ColorBntYellow,
                R.id.ColorBntGreen,
                R.id.ColorBntTurquoise,
                R.id.ColorBntViolet,
                R.id.ColorBntBlue
            };
    private List<ColorInfoBnt> pColorBnts=new ArrayList<>();
    /**
     * The stored color is read before the loop so the matching button can be marked selected as it
     * is found; if no button carries that value, none starts selected.
     */
    private void initObjView(){
        pSelectColor=FlashUtile.getSetPara().getBrainColor();
        LayoutInflater inflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View objView = inflater.inflate(R.layout.uiobj_brain_colorpan,this);
        for(int i=0;i < pColorBntIds.length;i++) {
            ColorInfoBnt mColorInfoBnt=objView.findViewById(pColorBntIds[i]);
            mColorInfoBnt.setOnEventListener(colorInfoEvent);
            pColorBnts.add(mColorInfoBnt);
            if(mColorInfoBnt.getColorVal()==pSelectColor){
                mColorInfoBnt.setSelect(true);
            }
        }
        pBrightVal= FlashUtile.getSetPara().getBrightVal();

        pIntensityProgress=objView.findViewById(R.id.verticalProgressIntensity);
        pIntensityView=objView.findViewById(R.id.textViewIntensityVal);
        pIntensityProgress.setParameter(0,100,false,true);
        pIntensityProgress.setProgress(pBrightVal);
        // The label is the value plus a percent sign, so a stored brightness of 40 shows as 40%.
        pIntensityView.setText(String.valueOf(pBrightVal)+"%");
        pIntensityProgress.setOnEventListener(new VerticalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int progress) {
                // Each reported progress step saves brightness at once, so a drag writes
                // SetingPara once per step and calls the listener each time.
                pIntensityView.setText(String.valueOf(progress)+"%");
                pBrightVal=progress;

                SetingPara mSet= FlashUtile.getSetPara();
                mSet.setBrightVal(pBrightVal);
                FlashUtile.setSetPara(mSet);

                if(pEventListener!=null) {
                    pEventListener.colorSelect(pSelectColor,pBrightVal);
                }
            }
        });

    }
    private ColorInfoBnt.OnEventListener colorInfoEvent=new ColorInfoBnt.OnEventListener() {
        @Override
        public void onColorClick(int color) {
            // Saves the new color, then clears the selected mark on every other button that has
            // it; this loop does not mark the clicked button itself.
            pSelectColor=color;
            SetingPara mSet= FlashUtile.getSetPara();
            mSet.setBrainColor(pSelectColor);
            FlashUtile.setSetPara(mSet);
            for(int i=0;i<pColorBnts.size();i++){
                if(pColorBnts.get(i).getColorVal()!=color && pColorBnts.get(i).isSelect()){
                    pColorBnts.get(i).setSelect(false);
                }
            }
            if(pEventListener!=null) {
                pEventListener.colorSelect(pSelectColor,pBrightVal);
            }
        }

        @Override
        public void onInfoClick(int color) {
            // Uses the first button whose color matches; if none matches, the dialog opens without
            // a title or message set here.
            CColorInfoDialog dialog=new CColorInfoDialog(pageContext);
            for(int i=0;i<pColorBnts.size();i++){
                if(pColorBnts.get(i).getColorVal()==color ){
                    dialog.setTitle(pColorBnts.get(i).getTitle());
                    dialog.setMsg(pColorBnts.get(i).getMsg());
                    break;
                }
            }
            dialog.show();
        }
    };
    public void setEventListener(OnEventListener listener){
        this.pEventListener=listener;
    }

    /**
     * Returns the last clicked color, or the stored one if no color has been clicked yet.
     */
    public int getColorVal(){
        return pSelectColor;
    }

    public interface OnEventListener{
        /**
         * color is the stored color value; brightVal is brightness 0–100.
         */
        void colorSelect(int color,int brightVal);
    }
}
