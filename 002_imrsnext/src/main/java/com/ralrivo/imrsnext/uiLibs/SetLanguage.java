/*
 * Builds a language picker that loads the title of each app language into a button list and marks
 * the current language. On a click it stores the chosen language code, switches the device locale
 * and relaunches the main page in a fresh task. The button index, carried as the clicked view's
 * tag, is the shared key into both the title list and the app language array, so the two must stay
 * in the same order.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.MainFirst;
import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class SetLanguage extends LinearLayout{
    private Context pageContext;
    private static String TAG = "SetLanguage";

    private List<String> pBntListTitles =new ArrayList<String>();
    private ButtonList pBntList;

    public SetLanguage(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public SetLanguage(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    /**
     * Runs from each constructor. Bnt_onClick and pBntListTitles are already set by then, because
     * Java runs field initializers after super() and before the rest of the constructor body.
     */
    private void initObjView() {
        for(int n=0; n<ImrsApp.Me().LanguageName.length;n++){
            pBntListTitles.add(getResources().getString(ImrsApp.Me().LanguageName[n]));
        }

        LayoutInflater inflater = (LayoutInflater)pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.uiobj_set_language, this);
        int nCurLangID =ImrsApp.Me().getLanguageIdx();
        pBntList = view.findViewById(R.id.ButtonListLanguage);
        // getDimension returns pixels, so this list is 50 px wider than the shared button list
        // width.
        pBntList.setObjLayoutWidth((int)getResources().getDimension(R.dimen.button_list_layout_w) + 50);
        pBntList.setButtonsTitle(pBntListTitles,nCurLangID);
        pBntList.setOnClickListener(Bnt_onClick);
    }
     private  OnClickListener Bnt_onClick=new OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG,"onClick view.ID: "+ view.getId());
            if(view.getTag() !=null ) {
                // The tag must hold an Integer button index for this cast to succeed.
                int nBntIndex = (int) view.getTag();
                String  sLangCode = "";
                // The index must fit both the language array and the title list; otherwise the
                // click does nothing at all.
                if(nBntIndex <ImrsApp.Me().AppLanguages.length&& nBntIndex <pBntListTitles.size()){
                    // Builds a language-country code: a language "de" with country "DE" gives
                    // "de-DE", and an empty country leaves a trailing dash.
                    sLangCode += ImrsApp.Me().AppLanguages[nBntIndex].getLanguage() + "-";
                    sLangCode += ImrsApp.Me().AppLanguages[nBntIndex].getCountry() ;

                    Log.d(TAG,"onClick: "+ pBntListTitles.get(nBntIndex) +" code:"+sLangCode);
                    FlashUtile.setLanguageCode(sLangCode);
                    DeviceHelper.switchLanguage(pageContext,ImrsApp.Me().AppLanguages[nBntIndex]);

                    // restart the main page so the new language takes effect
                    Intent intent = new Intent(pageContext, MainFirst.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pageContext.startActivity(intent);
                }
            }
       }
   };
}
