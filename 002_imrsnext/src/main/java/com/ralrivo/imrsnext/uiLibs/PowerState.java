/*
 * Draws a battery indicator: a fill image whose width follows a percentage, a text with that
 * percentage, and a charging mark that starts hidden and is shown or hidden by setChargeIng.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivo.imrsnext.R;

public class PowerState extends LinearLayout {

    private static String TAG = "PowerState";
    private Context pageContext;
    /**
     * Width in pixels of the fill image at 100 percent.
     */
    private int pPowerMaxVal = 42;
    private ImageView pPowerVal;
    private View pPowerCharge;
    private TextView pPowerVol;
    
    
    public PowerState(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public PowerState(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }
    
    private void initObjView(){
        LayoutInflater mInflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.uiobj_power_state, this);
        pPowerVal = view.findViewById(R.id.imageViewVal);
        pPowerCharge = view.findViewById(R.id.viewPowerCharge);
        pPowerVol = view.findViewById(R.id.textViewPowerVol);
        pPowerCharge.setVisibility(View.INVISIBLE);
    }

    /**
     * Scales the percentage onto the fill width in integer math, multiplying first so small values
     * keep precision: 50 gives 42 * 50 / 100 = 21 px and 99 gives 41. The cast needs the fill
     * image's parent in the layout to be a ConstraintLayout.
     */
    public void setPowerVal(int val){

        int powerVal = pPowerMaxVal * val / 100;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pPowerVal.getLayoutParams();
        layoutParams.width = powerVal;
        pPowerVol.setText(val + "%");
        pPowerVal.setLayoutParams(layoutParams);

    }

    public void setChargeIng(boolean isCharge){
        if (isCharge) {
            pPowerCharge.setVisibility(View.VISIBLE);
        }
        else {
            pPowerCharge.setVisibility(View.INVISIBLE);
        }
    }
}
