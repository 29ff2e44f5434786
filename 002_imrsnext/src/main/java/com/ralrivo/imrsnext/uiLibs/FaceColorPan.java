/*
 * A compound LinearLayout holding six ColorInfoBnt color buttons and a vertical brightness bar,
 * both loaded from and written back to FlashUtile's SetingPara. Picking a color or moving the bar
 * saves the new value and reports the current color and brightness pair to the single
 * OnEventListener. A button's info click opens a CColorInfoDialog with that button's title and
 * message.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.SetingPara;

import java.util.ArrayList;
import java.util.List;

public class FaceColorPan extends LinearLayout {
    private static String TAG = "DevControl";
    public interface OnEventListener{
        public void colorSelect(int color, int brightVal);
    }
    /**
     * The order of these ids sets the order of pColorBnts. Each id must exist in
     * uiobj_face_colorpan; otherwise findViewById returns null and the loop throws on
     * setOnEventListener.
     */
    private int[] pColorBntIds = new int[]{ R.id.ColorBntRed, R.id.ColorBntBlue, R.id.ColorBntYellow, R.id.ColorBntOrange,
            R.id.ColorBntTurquoise, R.id.ColorBntGreen};
    private List<ColorInfoBnt> pColorBnts = new ArrayList<>();
    private Context pageContext;
    private int pSelectColor;
    private int pBrightVal;
    private VerticalProgress pLightProgress;
    private TextView pLightView;
    private OnEventListener pEventListener;

    public FaceColorPan(@NonNull Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public FaceColorPan(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        pageContext = context;
        initObjView();
    }


    private void initObjView(){
        // Read before the loop so it can mark the button whose color equals the stored one; if
        // none matches, no button starts selected.
        pSelectColor =  FlashUtile.getSetPara().getBrainColor();
        LayoutInflater mInflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.uiobj_face_colorpan, this);

        int i;
        for(i=0;i<pColorBntIds.length;i++){
            ColorInfoBnt colorBnt = view.findViewById(pColorBntIds[i]);
            colorBnt.setOnEventListener(colorInfoEvent);
            pColorBnts.add(colorBnt);
            if(colorBnt.getColorVal() == pSelectColor ) colorBnt.setSelect(true);
        }

        pBrightVal = FlashUtile.getSetPara().getBrightVal();
        pLightProgress = view.findViewById(R.id.verticalProgressLight);
        pLightView = view.findViewById(R.id.textViewLightVal);
        // The 0 to 100 range matches the percent stored as brightVal, and the label below shows it
        // with a percent sign.
        pLightProgress.setParameter(0, 100, false, true);
        pLightProgress.setProgress(pBrightVal);
        pLightView.setText( String.valueOf(pBrightVal) + "%");
        // Each onProgressChange updates the label, saves the brightness and reports it together
        // with the current color, so the host gets a callback for every reported change.
        pLightProgress.setOnEventListener(new VerticalProgress.OnEventListener() {
            @Override
            public void onProgressChange(int progress) {
                pLightView.setText(String.valueOf(progress) + "%");
                pBrightVal = progress;
                SetingPara setingPara = FlashUtile.getSetPara();
                setingPara.setBrightVal(pBrightVal);
                FlashUtile.setSetPara(setingPara);
                if(pEventListener != null ) pEventListener.colorSelect(pSelectColor ,pBrightVal);
            }
        });
    }


    private  ColorInfoBnt.OnEventListener colorInfoEvent = new ColorInfoBnt.OnEventListener() {
        @Override
        public void onColorClick(int color) {
            int i=0;
            // Saves the new color first, then clears the mark on every other button; this code
            // does not set the clicked button's own mark.
            pSelectColor = color;
            SetingPara setingPara = FlashUtile.getSetPara();
            setingPara.setBrainColor(pSelectColor);
            FlashUtile.setSetPara(setingPara);
            for (; i < pColorBnts.size(); i++) {
                if (pColorBnts.get(i).getColorVal() != color) {
                    if (pColorBnts.get(i).isSelect()) pColorBnts.get(i).setSelect(false);
                }
            }
            if( pEventListener != null) pEventListener.colorSelect(pSelectColor, pBrightVal);
        }

        @Override
        public void onInfoClick(int color) {
            // Uses the first button with this color; if none matches, the dialog is shown without
            // a title or message being set.
            int i=0;
            CColorInfoDialog mDialog = new CColorInfoDialog(pageContext);
            for(i=0;i<pColorBnts.size();i++){
                if(pColorBnts.get(i).getColorVal() == color){
                    mDialog.setTitle(pColorBnts.get(i).getTitle());
                    mDialog.setMsg(pColorBnts.get(i).getMsg());
                    break;
                }
            }
            mDialog.show();
        }
    };

    public void setEventListener(OnEventListener mEventListener){
        pEventListener = mEventListener;
    }

    /**
     * Returns the last selected color, which starts as the stored one even when no button matches
     * it.
     */
    public int getColorVal(){
        return pSelectColor;
    }
}
