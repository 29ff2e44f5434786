/*
 * Switches each activity's language while it attaches and, on API levels 24 and 25, serves the
 * application's Resources in place of the activity's. Subclasses such as DevBrainSet and
 * DevFaceSet take on this behaviour by extending it.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;

/**
 * Base activity that the other screens extend for shared language and Resources handling.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set in attachBaseContext, so it holds the most recently attached BaseActivity instance.
     */
    public static Context LastActivity = null;

    @NonNull
    @Override
    public Resources getResources(){
        // The test covers only API levels 24 and 25 (N up to, but not including, O). There,
        // strings and dimensions come from the application context's Resources; every other level
        // uses the activity's own.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.O ){
            return getApplicationContext().getResources();
        }else{
            return super.getResources();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(newBase);
        Log.i("BaseActivity","attachBaseContext: "+FlashUtile.getLanguageCode());
        // Takes the language from ImrsApp's AppLanguages array, indexed by its stored language
        // index, so that index must stay within the array.
        DeviceHelper.switchLanguage(this,ImrsApp.Me().AppLanguages[ImrsApp.Me().getLanguageIdx()]);
        LastActivity = BaseActivity.this;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
