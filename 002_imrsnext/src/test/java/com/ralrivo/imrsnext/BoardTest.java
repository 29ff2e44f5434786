/*
 * Robolectric tests that drive the app's pages against SimBoard, a simulated board on the serial
 * ports. Each test sets the board's fields (devBits, goggles, silent, runState) to choose what it
 * reports, acts on the pages, then checks the frames the app sent (board.main, board.eye,
 * board.count). Every test gets a fresh process and board, and teardown stops the serial worker
 * and tones before closing the board. Helpers use reflection on DevRun's private fields to get
 * past its click guard and to move its countdown on. Most checks poll with Pages.await and a
 * timeout rather than assuming how long the serial work takes.
 */
package com.ralrivo.imrsnext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.data.RunPara;
import com.ralrivo.imrsnext.data.TonePlayer;
import com.ralrivo.imrsnext.funLibs.MatCommand;
import com.ralrivo.imrsnext.server.MusicWorker;
import com.ralrivo.imrsnext.server.SerialWorker;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Device jobs against a simulated board on the serial ports (SimBoard). */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * A new one per test, so counts such as board.count(STOP) == 3 only see frames sent in the
     * current test.
     */
    private SimBoard board;

    @Before
    public void plugInTheBoard() throws Exception {
        Pages.newProcess();
        board = new SimBoard();
    }

    @After
    public void unplug() throws Exception {
        // The serial worker and tones are stopped first and the looper idled 3 s, so their pending
        // callbacks run before the board goes away.
        SerialWorker.Me().StopWork();
        MusicWorker.Me().stopTones();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        board.close();
    }

    /**
     * A button counts as enabled only when its tag is Boolean.TRUE; a null or other tag reads as
     * off.
     */
    private static boolean on(Activity page, int id) {
        return Boolean.TRUE.equals(page.findViewById(id).getTag());
    }

    @Test
    public void homeEnablesTheReportedBoardsAndGogglesAndShowsTheFirmware() throws Exception {
        // Bits 0 and 2: the checks below expect Mat and Spot on and Pad and Face off, with Brain
        // on through the goggles.
        board.devBits = 0x05;
        board.goggles = true;
        MainHome home = Pages.open(MainHome.class);
        Pages.await("Mat, Spot and Brain enabled", 5000, () -> on(home, R.id.imageButton_xmat)
                && on(home, R.id.imageButton_xspot) && on(home, R.id.imageButton_xbrain));
        assertFalse(on(home, R.id.imageButton_xpad) || on(home, R.id.imageButton_xface));
        // Serial number and versions are the values SimBoard reports, e.g. firmware 2.05 and
        // hardware 1.
        Pages.await("serial number", 3000, () -> "SN01".equals(ImrsApp.Me().getSerialnumber()));
        assertEquals(2.05f, ImrsApp.Me().getFirmwareVer(), 0);
        assertEquals(1f, ImrsApp.Me().getHardwareVer(), 0);

        // With no bits Mat and Spot go off, but Brain stays on because the goggles are still
        // reported.
        board.devBits = 0;
        Pages.await("boards off", 5000, () -> !on(home, R.id.imageButton_xmat) && !on(home, R.id.imageButton_xspot));
        assertTrue(on(home, R.id.imageButton_xbrain));
        TextView ver = Pages.open(AppSetting.class).findViewById(R.id.textView_appVer);
        // The settings page shows the firmware version as the suffix "_2.05".
        assertTrue(ver.getText().toString(), ver.getText().toString().endsWith("_2.05"));
    }

    @Test
    public void simplePageFollowsTheBoardToo() throws Exception {
        // Bit 1 is the Pad. This page tags its buttons with Dev_State constants, so they are
        // compared by identity rather than through on().
        board.devBits = 0x02;
        SimplyDevSet simple = Pages.open(SimplyDevSet.class);
        Pages.await("Pad enabled", 5000, () -> simple.findViewById(R.id.imageButton_xpad).getTag() == SimplyDevSet.Dev_State.TRUE);
        assertSame(SimplyDevSet.Dev_State.FALSE, simple.findViewById(R.id.imageButton_xmat).getTag());
        board.devBits = 0;
        Pages.await("Pad off", 5000, () -> simple.findViewById(R.id.imageButton_xpad).getTag() == SimplyDevSet.Dev_State.FALSE);
    }

    /**
     * The stop frame; stops are counted by comparing whole frames against it.
     */
    private static final byte[] STOP = MatCommand.StopWork();

    /**
     * Opens a private DevRun field for reading and writing.
     */
    private static Field field(String name) throws Exception {
        Field f = DevRun.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * The guard counts as armed once a last-click time is stored (non-zero). Errors become
     * AssertionError, so this can be used inside await lambdas.
     */
    private static boolean armed(DevRun run) {
        try {
            return field("mLastClickTime").getLong(run) != 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** DevRun takes a click only 2 s after the last one; the test does not wait them out. */
    private static void click(DevRun run, int id) throws Exception {
        assertTrue("click guard armed", armed(run));
        Field f = field("mLastClickTime");
        // Moves the stored last-click time back by 2, the length of the guard, so the click below
        // gets through.
        f.setLong(run, f.getLong(run) - 2);
        run.findViewById(id).performClick();
    }

    /** Moves the session's countdown on, so that its next tick is at the given minute. */
    private static void moveTo(DevRun run, int minute) throws Exception {
        // Example: with mRunTimer at 600, minute 4 sets mCurTimer to 600 - 240 + 1 = 361, so the
        // next one-second tick brings it to 360, which is 240 s in.
        field("mCurTimer").setInt(run, field("mRunTimer").getInt(run) - minute * 60 + 1);
        // One second of looper time makes that tick happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Counts run-command frames (byte 2 is 0x0B) in board.main from index from to the end.
     */
    private int bulkSince(int from) {
        int n = 0;
        for (byte[] f : board.main.subList(from, board.main.size())) if (f[2] == 0x0B) n++;
        return n;
    }

    /**
     * Index of the nth (1-based) copy of frame in board.main, or -1 if there are fewer than nth
     * copies.
     */
    private int indexOf(byte[] frame, int nth) {
        List<byte[]> m = board.main;
        for (int i = 0; i < m.size(); i++) if (Arrays.equals(m.get(i), frame) && --nth == 0) return i;
        return -1;
    }

    /** A one-minute custom session at intensity 10. */
    private static DevRun run(RunPara para) {
        // The run parameters are stored before the page opens, so DevRun reads them when it is
        // created.
        FlashUtile.setRunPara(para);
        return Pages.open(DevRun.class, new Intent().putExtra("mode", "Custom"));
    }

    @Test
    public void matProgramFromHomeStartsTheBoardAppliesItsStepsAndStops() throws Exception {
        FlashUtile.setAppMode(1);
        board.devBits = 0x01;
        MainHome home = Pages.open(MainHome.class);
        Pages.await("Mat enabled", 5000, () -> on(home, R.id.imageButton_xmat));
        home.findViewById(R.id.imageButton_xmat).performClick();
        Activity mat = Pages.next(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mat.findViewById(1001).performClick();   // Performance: noon, 50, 100 from minute 4, 200 from minute 8
        mat.findViewById(R.id.buttonStart).performClick();
        DevRun run = (DevRun) Pages.next(mat);
        // The start polls the device type and sends the first step (value 3).
        Pages.await("type poll and run command", 5000, () -> board.count(MatCommand.ReceiveType(1)) > 0
                && board.count(MatCommand.TransmitBulk(1, 3)) > 0);
        // The minute-4 step is not sent before the countdown reaches minute 4.
        assertEquals(0, board.count(MatCommand.TransmitBulk(1, 4)));
        moveTo(run, 4);
        Pages.await("second step", 2000, () -> board.count(MatCommand.TransmitBulk(1, 4)) > 0);
        moveTo(run, 8);
        Pages.await("last step", 2000, () -> board.count(MatCommand.TransmitBulk(1, 6)) > 0);
        // Once the last step has been applied, every later tick may only repeat that step's frame.
        int mark = board.main.size();
        Pages.await("ticks on", 3000, () -> bulkSince(mark) >= 2);
        for (byte[] f : board.main.subList(mark, board.main.size()))
            if (f[2] == 0x0B) assertArrayEquals("passed steps are not sent again", MatCommand.TransmitBulk(1, 6), f);

        // A stop sends the stop frame three times and ends the serial work; the count is taken
        // before the click so only the new stops are checked.
        int stops = board.count(STOP);
        click(run, R.id.buttonStart);
        Pages.await("stopped", 3000, () -> board.count(STOP) == stops + 3 && !SerialWorker.Me().isRuning());
        assertTrue(run.isFinishing());
    }

    @Test
    public void backOnHomeTheScreenGoingOffStillStopsTheBoard() throws Exception {
        board.devBits = 0x01;
        ActivityController<MainHome> page = Robolectric.buildActivity(MainHome.class).setup();
        MainHome home = page.get();
        Pages.await("Mat enabled", 5000, () -> on(home, R.id.imageButton_xmat));
        home.findViewById(R.id.imageButton_xmat).performClick();
        // Pausing and stopping the home page stands in for going to the Mat page; restart and
        // resume stand in for coming back.
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.restart().resume();   // back from the Mat page
        Pages.await("polling again", 5000, () -> SerialWorker.Me().isRuning());
        // The screen-off broadcast must still reach home after the round trip and end polling.
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Pages.await("stopped", 3000, () -> !SerialWorker.Me().isRuning());
    }

    @Test
    public void aStartRightAfterAStopKeepsTheNewPortsOpen() throws Exception {
        board.devBits = 0x01;
        SerialWorker.Me().StartWork(1);
        // A real sleep, not looper time, gives the first ports time to open before the stop.
        Thread.sleep(300);   // the first ports are up
        SerialWorker.Me().StopWork();
        // The second start comes straight after the stop, and polling must still be running 2 s
        // later.
        SerialWorker.Me().StartWork(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(SerialWorker.Me().isRuning());
    }

    @Test
    public void aPageLeftBeforeItsSessionStartsStartsNone() throws Exception {
        board.devBits = 0x02;
        FlashUtile.setRunPara(new RunPara(Device.Dev_Type.Pan, 3, 1));
        // The page is created and destroyed at once, before its session could start; neither
        // serial work nor the stored run may be left running.
        Robolectric.buildActivity(DevRun.class, new Intent().putExtra("mode", "Custom")).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(SerialWorker.Me().isRuning());
        assertFalse(FlashUtile.getRunPara().isRuning());
    }

    @Test
    public void aSessionStoppedByAnErrorWithoutTextStartsAndStopsAgainWithTheFinishSound() throws Exception {
        FlashUtile.setSystemTones(true);
        board.devBits = 0x02;
        DevRun run = run(new RunPara(Device.Dev_Type.Pan, 3, 1));
        Pages.await("running, click guard armed", 6000, () -> bulkSince(0) > 0 && armed(run));
        // The worker's handler is read from DevRun so the error can be posted to it directly.
        Handler worker = (Handler) field("mHandler").get(run);
        // Code 9 has no message text, so no dialog appears and the page stays open.
        worker.obtainMessage(SerialWorker.DA_ERROR, 9).sendToTarget();   // a device error that has no text
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(run.isFinishing());

        click(run, R.id.buttonStart);
        // The start button's tag is true while the session runs.
        Pages.await("running again", 6000, () -> SerialWorker.Me().isRuning() && (Boolean) run.findViewById(R.id.buttonStart).getTag());
        SoundPool sound = (SoundPool) field("mSoundPool").get(run);
        worker.obtainMessage(SerialWorker.DA_ERROR, 9).sendToTarget();
        Pages.idle();
        // Two finish sounds: one for each session the error stopped.
        assertEquals(2, shadowOf(sound).getResourcePlaybacks(R.raw.finish_sound).size());
    }

    @Test
    public void padSessionPausesWithoutRestartingTheBoardContinuesAndEndsWithTheFinishSound() throws Exception {
        FlashUtile.setAppMode(1);
        FlashUtile.setSystemTones(true);
        FlashUtile.setSelectTime(4);   // night: moment 3
        // The stored session time is set to 2 before the page opens; the click on the time
        // slider's foot then gives 1 minute.
        FlashUtile.getSetPara().setTime(2);
        board.devBits = 0x02;
        Activity pad = Pages.open(DevPadSet.class, new Intent().putExtra("DevType", "Pillow"));
        pad.findViewById(R.id.verticalProgressTime).findViewById(R.id.imageViewFoot).performClick();        // 1 minute
        pad.findViewById(R.id.verticalProgressIntensity).findViewById(R.id.imageViewTop).performClick();    // 25
        pad.findViewById(R.id.buttonStart).performClick();
        DevRun run = (DevRun) Pages.next(pad);
        // The run starts with a type poll and a first run command at the Pad's value.
        Pages.await("running, click guard armed", 6000, () -> board.count(MatCommand.ReceiveType(2)) > 0
                && board.count(MatCommand.TransmitBulk(3, 2)) > 0 && armed(run));

        click(run, R.id.buttonPause);
        // A pause sends three stops with real time between them, which is why Thread.sleep is used
        // rather than looper idling.
        Pages.await("first stop", 3000, () -> board.count(STOP) == 1);
        Thread.sleep(1200);   // the pause waits on the looper while the board keeps answering
        Pages.await("second stop", 3000, () -> board.count(STOP) == 2);
        // No run command may follow the second stop while paused.
        int second = indexOf(STOP, 2);
        Thread.sleep(1200);
        Pages.await("paused ports closed", 3000, () -> board.count(STOP) == 3 && !SerialWorker.Me().isRuning());
        assertEquals("run command while paused", 0, bulkSince(second));
        // The time shown at the pause; continuing is recognised by this text changing.
        CharSequence left = ((TextView) run.findViewById(R.id.textViewRunTime)).getText();

        int mark = board.main.size();
        click(run, R.id.buttonPause);
        Pages.await("continued", 5000, () -> board.main.size() > mark && bulkSince(mark) > 0
                && !left.equals(((TextView) run.findViewById(R.id.textViewRunTime)).getText()));
        assertTrue(board.count(MatCommand.ReceiveType(2)) > 0);

        SoundPool sound = (SoundPool) field("mSoundPool").get(run);
        // Idles one second at a time, up to 90, until the one-minute session ends and starts the
        // next page.
        for (int s = 0; s < 90 && shadowOf(run).getNextStartedActivity() == null; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.finish_sound));
        // Six stops: three from the pause and three at the end.
        Pages.await("stopped", 3000, () -> board.count(STOP) == 6 && !SerialWorker.Me().isRuning());
    }

    @Test
    public void anErrorStateFromTheFifthFrameOnShowsTheErrorAndStops() throws Exception {
        board.devBits = 0x02;
        // The board reports an error state from its fifth frame on, so at least five run commands
        // go out before the error dialog.
        board.runState = 5;
        DevRun run = run(new RunPara(Device.Dev_Type.Pan, 3, 1));
        Pages.await("error dialog", 8000, () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(bulkSince(0) >= 5);
        assertEquals(run.getString(R.string.str_error_5),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMsg)).getText().toString());
        // The error ends the session with the usual three stops.
        Pages.await("stopped", 3000, () -> board.count(STOP) == 3 && !SerialWorker.Me().isRuning());
    }

    @Test
    public void theGogglesGetTheirColourWhenTheLightSliderMoves() throws Exception {
        board.devBits = 0x01;
        board.goggles = true;
        ImrsApp.Me().ConnectDev = 0x11;
        RunPara para = new RunPara(Device.Dev_Type.Mat, 3, 1);
        // The light starts at 50 with a green colour.
        para.setBrainWork(true, 50, 0x00FF00);
        para.setLight(true);
        DevRun run = run(para);
        Pages.await("tones playing", 3000, () -> TonePlayer.getCurFrequeny() != null);
        run.findViewById(R.id.verticalProgressLight).findViewById(R.id.imageViewTop).performClick();
        // One click on the light slider's top raises the value from 50 to 51, so the goggles frame
        // must carry 51 and the same green.
        byte[] colour = MatCommand.getGogglesCmd(51, 0x00FF00);
        Pages.await("colour frame", 3000, () -> board.eye.stream().anyMatch(f -> colourFrame(f)
                && Arrays.equals(Arrays.copyOfRange(f, 2, 5), colour)));
    }

    /**
     * Frames on the goggles port with byte 1 equal to 0x01 are the colour frames; their bytes 2 to
     * 4 hold the command.
     */
    private static boolean colourFrame(byte[] f) {
        return f[1] == 0x01;
    }

    @Test
    public void theGogglesGetThePickedVioletAsTheLightsNeedItFromTheFirstTickOn() throws Exception {
        board.goggles = true;
        ImrsApp.Me().ConnectDev = 0x10;
        FlashUtile.getSetPara().setLight(true);
        Activity brain = Pages.open(DevBrainSet.class);
        brain.findViewById(R.id.ColorBntViolet).findViewById(R.id.viewColorSelectbg).performClick();
        brain.findViewById(R.id.buttonStart).performClick();
        Pages.next(brain);
        // Violet is rgb(30, 0, 120), sent with the light value of the stored run.
        byte[] violet = MatCommand.getGogglesCmd(FlashUtile.getRunPara().getLightVal(), Color.rgb(30, 0, 120));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the first tick sends the colour again
        // At least two colour frames are expected, from the start and from the first tick, and
        // every one must carry violet.
        Pages.await("start and first tick", 3000, () -> board.eye.stream().filter(BoardTest::colourFrame).count() >= 2);
        board.eye.stream().filter(BoardTest::colourFrame).forEach(f -> assertArrayEquals(violet, Arrays.copyOfRange(f, 2, 5)));
    }

    @Test
    public void aPadSessionAfterAGogglesSessionLeavesTheGogglesAndTonesOff() throws Exception {
        board.devBits = 0x02;
        board.goggles = true;
        ImrsApp.Me().ConnectDev = 0x12;
        // The stored run still has goggles, light and tones on; a Pad session must not take them
        // over.
        RunPara last = new RunPara(Device.Dev_Type.Mat, 3, 1);   // as a Mat session with goggles, light and tones left it
        last.setBrainWork(true, 80, Color.rgb(0, 255, 0));
        last.setLight(true);
        last.setTones(true);
        FlashUtile.setRunPara(last);
        Activity pad = Pages.open(DevPadSet.class, new Intent().putExtra("DevType", "Pillow"));
        pad.findViewById(R.id.buttonStart).performClick();
        DevRun run = (DevRun) Pages.next(pad);
        Pages.await("running", 5000, () -> bulkSince(0) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Unplugging and plugging the headset must not bring the tones back for a Pad session.
        run.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        run.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Pages.idle();
        // No colour frame and no tone-player thread after the whole session.
        assertTrue(board.eye.stream().noneMatch(BoardTest::colourFrame));
        Field tones = MusicWorker.class.getDeclaredField("mTonePlayer");
        tones.setAccessible(true);
        assertNull(tones.get(MusicWorker.Me()));
    }

    @Test
    public void withNoBoardTheButtonsStayOffAndASessionRunsOnTheOfflineTimer() throws Exception {
        // The board answers nothing, so no devices or firmware are ever reported.
        board.silent = true;
        MainHome home = Pages.open(MainHome.class);
        // With no answer the firmware request is sent again, at least three times here.
        Pages.await("firmware requests", 8000, () -> board.count(MatCommand.TransmitFirmware()) >= 3);
        for (int id : new int[]{R.id.imageButton_xmat, R.id.imageButton_xpad, R.id.imageButton_xspot, R.id.imageButton_xface, R.id.imageButton_xbrain}) {
            assertFalse(on(home, id));
            // Clicking a disabled button must open no page.
            home.findViewById(id).performClick();
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0f, ImrsApp.Me().getFirmwareVer(), 0);

        DevRun run = run(new RunPara(Device.Dev_Type.Pan, 3, 1));
        // Offline, the session still polls state and sends the run command, and it shows no error
        // dialog.
        Pages.await("offline: state polls and the run command", 9000,
                () -> board.count(MatCommand.TransmitState()) > 0 && bulkSince(0) > 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue((Boolean) run.findViewById(R.id.buttonStart).getTag());
        // A minute of looper time runs the one-minute session out on its own timer, which ends it
        // with three stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Pages.await("stopped at the end", 3000, () -> board.count(STOP) == 3 && !SerialWorker.Me().isRuning());
    }
}
