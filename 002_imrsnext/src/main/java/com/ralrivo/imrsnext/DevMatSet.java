/*
 * Lets the user set up a session for the device type given in the DevType extra and then starts it
 * in DevRun. The quick-program panel and the color panel share one place on screen.
 * pShowFastProgram records which of them is visible, and the status bar swaps its Home and Back
 * buttons to match. Time, intensity, color and brightness picks are written into pDevSetPara as
 * they happen. devStartRunPhysio then adds the control panel's switches, saves the settings,
 * builds the RunPara and opens DevRun with the chosen mode.
 */
package com.ralrivo.imrsnext;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.data.SetingPara;
import com.ralrivo.imrsnext.uiLibs.BrainColorPan;
import com.ralrivo.imrsnext.uiLibs.DevControl;
import com.ralrivo.imrsnext.uiLibs.FastProgram;
import com.ralrivo.imrsnext.uiLibs.StatusBar;

public class DevMatSet  extends BaseActivity
{
	private static String TAG = "DevMatSet";
	private Context pageContext;
	private StatusBar appStatusBar;
	/**
	 * True while the quick-program panel is the visible one and false while the color panel is
	 * shown.
	 */
	private boolean pShowFastProgram = true;
	private String pRunDevType = "Mat";
	private FastProgram pFastProgram;
	private BrainColorPan pBrainColorSet;
	private DevControl pDevControl;
	private SetingPara pDevSetPara;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        pageContext = this;
        
        // This object is held for the life of the page; the callbacks edit it, and
        // devStartRunPhysio writes it back through FlashUtile.setSetPara.
        pDevSetPara = FlashUtile.getSetPara();
        
        setContentView(R.layout.activity_dev_mat_set);
        
