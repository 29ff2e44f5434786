/*
 * Provides one row of a settings menu: a title text and a trailing icon whose colour and image
 * show one of three looks, selected, normal or invalid. Clicks on the row go to an optional
 * OnEventListener, but only while the item is not marked invalid. The listener receives the row
 * itself rather than an inner child. The title text auto-shrinks between two dimension sizes so
 * that long titles fit.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.R;

public class SetMenuItem extends LinearLayout implements View.OnClickListener{
    private Context pageContext;
    private static String TAG = "DevControl";
    private String pTitle ="";
    private TextView pTitleView;
    private ImageView pImageTag;
    private boolean pisSelect;
    private boolean isInvalid=false;


    /**
     * Stays null until setOnEventListener is called, and clicks are dropped while it is null.
     */
    private OnEventListener listener;
    //自定义接口
    public interface OnEventListener {
        void onClick(View view);
    }

    public SetMenuItem(Context context) {
        super(context);
        pageContext = context;
        initViewObj();
    }

    public SetMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initViewObj();
    }

    private void initViewObj() {
        final LayoutInflater inflater =(LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.uiobj_set_menu_item, this);

        pTitleView = view.findViewById(R.id.textViewTitle);
        pImageTag = view.findViewById(R.id.imageViewInfo);
        // pTitle is still empty here, so the row shows no text until setTitle is called.
        pTitleView.setText(pTitle);
        setAutoTestSize();
        setOnClickListener(this);
    }
    private void setAutoTestSize(){
        int max_txt = (int)getResources().getDimension(R.dimen.menu_bnt_font_size);
        int min_txt = (int) getResources().getDimension(R.dimen.menu_bnt_font_min_size);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(pTitleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Both sizes are read from dimensions as pixels, and the text steps 1 px at a time between
        // min and max.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pTitleView, min_txt,max_txt , 1, TypedValue.COMPLEX_UNIT_PX);
    }


    /**
     * 设置监听器
     *
     * @param listener 监听器，用于设置点击方法
     */
    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public String getTitle(){
        return pTitle;
    }
    /**
     * Relies on pTitleView, which each constructor sets up before any caller can reach this
     * method.
     */
    public void  setTitle(String title){
        pTitle = title;
        pTitleView.setText(pTitle);
    }
    public  boolean  isSelect(){
        return pisSelect;
    }
    /**
     * Changes only the look and the stored flag; isInvalid is untouched, so a selected row still
     * takes clicks.
     */
    public void setSelect(boolean val){
        pisSelect =val;
        if(val){
            pTitleView.setTextColor( getResources().getColor(R.color.white));
            pImageTag.setImageDrawable(getResources().getDrawable(R.drawable.menu_more_1));
        }
        else{
            pTitleView.setTextColor( getResources().getColor(R.color.bnt_no_activ));
            pImageTag.setImageDrawable(getResources().getDrawable(R.drawable.menu_more_2));
        }
    }

    /**
     * Clearing the mark sets the normal, unselected colour and icon and leaves pisSelect
     * unchanged.
     */
    public void setInvalid(boolean val){
        isInvalid =val;
        if(val){
            pTitleView.setTextColor( getResources().getColor(R.color.bnt_invalid));
            pImageTag.setImageDrawable(getResources().getDrawable(R.drawable.menu_more_3));
        }
        else{
            pTitleView.setTextColor( getResources().getColor(R.color.bnt_no_activ));
            pImageTag.setImageDrawable(getResources().getDrawable(R.drawable.menu_more_2));
        }

    }

    @Override
    public void onClick(View view) {
        if (listener != null && !isInvalid) {
            // Passes this row rather than the clicked view, so a shared listener can tell rows
            // apart by reference or id.
            listener.onClick(this);
        }
    }
}
