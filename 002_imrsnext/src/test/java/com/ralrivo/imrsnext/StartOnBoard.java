package com.ralrivo.imrsnext;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.server.SerialWorker;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Start the home page on a board": the main app's home page (general mode) with its serial ports
 * on the simulated board (SimBoard: a Mat and Pad board, firmware 2.05, serial SN01, with goggles),
 * or on the ports given as -Dserialport./dev/ttyS0=in|out and -Dserialport./dev/ttyS1=in|out when
 * both are set. The main looper idles along with 8 s of real time, then the page's device buttons,
 * the versions and the frames the simulated board got are printed. Run on demand only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartOnBoard {
    @Test
    public void startHome() throws Exception {
        boolean given = System.getProperty("serialport./dev/ttyS0") != null && System.getProperty("serialport./dev/ttyS1") != null;
        SimBoard board = given ? null : new SimBoard();
        if (board != null) {
            board.devBits = 0x03;
            board.goggles = true;
        }
        FlashUtile.setAppMode(1);
        MainHome home = Pages.open(MainHome.class);
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        for (int id : new int[]{R.id.imageButton_xmat, R.id.imageButton_xpad, R.id.imageButton_xspot, R.id.imageButton_xface, R.id.imageButton_xbrain}) {
            System.out.println(home.getResources().getResourceEntryName(id) + ": " + (Boolean.TRUE.equals(home.findViewById(id).getTag()) ? "enabled" : "disabled"));
        }
        System.out.println("firmware " + ImrsApp.Me().getFirmwareVer() + ", hardware " + ImrsApp.Me().getHardwareVer() + ", serial '" + ImrsApp.Me().getSerialnumber() + "'");
        SerialWorker.Me().StopWork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (board != null) {
            System.out.println("the board got " + board.main.size() + " frames on ttyS0 and " + board.eye.size() + " on ttyS1");
            board.close();
        }
    }
}
