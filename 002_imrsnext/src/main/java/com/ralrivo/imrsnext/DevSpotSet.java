/*
 * Sets up a session for the Spot device type, started either by picking a quick program, which
 * starts it at once, or by the bed control panel's start button. Time and intensity edits go into
 * pDevSetPara. Brain work, tones and light are taken from the SetingPara that FlashUtile returns
 * at start time, because this page never sets them. The panel's auto-time switch opens the
 * auto-time settings page, and onResume refreshes the auto-time view when the user comes back.
 * devStartRunPhysio saves the settings, fills RunPara and opens DevRun.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.data.SetingPara;
import com.ralrivo.imrsnext.uiLibs.BedControl;
import com.ralrivo.imrsnext.uiLibs.FastProgram;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

public class DevSpotSet  extends BaseActivity
{
	private static String TAG = "DevSpotSet";
	private Context pageContext;
	private StatusBar appStatusBar;
	private boolean pShowFastProgram = true;
	private FastProgram pFastProgram;
	private BedControl pDevControl;
	private SetingPara pDevSetPara;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        pageContext = this;
        
        pDevSetPara = FlashUtile.getSetPara();
        
        setContentView(R.layout.activity_dev_spot_set);
        
        //初始化StatusBar
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
        appStatusBar.updateBntTime(-1);
        //设置StatusBar消息处理函数
        appStatusBar.setBntEvtHandler(mHandler);

        //初始化快捷运行
        pFastProgram = findViewById(R.id.LayoutFastProgram);
        pFastProgram.setEventListener(new FastProgram.OnEventResultListener()
        {
			@Override
			public void onProgramSelect(int index)
			{
				// Unlike the mat page, a pick starts the run right away, and the index maps
				// straight onto Run_Program.values().
				devStartRunPhysio("Program",Device.Run_Program.values()[index]);
			}

			@Override
			public void onTimeChange(int time)
			{
				pDevSetPara.setTime(time);
			}

			@Override
			public void onIntensityChange(int intensity)
			{
				pDevSetPara.setIntensity(intensity);
			}
        });
        
        
        pDevControl = findViewById(R.id.LayoutBedControl);
        
        pDevControl.setEventListener(new BedControl.OnEventListener() {
			
			@Override
			public void startRunPhysio() 
			{
				devStartRunPhysio("Custom",Device.Run_Program.Custom);
			}

			@Override
			public void autoTimeStateChange(boolean st)
			{
				Log.i(TAG,"autoTimeStateChange st:"+st+" RunTime:"+FlashUtile.getAutoTimer(0).getRunTime());
				// Turning auto time on marks the saved settings as Spot and opens the first
				// auto-time page with SaveBack set; turning it off only refreshes the clock.
				if(st)
				{
					FlashUtile.getSetPara().setBedType(Device.Dev_Type.Spot);
					Intent intent = new Intent(pageContext, AppSetting.class);
					intent.putExtra("PageTag", StatusBar.STATUS_BNT_SETING_AUTOTIME1);
					intent.putExtra("SaveBack", true);
					pageContext.startActivity(intent);
				}
				else
				{
			        appStatusBar.RefreshClockDisp();
				}
			}
		});
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		appStatusBar.RefreshClockDisp();
		appStatusBar.setlockSelectTime(false);
		// Picks up any auto-time change made on the settings page opened from autoTimeStateChange.
		pDevControl.updateAutoTimeView();
	}
    
	//消息处理
	private final Handler mHandler = new Handler()
	{
		@Override  
		public void handleMessage(Message msg)
		{
			if(getBaseContext() == null) return;
			switch (msg.what) 
			{
				case StatusBar.STATUS_BAR_EVENT:
					int bntCode = (Integer)msg.obj;
					if(bntCode == StatusBar.STATUS_BNT_HOME)
					{
						// Home only closes this page and does not start MainHome.
						finish();
					}
					else if(bntCode == StatusBar.STATUS_BNT_BACK)
					{
						// Back makes the quick-program panel visible again and swaps Back for
						// Home.
						pShowFastProgram = true;
						pFastProgram.setVisibility(View.VISIBLE);
						appStatusBar.ShowBnt((byte) StatusBar.HIDE_BNT_E.BNT_HOME);
						appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
					}
					else
					{
						Intent intent = new Intent(pageContext, AppSetting.class);
						intent.putExtra("PageTag", bntCode);
						pageContext.startActivity(intent);
					}
					break;
			}
		};
	};
	
	/**
	 * Both start paths end here, and program is stored in RunPara whatever the mode.
	 */
	private void devStartRunPhysio(String mode,Device.Run_Program program)
	{
		Log.i(TAG, "devStartRunPhysio mode:"+mode+" program:"+program);
		
		RunPara runPara = FlashUtile.getRunPara();
		runPara.setProgram(program);
		if(mode.equals("Program"))
		{
			switch(program)
			{
				case Performance:
					break;
				case Relaxation:
					break;
				case Sleep:
					break;
				case Activation:
					break;
				case Regeneration:
					break;
				default:
					break;
			}
		}
		//设置运行参数
		pDevSetPara.setBedType(Device.Dev_Type.Spot);
		// This page never sets these three flags itself, so they are copied from the SetingPara
		// that FlashUtile currently holds before saving.
		pDevSetPara.setBrainWork(FlashUtile.getSetPara().isBrainWork());
		pDevSetPara.setTones(FlashUtile.getSetPara().isTones());
		pDevSetPara.setLight(FlashUtile.getSetPara().isLight());
		FlashUtile.setSetPara(pDevSetPara);
		
		runPara.setDevType(Device.Dev_Type.Spot);
		runPara.setTime(pDevSetPara.getTime());
		runPara.setIntensity(pDevSetPara.getIntensity());
		// With light off, -1 is sent as the color. Brightness goes through unchanged as the PWM
		// value, with none of the per-program values used on the mat page.
		int intColor = pDevSetPara.getBrainColor();
		if(!pDevSetPara.isLight())
		{
			intColor = -1;
		}
		runPara.setBrainWork(pDevSetPara.isBrainWork(), 
								pDevSetPara.getBrightVal(), 
								intColor);
		
		runPara.setTones(pDevSetPara.isTones());
		runPara.setLight(pDevSetPara.isLight());
		FlashUtile.setRunPara(runPara);
		
		Intent intent = new Intent(pageContext, DevRun.class);
		// The same mode string that picked this path is passed to DevRun as the "mode" extra.
		intent.putExtra("mode",mode);
		startActivity(intent);
	}
}
