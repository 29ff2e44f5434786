/*
 * Shows a scrollable column of generated text buttons between an up and a down arrow, with one
 * button highlighted as selected. setButtonsTitle rebuilds the column from a list of titles,
 * giving each button the id 1000 plus its index and its index as tag, with this view as the click
 * listener for all of them. Arrow clicks scroll by one item height and every other click is
 * forwarded to the listener given to setOnClickListener. The selected index is held here and only
 * repainted by setButtonsTitle or setSelectIndex.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivo.imrsnext.R;

import java.util.List;

public class ButtonList extends LinearLayout implements  View.OnClickListener{
    private Context pageContext;

    private View.OnClickListener pBntClickListener;
    private ImageButton pTopBnt;
    private ImageButton pBottomBnt;
    private LinearLayout pListLayout;
    private ScrollView pListScrollView;
    private int pListScrollH;
    private int pSelectIndex;
    private String[] pButtonTitles;
    private ConstraintLayout pObjLayout=null;

    public ButtonList(Context context) {
        super(context);
        pSelectIndex=0;
        initViewObj(context);
    }
    public ButtonList(Context context, AttributeSet attrs) {
        super(context,attrs);
        pSelectIndex=0;
        initViewObj(context);
    }
    public ButtonList(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        pSelectIndex=0;
        initViewObj(context);
    }

    private void initViewObj(Context context){
        pageContext=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View objView = inflater.inflate(R.layout.uiobj_bnt_list,this);
        pObjLayout=objView.findViewById(R.id.ObjConstraintLayout);
        pTopBnt=objView.findViewById(R.id.imageButtonTop);
        pTopBnt.setOnClickListener(this);
        pBottomBnt=objView.findViewById(R.id.imageButtonBottom);
        pBottomBnt.setOnClickListener(this);
        pListLayout=objView.findViewById(R.id.ListLayout);
        pListScrollView=objView.findViewById(R.id.ScrollViewList);

        // One item height is both the scroll step and each button's height, so an arrow click
        // moves the list by one row.
        pListScrollH=(int) getResources().getDimension(R.dimen.button_list_item_h);
    }

    /**
     * Forwarded views are the generated buttons; a listener can recover the index from getTag() or
     * from the id minus getBntBaseID().
     */
    public void onClick(View v) {
        if(v.getId()==R.id.imageButtonTop){
            pListScrollView.scrollTo(0,pListScrollView.getScrollY()-pListScrollH);
        }else if(v.getId()==R.id.imageButtonBottom){
            pListScrollView.scrollTo(0,pListScrollView.getScrollY()+pListScrollH);
        }else{
            if(pBntClickListener!=null){
                pBntClickListener.onClick(v);
            }
        }
    }
    public int getBntBaseID(){
        return 1000;
    }
    public void setButtonsTitle(List<String> titles,int defSelect){
        // An out-of-range defSelect keeps the previous pSelectIndex (or -1 when that no longer
        // names a button), but every button is then painted inactive. With defSelect -1 every
        // button is painted active and pSelectIndex becomes -1.
        if(defSelect<titles.size()){
            pSelectIndex=defSelect;
        }else if(pSelectIndex>=titles.size()){
            pSelectIndex=-1;
        }
        Button mBnt;
        // Old buttons are removed first, so child positions in pListLayout match title indexes,
        // which setSelectIndex relies on.
        clearLayout(pListLayout);
        LinearLayout.LayoutParams lp;
        // Example: three titles with defSelect 1 give ids 1000, 1001 and 1002, with only the
        // middle button painted active.
        for(int i=0; i<titles.size();i++){
            mBnt=new Button(pageContext);
            mBnt.setText(titles.get(i));
            mBnt.setId(getBntBaseID()+i);
            mBnt.setTag(Integer.valueOf(i));
            lp=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.button_list_item_h));
            // Margins are raw pixels, unlike the height and font size, which come from dimension
            // resources.
            lp.setMargins(10,5,10,0);
            mBnt.setLayoutParams(lp);
            mBnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.menu_bnt_font_size));
            mBnt.setAllCaps(false);
            if(defSelect!=-1 && i!=defSelect){
                mBnt.setTextColor(getResources().getColor(R.color.bnt_no_activ));
                mBnt.setBackgroundColor(getResources().getColor(R.color.bnt_backdrop));
            }else{
                mBnt.setTextColor(getResources().getColor(R.color.bnt_activ_state));
                mBnt.setBackgroundColor(getResources().getColor(R.color.bnt_backdrop_activ));
            }
            mBnt.setOnClickListener(this);
            pListLayout.addView(mBnt);
        }

    }

    /**
     * Overrides View.setOnClickListener, so the listener receives item button clicks instead of
     * being attached to this layout.
     */
    public void setOnClickListener(View.OnClickListener listener){
        pBntClickListener=listener;
    }

    /**
     * Removes the first child repeatedly until none remain.
     */
    private void  clearLayout(LinearLayout mLayout){
        while(mLayout.getChildCount()>0){
            mLayout.removeView(mLayout.getChildAt(0));
        }
    }

    public int getSelectIndex() {
        return pSelectIndex;
    }

    /**
     * Repaints the previous selection inactive and the new one active; selectIndex must be -1 or
     * the position of an existing button, and -1 leaves nothing highlighted.
     */
    public void setSelectIndex(int selectIndex) {
        if(pSelectIndex>=0) {
            Button mBnt = (Button) pListLayout.getChildAt(pSelectIndex);
            mBnt.setTextColor(getResources().getColor(R.color.bnt_no_activ));
            mBnt.setBackgroundColor(getResources().getColor(R.color.bnt_backdrop));
        }
        pSelectIndex=selectIndex;
        if(pSelectIndex>=0) {
            Button mBnt = (Button) pListLayout.getChildAt(pSelectIndex);
            mBnt.setTextColor(getResources().getColor(R.color.bnt_activ_state));
            mBnt.setBackgroundColor(getResources().getColor(R.color.bnt_backdrop_activ));
        }
    }
    /**
     * Changes only the inner layout's width, in pixels, through its existing layout params.
     */
    public  void setObjLayoutWidth(int w){
        ViewGroup.LayoutParams lp = pObjLayout.getLayoutParams();
        lp.width = w;
        pObjLayout.setLayoutParams(lp);
    }
}