        //初始化StatusBar
        appStatusBar = findViewById(R.id.AppStatusBar);
        appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
        appStatusBar.updateBntTime(-1);
        //设置StatusBar消息处理函数
        appStatusBar.setBntEvtHandler(mHandler);
        // Any value other than "Mat" is shown as "Bed" at the end of onCreate and is run as Spot.
        pRunDevType = getIntent().getStringExtra("DevType");
        //初始化快捷运行
        pFastProgram = findViewById(R.id.LayoutFastProgram);
        pFastProgram.setEventListener(new FastProgram.OnEventResultListener()
        {
			@Override
			public void onProgramSelect(int index)
			{
				// Picking a program swaps Home for Back so that Back can undo the pick, and it
				// turns setChangeColor off until Back turns it on again.
				appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_HOME);
				appStatusBar.ShowBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
				pDevControl.setChangeColor(false);
				// These colors have full alpha and the same RGB values that devStartRunPhysio
				// sends for these programs, so the control panel shows the color the run is given.
				switch(Device.Run_Program.forInt(index))
				{
					case Performance:
						pDevControl.setXBrainColor(0xFFC82D00);
						break;
					case Relaxation:
						pDevControl.setXBrainColor(0xFF00FF00);
						break;
					case Sleep:
						pDevControl.setXBrainColor(0xFF00FFA0);
						break;
					case Activation:
						pDevControl.setXBrainColor(0xFFFF00FF);
						break;
					case Regeneration:
						pDevControl.setXBrainColor(0xFF0000FF);
						break;
					default:
						break;
				}				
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
        // -1 means no program is selected, and devStartRunPhysio reads that as Custom mode.
        pFastProgram.setSelectBntIndex(-1);
        //初始化颜色选择
        pBrainColorSet = findViewById(R.id.LayoutBrainColorSet);
        pBrainColorSet.setEventListener(new BrainColorPan.OnEventListener()
        {
			@Override
			public void colorSelect(int color,int brightVal)
			{
				// brightVal is a percentage scaled to an alpha byte with integer division: 50
				// gives 12750/100 = 127, and 100 gives 255.
				int brightness =  (brightVal*255)/100;
				// Only the low 24 bits of color are used as RGB; the saved brain color keeps the
				// raw color, and the brightness is saved separately.
				int brainColor = Color.argb(brightness, (color>>16)&0x0FF, (color>>8)&0x0FF,color&0x0FF);
				pDevControl.setXBrainColor(brainColor);
				pDevSetPara.setBrainColor(color);
				pDevSetPara.setBrightVal(brightVal);
			}
        });
        
        pDevControl = findViewById(R.id.LayoutDevControl);
        
        pDevControl.setEventListener(new DevControl.OnEventListener() {
			
			@Override
			public void startRunPhysio() 
			{
				// Custom is only the fallback, because a selected quick program overrides it
				// inside devStartRunPhysio.
				devStartRunPhysio(Device.Run_Program.Custom);
			}
			
			@Override
			public void openColorSelect(boolean open)
			{
				// Opening always shows the color panel, while closing flips whichever panel is
				// showing.
				if(open)
				{
					showFastProgram(false);
				}
				else
				{
					showFastProgram(!pShowFastProgram);
				}
			}

			@Override
			public void brainStateChange(boolean st)
			{
				// Any change of the brain state brings the quick-program panel back if the color
				// panel was up.
				if(!pShowFastProgram)
				{
					showFastProgram(true);
				}
			}

			@Override
			public void mainDevClick()
			{
			}
		});
        
        if(pRunDevType.equals("Mat"))
        {
        	pDevControl.setMainDevType("Mat");
        }
        else
        {
        	pDevControl.setMainDevType("Bed");
        }
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		appStatusBar.RefreshClockDisp();
		appStatusBar.setlockSelectTime(false);
	}
	
    /**
     * Keeps the flag, the two panels and the Home/Back pair in step: the quick programs go with
     * Home, and the color panel goes with Back.
     */
    private void showFastProgram(boolean show)
    {
    	pShowFastProgram = show;
    	if(show)
    	{
    		pBrainColorSet.setVisibility(View.INVISIBLE);
    		pFastProgram.setVisibility(View.VISIBLE);
    		appStatusBar.ShowBnt((byte) StatusBar.HIDE_BNT_E.BNT_HOME);
    		appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
    	}
    	else
    	{
    		pFastProgram.setVisibility(View.INVISIBLE);
    		pBrainColorSet.setVisibility(View.VISIBLE);
    		appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_HOME);
    		appStatusBar.ShowBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
    	}
    }
    
	//消息处理
	private final Handler mHandler = new Handler()
	{
		@Override  
		public void handleMessage(Message msg)
		{
			// Field initialisers run before onCreate, so this handler already exists when it is
			// passed to setBntEvtHandler; the check drops messages once the activity has no base
			// context.
			if(getBaseContext() == null) return;
			switch (msg.what) 
			{
				case StatusBar.STATUS_BAR_EVENT:
					// msg.obj must hold an Integer button code, or the cast throws.
					int bntCode = (Integer)msg.obj;
					if(bntCode == StatusBar.STATUS_BNT_HOME)
					{
						Intent intent = new Intent(pageContext, MainHome.class);
						pageContext.startActivity(intent);
						// finish closes this page after MainHome is started.
						finish();
					}
					else if(bntCode == StatusBar.STATUS_BNT_BACK)
					{
						// Back undoes a program pick: the selection returns to -1 (Custom mode),
						// the color panel is hidden, and the control panel gets the color pan's
						// current value again.
						pShowFastProgram = true;
						pFastProgram.setSelectBntIndex(-1);
						pFastProgram.setVisibility(View.VISIBLE);
						pBrainColorSet.setVisibility(View.INVISIBLE);
						pDevControl.setChangeColor(true);
						pDevControl.setXBrainColor(pBrainColorSet.getColorVal());
						appStatusBar.ShowBnt((byte) StatusBar.HIDE_BNT_E.BNT_HOME);
						appStatusBar.HideBnt((byte) StatusBar.HIDE_BNT_E.BNT_BACK);
					}
					else
					{
						// Any other code is a settings page and is passed on as PageTag.
						Intent intent = new Intent(pageContext, AppSetting.class);
						intent.putExtra("PageTag", bntCode);
						pageContext.startActivity(intent);
					}
					break;
			}
		};
	};

