/*
 * Draws a selectable color swatch with a title and an info icon, configured from XML attributes.
 * Tapping the swatch marks it selected and reports its color; tapping the icon only reports the
 * color. Selection is held in pisSelect and shown by rebuilding the swatch background. Other
 * instances are not cleared, so a caller grouping several swatches has to deselect the rest
 * itself.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.R;

public class ColorInfoBnt extends LinearLayout{
    private static String TAG = "DevControl";
    private Context pageContext;

    private String pTitle;
    private String pMsg;
    private int pColor = 0;
    private View pColorView;
    private ImageView pInfoView;
    private TextView pTitleView;
    private boolean pisSelect;

    private OnEventListener listener;

    public ColorInfoBnt(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BrainColorPan);

        pTitle = ta.getString(R.styleable.BrainColorPan_CPanTitle);
        // An absent or empty title attribute falls back to the red title string; the message does
        // the same just below.
        if(pTitle == null || pTitle.equals(""))pTitle = context.getResources().getString(R.string.str_color_red);

        pMsg = ta.getString(R.styleable.BrainColorPan_CpanInfo);
        if(pMsg == null || pMsg.equals(""))pMsg = context.getResources().getString(R.string.str_color_red_msg);

        // The default 0xffffff has a zero alpha byte, so a swatch with no color attribute is drawn
        // fully transparent.
        pColor = ta.getColor(R.styleable.BrainColorPan_CpanColor, 0xffffff);
        ta.recycle();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService((Context.LAYOUT_INFLATER_SERVICE));
        View rootView = inflater.inflate(R.layout.uiobj_color_infobnt,this);

        pColorView = rootView.findViewById(R.id.viewColorSelectbg);
        pColorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(true);
                if(listener != null) listener.onColorClick(pColor);
            }
        });

        pInfoView = rootView.findViewById(R.id.imageViewInfo);
        pInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onInfoClick(pColor);
            }
        });

        pTitleView = rootView.findViewById(R.id.textViewTitle);
        pTitleView.setText(pTitle);
        // The title is sized in 2 sp steps between 12 and 100 sp to fill its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pTitleView, 12, 100, 2, TypedValue.COMPLEX_UNIT_SP);

        // Called before layout, when the swatch width and height are still 0, so the drawable gets
        // a 0 by 0 size and is simply drawn over the view's bounds.
        setSelect(false);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public void setSelect(boolean isSelect){
        pisSelect = isSelect;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(pColor);
        int radius = 8;

        // The 4-pixel border is added only when selected; an unselected swatch gets a plain
        // rounded fill.
        if(isSelect) drawable.setStroke(4, 0xff10785f);

        drawable.setCornerRadius(radius);
        drawable.setSize(pColorView.getWidth(), pColorView.getHeight());
        pColorView.setBackground(drawable);
    }

    public boolean isSelect(){
        return pisSelect;
    }

    public int getColorVal(){
        return pColor;
    }

    public String getTitle(){return pTitle;}

    public String getMsg(){return pMsg;}

    public interface OnEventListener {
        void onColorClick(int color);
        void onInfoClick(int color);
    }
}
