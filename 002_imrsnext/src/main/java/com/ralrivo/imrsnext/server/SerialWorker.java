/*
 * Owns the two serial port threads behind one shared instance and routes writes and settings to
 * them by device type: Goggles to the second port, everything else to the main port. StartWork
 * opens the ports chosen by a bit mask. StopWork and PauseWork post a runnable that sends stop
 * commands in three rounds before it acts. Stopping discards both port objects and releases the
 * wake lock taken in StartWork, while pausing only ends their threads so ContinueWork can replace
 * them. The delayed runnables run on mDelayHandler and share stopCount with the calls that reset
 * it.
 */
package com.ralrivo.imrsnext.server;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.funLibs.MatCommand;

public class SerialWorker {
    public static final int DEV_CONNECT = 1001;
    public static final int DEV_DISCON = 1003;
    public static final int DEV_NEW_COMMMAND = 1004;
    public static final int SERVER_TIMER = 1005;
    public static final int APP_DISCON = 1009;
    public static final int DA_ERROR = 1006;
    public static final int DEV_COMPASS_CHANG = 1007;
    public static final int DEV_NORMAL = 1008;
    public static final int SEC_DISCON = 1010;
    public static final int EYE_PATCH_CALLBACK = 1013;
    public static final int CHECK_APPLICATOR = 1011;
    public static final int SELECT_APPLICATOR = 1012;

    private static final String TAG = "SerialWorker";
    private static final int pBaudrate = 57600;
    private static final String MainUartName = "/dev/ttyS0";
    private static final String SecondUartName = "/dev/ttyS1";

    private static SerialWorker pMe = null;

    private static final int DACGpioPower = 23;
    private static final int UartGpioPower = 25;
    private static final int GpioOpen = 21;
    private static final int GpioClose = 20;
    private static String mGpioPath = "/dev/coep_dev";

    /**
     * Creates the shared instance on first use. InitMe does the same without returning it.
     */
    public static SerialWorker Me() {
        if (pMe == null) {
            pMe = new SerialWorker(ImrsApp.Me());
        }
        return pMe;
    }

    public static void InitMe() {
        if (pMe == null) {
            pMe = new SerialWorker(ImrsApp.Me());
        }
    }

    private Context pContext;
    private Handler mHandler;
    private FirstSerialDev mainSerial;
    private SecondSerialDev secSerial;

    public SerialWorker(Context context) {
        pContext = context;
    }

    // iflag bit 0 opens the main port, bit 1 the second port
    public void StartWork(int iflag) {
        // The wake lock taken here is released only at the end of stopWorkRunnable.
        ImrsApp.Me().acquireWakeLock();
        stopCount = 0;
        // A stop or pause still pending from just before would close the new ports.
        mDelayHandler.removeCallbacks(stopWorkRunnable);
        mDelayHandler.removeCallbacks(PauseWorkRunnable);
        if (!ImrsApp.Me().isScreenOn()) {
            ImrsApp.Me().setDAPowerSt(true);
        }

        // Any existing port is closed before reopening, so a repeated StartWork does not leave two
        // threads on one device.
        if (mainSerial != null) {
            mainSerial.interrupt();
            mainSerial = null;
        }
        // Example: iflag 1 opens only the main port, and the second port stays null, so goggles
        // writes are dropped.
        if ((iflag & 1) > 0) {
            mainSerial = new FirstSerialDev(MainUartName, pBaudrate);
            // New ports get no handler here, so setHandler must follow StartWork for callbacks to
            // arrive.
            if (mainSerial.IsOpen())
                mainSerial.start();
        }

        if (secSerial != null) {
            secSerial.interrupt();
            secSerial = null;
        }
        if ((iflag & 2) > 0) {
            secSerial = new SecondSerialDev(SecondUartName, pBaudrate);
            if (secSerial.IsOpen())
                secSerial.start();
        }
    }

    /**
     * Counts the rounds of stop commands already sent. A stop or pause sends three rounds and acts
     * on the fourth run.
     */
    int stopCount = 0;

    public void StopWork() {
        stopCount = 0;
        // The first run comes after 200 ms and the runs are 200 ms apart (a 100 ms sleep plus a
        // 100 ms repost), so the ports close about 800 ms after this call.
        mDelayHandler.postDelayed(stopWorkRunnable, 200);
    }

    public void PauseWork() {
        stopCount = 0;
        // The same rounds start after 500 ms, so the threads end about 1100 ms after this call.
        mDelayHandler.postDelayed(PauseWorkRunnable, 500);
    }

