/*
 * Builds the system settings panel: two slider switches for key tones and for showing the
 * introduction page, a factory reset button, and an activation key field with its unlock button.
 * Switch states are loaded from app storage after their listener is attached, and because
 * setSwitchState doesn't call the listener, loading writes nothing back. Each toggle is saved at
 * once through the shared sliderSwitchListener, which tells the two switches apart by view id. The
 * reset button asks for confirmation in a dialog, then clears all stored data, shows a toast and
 * reboots the device after a delay.
 */
package com.ralrivo.imrsnext.uiLibs;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ralrivo.imrsnext.R;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.ComUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SetSystem extends LinearLayout{
    private Context pageContext;
    private static String TAG = "SetSystem";
    private SliderSwitch pTonesSwitch;
    private SliderSwitch pShowFirstSwitch;
    private Button pUnlockBnt;
    private Button pResetBnt;

    /**
     * Assigned after the unlock listener is created. That listener only reads it when clicked, and
     * by then it is set.
     */
    private EditText  pActivaKey;


    public SetSystem(Context context) {
        super(context);
        pageContext = context;
        initObjView();
    }

    public SetSystem(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageContext = context;
        initObjView();
    }

    private void initObjView() {
        LayoutInflater inflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.uiobj_set_system, this);


        pTonesSwitch = view.findViewById(R.id.SliderSwitchTones);
        pShowFirstSwitch = view.findViewById(R.id.SliderSwitchShowConraind);
        pUnlockBnt = view.findViewById(R.id.buttonUnlock);
        pResetBnt = view.findViewById(R.id.buttonReSet);
        pTonesSwitch.setEventListener(sliderSwitchListener);
        pShowFirstSwitch.setEventListener(sliderSwitchListener);

        pUnlockBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores whatever text the field holds, then hides the soft keyboard.
                FlashUtile.setActivKey(pActivaKey.getText().toString());
                hideKeyBoard();
            }
        });
        pResetBnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final CAppDialog dialog = new CAppDialog(pageContext);
                String sTitle= getResources().getString(R.string.str_factory_seting);
                String sMsg = getResources().getString(R.string.str_confirm_reset);
                dialog.setTitle(sTitle);
                dialog.setMsg(sMsg);

                String sBnt = getResources().getString(R.string.str_bnt_confirm);
                dialog.setConfirmBnt(sBnt, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears every stored setting before the toast and the reboot timer.
                        FlashUtile.clearAllData();
                        String sTip= getResources().getString(R.string.str_reset_ok);
                        Toast.makeText(pageContext,sTip,Toast.LENGTH_LONG).show();

                        // reboot the device after the toast has been shown
                        Timer timer = new Timer();
                        // The task runs on the Timer's own thread 3000 ms later, while
                        // dialog.cancel below runs at once, so the dialog closes well before the
                        // reboot.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                            ComUtils.executeShellCommand("reboot");
                            }
                        }, 3000);


                        dialog.cancel();
                    }
                });

                sBnt = getResources().getString(R.string.update_db_cancel_bnt);
                dialog.setCloseBnt(sBnt, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        pActivaKey =view.findViewById(R.id.editActivaKey);
        // Loading the states here animates each switch into place without calling
        // sliderSwitchListener.
        pTonesSwitch.setSwitchState( FlashUtile.getSystemTones());
        pShowFirstSwitch.setSwitchState( FlashUtile.getShowIntrodPage() );

        pActivaKey.setText(FlashUtile.getActivKey());
        pActivaKey.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus ) {
                    hideKeyBoard();
                }
            }
        });

        ConstraintLayout mLayoutActivaKey =view.findViewById(R.id.LayoutActivaKey);
        // INVISIBLE hides the activation key block but keeps its space in the layout. The key
        // field above is still filled and wired.
        mLayoutActivaKey.setVisibility(INVISIBLE);
        setAutoTestSize();
    }

    private  void setAutoTestSize(){
        int max_txt = (int)getResources().getDimension(R.dimen.menu_bnt_font_size);
        int min_txt = (int) getResources().getDimension(R.dimen.menu_bnt_font_min_size);

        // Only the reset button gets auto-sized text here.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(pResetBnt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pResetBnt, min_txt,max_txt , 1, TypedValue.COMPLEX_UNIT_PX);

    }

    /**
     * Shared by both switches. The view passed in is the switch itself, so its id selects which
     * setting to write.
     */
    SliderSwitch.OnEventListener sliderSwitchListener=new SliderSwitch.OnEventListener() {
        @Override
        public void SwitchChange(View view, boolean switchState) {
            if(view.getId()==R.id.SliderSwitchTones) {
                FlashUtile.setSystemTones(switchState);
                // The tones switch also writes the system-wide sound effects setting as 1 or 0, so
                // it affects the whole device and not only this app.
                Settings.System.putInt(pageContext.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, switchState ? 1 : 0);
            }
            else if(view.getId() ==R.id.SliderSwitchShowConraind){
                FlashUtile.setShowIntrodPage(switchState);
            }
        }
    };

    private void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager) pageContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the key field's window token and passes no hide flags.
        imm.hideSoftInputFromWindow(pActivaKey.getWindowToken(),0);
    }
}
