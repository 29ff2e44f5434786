/*
 * Sets time and intensity for the pillow, bed or face device named in the DevType extra, then
 * starts a custom session in DevRun. Two vertical sliders write straight into pDevSetPara and
 * update their text labels. The control panel's start event saves those settings, fills RunPara
 * with the device type, time and intensity, and opens DevRun.
 */
package com.ralrivo.imrsnext;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.data.SetingPara;
import com.ralrivo.imrsnext.uiLibs.DevControl;
import com.ralrivo.imrsnext.uiLibs.FatVerticalProgress;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

public class DevPadSet extends  BaseActivity
{
	private static String TAG = "DevPadSet";
	private DevPadSet pMe;
	private StatusBar appStatusBar;
	private String pRunDevType = "Pillow";
	/**
	 * Slider positions are indexes into this array, not intensity values.
	 */
	private int[] pIntensitys = Device.Intensitys;
	private FatVerticalProgress pTimeProgress;
	private FatVerticalProgress pIntensityProgress;
	private DevControl pDevControl;
	private SetingPara pDevSetPara;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        pMe = this;
        
        pDevSetPara = FlashUtile.getSetPara();
        
        setContentView(R.layout.activity_dev_pad_set);

        //初始化StatusBar
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
        appStatusBar.updateBntTime(-1);
        
        pTimerSelectVal = findViewById(R.id.textViewTimeVal);
        pIntensitySelectVal = findViewById(R.id.textViewIntensityVal);
        
        pTimeProgress = findViewById(R.id.verticalProgressTime);
        // Time runs from 0 to 60 and the label shows whole minutes, so 25 reads "25:00".
        pTimeProgress.setParameter(0, 60, true, true);
        // The slider and label start from the saved SetingPara, so the page reopens with the last
        // values.
        pTimeProgress.setProgress(pDevSetPara.getTime());
        pTimerSelectVal.setText(String.valueOf(pDevSetPara.getTime())+":00");
        pTimeProgress.setOnEventListener(new FatVerticalProgress.OnEventListener()
        {
			@Override
			public void onProgressChange(int pos)
			{
				pTimerSelectVal.setText(String.valueOf(pos)+":00");
				pDevSetPara.setTime(pos);
			}
        });
        
        pIntensityProgress = findViewById(R.id.verticalProgressIntensity);
        // The range ends at length-1 so that every position is a valid index into pIntensitys.
        pIntensityProgress.setParameter(0, pIntensitys.length-1, true, true);
        pIntensityProgress.setProgress(pDevSetPara.getIntensity());
        pIntensityProgress.setOnEventListener(new FatVerticalProgress.OnEventListener()
        {
			@Override
			public void onProgressChange(int pos)
			{
				setIntensitySelectVal(pos);
				pDevSetPara.setIntensity(pos);
			}
        });
        // Sets the label for the saved intensity before any slider event arrives.
        setIntensitySelectVal(pDevSetPara.getIntensity());
        
        //初始化控制面板
        pRunDevType = getIntent().getStringExtra("DevType");
        pDevControl = findViewById(R.id.LayoutDevControl);
        // Each type gets the matching main device in the control panel; anything other than
        // "Pillow" or "Bed" is treated as "Face".
        if(pRunDevType.equals("Pillow"))
        {
        	pDevControl.setMainDevType("Pillow");
        }
        else if(pRunDevType.equals("Bed"))
        {
        	pDevControl.setMainDevType("Bed");
        }
        else
        {
        	pDevControl.setMainDevType("Face");
        }
        // Hides the brain device on the control panel; of the panel's events, only startRunPhysio
        // does anything on this page.
        pDevControl.showXBrainDev(false);
        pDevControl.setEventListener(new DevControl.OnEventListener()
        {
			@Override
			public void startRunPhysio()
			{
				devStartRunPhysio();
			}

			@Override
			public void openColorSelect(boolean st)
			{
			}

			@Override
			public void brainStateChange(boolean st)
			{
				
			}

			@Override
			public void mainDevClick()
			{
			}
        });
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		appStatusBar.RefreshClockDisp();
		appStatusBar.setlockSelectTime(false);
	}
	
	private TextView pTimerSelectVal;
	private TextView pIntensitySelectVal;
	
	private void setIntensitySelectVal(int index)
	{
		// An index at or past the end of the array leaves the label unchanged. Indexes 0 and 1
		// show the str_sens text instead of a number, while 3 shows pIntensitys[3].
		if(index>=pIntensitys.length) return;
		
		if(index<=1)
		{
			pIntensitySelectVal.setText(getResources().getString(R.string.str_sens));
		}
		else
		{
			pIntensitySelectVal.setText(String.valueOf(pIntensitys[index]));
		}
	}
	
	private void devStartRunPhysio()
	{
		// This page has no goggles, tones or light, so they are cleared as for a session without
		// goggles.
		FlashUtile.setSetPara(pDevSetPara);
		
		RunPara runPara = FlashUtile.getRunPara();
		
		// Pillow runs as Pan, Bed as Spot, and any other type as Face.
		if(pRunDevType.equals("Pillow"))
		{
			runPara.setDevType(Device.Dev_Type.Pan);
		}
		else if(pRunDevType.equals("Bed"))
		{
			runPara.setDevType(Device.Dev_Type.Spot);
		}
		else
		{
			runPara.setDevType(Device.Dev_Type.Face);
		}
		
		runPara.setTime(pDevSetPara.getTime());
		runPara.setIntensity(pDevSetPara.getIntensity());
		runPara.setBrainWork(false, 100, -1);
		runPara.setTones(false);
		runPara.setLight(false);
		runPara.setIsSimp(false);
		FlashUtile.setRunPara(runPara);
		
		Intent intent = new Intent(pMe, DevRun.class);
		// The mode is always "Custom", because this page has no quick programs.
		intent.putExtra("mode","Custom");
		startActivity(intent);
	}
}