    // A thread starts only once, so the ports that PauseWork ended are replaced by new ones that
    // get the handler, and the main port keeps its loop time, test command and timer. The caller
    // sets the loop command again.
    public void ContinueWork() {
        if (mainSerial != null && mainSerial.IsRun == false) {
            FirstSerialDev paused = mainSerial;
            mainSerial = new FirstSerialDev(MainUartName, pBaudrate);
            mainSerial.setHandler(mHandler);
            mainSerial.setLoopTime(paused.getLoopTime());
            mainSerial.setTestComm(paused.getTestComm());
            mainSerial.setTimer(paused.getTimer());
            mainSerial.start();
        }
        if (secSerial != null && secSerial.IsRun == false) {
            secSerial = new SecondSerialDev(SecondUartName, pBaudrate);
            secSerial.setHandler(mHandler);
            secSerial.start();
        }
    }

    /**
     * A null port drops the command, and the result is always false.
     */
    public boolean Write(Device.Dev_Type devType, byte[] command) {
        if (devType == Device.Dev_Type.Goggles) {
            if (secSerial != null) {
                secSerial.Write(command);
            }
        } else {
            if (mainSerial != null) {
                mainSerial.Write(command);
            }
        }
        return false;
    }

    /**
     * The loop command, loop time, test command and timer exist only on the main port, so Goggles
     * calls are ignored.
     */
    public void setLoopCommand(Device.Dev_Type devType, byte[] command) {
        if (mainSerial != null && devType != Device.Dev_Type.Goggles) {
            mainSerial.setLoopComm(command);
        }
    }

    public void setLoopTime(Device.Dev_Type devType, int times) {
        if (mainSerial != null && devType != Device.Dev_Type.Goggles) {
            mainSerial.setLoopTime(times);
        }
    }

    public void setTestCommand(Device.Dev_Type devType, byte[] command) {
        if (mainSerial != null && devType != Device.Dev_Type.Goggles) {
            mainSerial.setTestComm(command);
        }
    }

    /**
     * Returns true only when a main port exists and the type is not Goggles.
     */
    public boolean setTimer(Device.Dev_Type devType, int imSec) {
        boolean isTure = false;
        if (mainSerial != null && devType != Device.Dev_Type.Goggles) {
            mainSerial.setTimer(imSec);
            isTure = true;
        }
        return isTure;
    }

    /**
     * The handler is also kept in mHandler so ContinueWork can pass it to replacement ports.
     * Passing null detaches both ports.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
        if (mainSerial != null) {
            mainSerial.setHandler(handler);
        }
        if (secSerial != null) {
            secSerial.setHandler(handler);
        }
    }

    /**
     * Based on the IsRun flags, so a paused port counts as not running.
     */
    public boolean isRuning() {
        if (mainSerial != null && mainSerial.IsRun) {
            return true;
        }
        if (secSerial != null && secSerial.IsRun) {
            return true;
        }
        return false;
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs SerialWorker.
     * The runnables, including their 100 ms sleeps, run on that thread.
     */
    private Handler mDelayHandler = new Handler();

    Runnable stopWorkRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: stopWorkRunnable.");
            // Virtual is not Goggles, so this clears the main port's loop command before the stop
            // commands go out.
            setLoopCommand(Device.Dev_Type.Virtual, null);
            if (stopCount < 3) {
                stopCount++;
                // Each round sends the mat stop, waits 100 ms, then clears the face color and
                // stops the goggles.
                Write(Device.Dev_Type.Mat, MatCommand.StopWork());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                Write(Device.Dev_Type.Mat, MatCommand.getFaceColor(0, 0));
                Write(Device.Dev_Type.Goggles, MatCommand.EyeStopWork());
                mDelayHandler.postDelayed(stopWorkRunnable, 100);
            } else {
                // On the fourth run the ports are closed and dropped, so a later ContinueWork
                // finds nothing to resume and StartWork is needed.
                if (mainSerial != null) {
                    mainSerial.interrupt();
                    mainSerial = null;
                }
                if (secSerial != null) {
                    secSerial.interrupt();
                    secSerial = null;
                }
                // Undoes the power-on that StartWork does when the screen is off.
                if (!ImrsApp.Me().isScreenOn()) {
                    ImrsApp.Me().setDAPowerSt(false);
                }
                setHandler(null);

                ImrsApp.Me().releaseWakeLock();
            }
        }
    };

    Runnable PauseWorkRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: PauseWorkRunnable.");
            // As in stopWorkRunnable, so a type reply during the pause does not make the page
            // send its run command again.
            setLoopCommand(Device.Dev_Type.Virtual, null);
            if (stopCount < 3) {
                stopCount++;
                Write(Device.Dev_Type.Mat, MatCommand.StopWork());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                Write(Device.Dev_Type.Mat, MatCommand.getFaceColor(0, 0));
                Write(Device.Dev_Type.Goggles, MatCommand.EyeStopWork());
                mDelayHandler.postDelayed(PauseWorkRunnable, 100);
            } else {
                // Only running ports are ended, and the port objects are kept; ContinueWork
                // replaces those whose IsRun is false.
                if (mainSerial != null && mainSerial.IsRun) {
                    mainSerial.interrupt();
                }
                if (secSerial != null && secSerial.IsRun) {
                    secSerial.interrupt();
                }
            }
        }
    };
}