	private void devStartRunPhysio(Device.Run_Program defProgram)
	{
		// -1 is the color that is sent when light is off or bit 0x10 of ConnectDev is clear;
		// bPWMVal stays 100 unless a case below sets it.
		int intColor = -1;
		Device.Run_Program program = defProgram;
		String mode;
		int bPWMVal = 100;
		// The selected quick-program index decides the mode, not defProgram: index 2 gives
		// Run_Program.values()[2] with "Program", while -1 keeps defProgram with "Custom".
		int index = pFastProgram.getSelectBntIndex();
		if(index>=0)
		{
			program =  Device.Run_Program.values()[index];
			mode = "Program";
		}
		else
		{
			mode = "Custom";
		}
		Log.i(TAG, "devStartRunPhysio mode:"+mode+" program:"+program);
		
		RunPara runPara = FlashUtile.getRunPara();
		runPara.setProgram(program);
		//设置运行参数
		if(pRunDevType.equals("Mat"))
		{
			// Any type other than "Mat" is saved and run as Spot.
			pDevSetPara.setBedType(Device.Dev_Type.Mat);
			runPara.setDevType(Device.Dev_Type.Mat);
		}
		else
		{
			pDevSetPara.setBedType(Device.Dev_Type.Spot);
			runPara.setDevType(Device.Dev_Type.Spot);
		}
		
		// The control panel's switches are copied in and the whole SetingPara is saved before
		// RunPara is built from it.
		pDevSetPara.setBrainWork(pDevControl.getOpenXBrain());
		pDevSetPara.setTones(pDevControl.getTonesVal());
		pDevSetPara.setLight(pDevControl.getLightVal());
		FlashUtile.setSetPara(pDevSetPara);
		
		runPara.setTime(pDevSetPara.getTime());
		runPara.setIntensity(pDevSetPara.getIntensity());
		// When bit 0x10 of ConnectDev is clear, brain work, tones and light are all sent as off
		// whatever the switches say.
		if((ImrsApp.Me().ConnectDev&0x10)>0)
		{
			// With light off, intColor stays -1 and bPWMVal stays 100, but the brain-work switch
			// is still passed on.
			if(pDevSetPara.isLight())
			{
				intColor = pDevSetPara.getBrainColor();
				int brightVal = pDevSetPara.getBrightVal();
				// Relaxation, Performance and Sleep use a fixed color at PWM 80, and Activation
				// and Regeneration use a fixed color at PWM 100. Any other program, and Custom
				// mode, use the saved color with brightVal as PWM; for example Custom with
				// brightVal 60 sends the saved color at 60.
				if(mode.equals("Program"))
				{
					switch(program)
					{
						case Relaxation:
							intColor = 0x00FF00;
							bPWMVal = 80;
							break;
						case Performance:
							intColor = 0xC82D00;
							bPWMVal = 80;
							break;
						case Sleep:
							bPWMVal = 80;
							intColor = 0x00FFA0;
							break;
						case Activation:
							intColor = 0xFF00FF;
							break;
						case Regeneration:
							intColor = 0x0000FF;
							break;
						default:
							bPWMVal = brightVal;
							break;
					}				
				}
				else
				{
					bPWMVal = brightVal;
				}
			}
			runPara.setBrainWork(pDevSetPara.isBrainWork(), bPWMVal, intColor);
			runPara.setTones(pDevSetPara.isTones());
			runPara.setLight(pDevSetPara.isLight());
		}
		else
		{
			runPara.setBrainWork(false, 100, -1);
			runPara.setTones(false);
			runPara.setLight(false);
		}
		runPara.setIsSimp(false);
		FlashUtile.setRunPara(runPara);
		
		Intent intent = new Intent(pageContext, DevRun.class);
		intent.putExtra("mode",mode);
		startActivity(intent);
	}
}
