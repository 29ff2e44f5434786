/*
 * Starts AppServer through a Robolectric ServiceController, sends it system broadcasts and
 * advances the main looper so its receivers and timed checks run. State outlives a single test:
 * AppServer statics, the MusicWorker song list and the test stick folder under /storage. The
 * @After method resets each of these. The update tests follow the whole path: a stick with an APK,
 * the offer dialog, the su install of the bundled updater, and the launch of the updater with the
 * APK path.
 */
package com.ralrivo.imrsnext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.ralrivo.imrsnext.data.AutoTimer;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.server.MusicWorker;
import com.ralrivo.imrsnext.uiLibs.CUpdateDialog;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** AppServer and the system broadcasts around it: boot, alarm, USB stick, auto timers, update. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    /**
     * The updater's package name. Its launcher activity is registered only after the user
     * confirms, as though the install had just happened.
     */
    private static final String UPDATER = "com.ralrivo.imrsnextupdate";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AppServer> server;
    private File usb;
    /**
     * True when /storage did not exist before the test; cleanup then removes /storage too, not
     * just the stick folder.
     */
    private boolean madeStorage;

    @Before
    public void freshInstall() throws Exception {
        Pages.newProcess();
    }

    /**
     * AppServer's statics outlive the test, unlike in a new process: a destroyed server lets the next
     * app start it again, and a fresh song list is not the last scan's list (which a new scan refills).
     */
    @After
    public void pullTheStickAndStopTheServer() throws Exception {
        if (server != null) server.destroy();
        AppServer.isUsbInsert = false;
        // MusicWorker is pointed at the same new list object, so the two cannot drift apart.
        AppServer.SongFileList = new ArrayList<>();
        MusicWorker.Me().MusicList = AppServer.SongFileList;
        if (usb != null) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk((madeStorage ? usb.getParentFile() : usb).toPath())) {
                // In reverse order a child path sorts before its parent, so files are deleted
                // before the folders that hold them.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    private void startServer() {
        // Only create() is run; no start command reaches the service.
        server = Robolectric.buildService(AppServer.class).create();
    }

    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void createdItWatchesMediaAndAlarmsSetsTheScreenTimeoutAndArmsTheTimerAlarm() {
        int inAnHour = SettingsTest.hoursAhead(1);
        AutoTimer timer = FlashUtile.getAutoTimer(1);
        timer.setOpenFun(true);
        timer.setRunTime(inAnHour);
        // Timer 1 is set an hour ahead, so on create the server must schedule an alarm for it
        // rather than run it.
        FlashUtile.setAutoTimer(1, timer);
        startServer();

        // 15 minutes is 900 000 ms.
        assertEquals(15 * 60_000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        boolean watches = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            IntentFilter f = w.getIntentFilter();
            // One receiver has to hold all three actions. The |= keeps a match found in any
            // receiver.
            watches |= f.hasAction(Intent.ACTION_MEDIA_MOUNTED) && f.hasAction(Intent.ACTION_MEDIA_REMOVED)
                    && f.hasAction("com.ralrivo.padapp.ACTION_ALARM_RUN1");
        }
        assertTrue(watches);
        SettingsTest.assertAlarmAt(inAnHour);

        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        assertNull(ShadowPowerManager.getLatestWakeLock());
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        Pages.idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The low 16 bits of the flags hold the lock level. A partial lock does not turn on the
        // screen, so the level must be something else and ACQUIRE_CAUSES_WAKEUP must be set.
        int flags = ReflectionHelpers.getField(ShadowPowerManager.getLatestWakeLock(), "mFlags");
        assertTrue("the alarm turns the screen on", (flags & PowerManager.ACQUIRE_CAUSES_WAKEUP) != 0
                && (flags & 0xFFFF) != PowerManager.PARTIAL_WAKE_LOCK);

        server.destroy();
        server = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            assertFalse("a receiver outlives the server", w.getIntentFilter().hasAction(Intent.ACTION_MEDIA_MOUNTED)
                    || w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF));
        // A zero time means nothing is left queued on the main looper.
        assertEquals("the timer check outlives the server", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void bootCompletedStartsTheServer() {
        while (shadowOf(app).getNextStartedService() != null) continue; // the app's own start
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Pages.idle();
        assertEquals(AppServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A stick with imrs/album/song.mp3 and an update of this app (same signer, higher version). */
    private Dialog offerUpdateFromUsb() throws Exception {
        madeStorage = !new File("/storage").exists();
        // The process id keeps runs that share /storage from using the same folder.
        usb = new File("/storage/imrs-test-" + ProcessHandle.current().pid());
        assertTrue(new File(usb, "imrs/album").mkdirs());
        Files.write(new File(usb, "imrs/album/song.mp3").toPath(), new byte[] {1});
        File apk = new File(usb, "imrsnext-1.2.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        PackageInfo update = new PackageInfo();
        update.packageName = app.getPackageName();
        update.versionCode = 115;
        update.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), update);
        // The installed package is given the same signatures as the archive, so the update counts
        // as coming from the same signer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = update.signatures;
        startServer();

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        // Both conditions must hold: the scan has filled the list and the update offer is the
        // latest dialog.
        Pages.await("the stick's scan", 10_000, () -> !MusicWorker.Me().MusicList.isEmpty()
                && ShadowDialog.getLatestDialog() instanceof CUpdateDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void usbStickFillsTheMusicListShowsItsIconAndOffersTheUpdate() throws Exception {
        MainFirst page = Pages.open(MainFirst.class);
        Dialog offer = offerUpdateFromUsb();
        // Only the song under imrs/album is listed; the APK at the stick's root is not.
        assertEquals(List.of(new File(usb, "imrs/album/song.mp3").getPath()), MusicWorker.Me().MusicList);
        assertEquals(app.getString(R.string.update_db_info), ((TextView) offer.findViewById(R.id.textViewMsg)).getText().toString());
        after(1000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageUsb).getVisibility());

        // An unmount empties the list and hides the icon again.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(usb)));
        after(1000);
        assertTrue(MusicWorker.Me().MusicList.isEmpty());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.imageUsb).getVisibility());
    }

    @Test
    public void confirmedUpdateInstallsTheBundledUpdaterThroughSuAndOpensItWithTheApk() throws Exception {
        Pages.open(MainFirst.class);
        Dialog offer = offerUpdateFromUsb();
        // Later su commands are read relative to this mark, so commands from earlier steps are
        // ignored.
        long su = SystemSide.suMark();
        offer.findViewById(R.id.buttonUpdate).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        ComponentName updater = new ComponentName(UPDATER, UPDATER + ".MainActivity"); // installed now
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(updater);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(updater, launcher);
        Pages.await("the updater opened", 5000, () -> shadowOf(app).peekNextStartedActivity() != null);
        File copied = new File(app.getFilesDir(), "imrsnextupdate-release.apk");
        // Unlike the updater's own command, this path is not quoted, and the command ends with a
        // newline.
        assertEquals("pm install -r " + copied.getPath() + "\n", SystemSide.suSince(su));
        assertArrayEquals(app.getAssets().open("imrsnextupdate-release.apk").readAllBytes(), Files.readAllBytes(copied.toPath()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(updater, opened.getComponent());
        // The path of the APK on the stick, not of the copied updater, is what the updater
        // receives.
        assertEquals(new File(usb, "imrsnext-1.2.apk").getPath(), opened.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(offer.isShowing());
        assertFalse(wait.isShowing());
    }

    @Test
    public void aFailedUpdaterInstallSaysSoAndOpensNothing() throws Exception {
        Pages.open(MainFirst.class);
        Dialog offer = offerUpdateFromUsb();
        // With a directory at the target path, the asset copy cannot open its output file and
        // fails.
        assertTrue(new File(app.getFilesDir(), "imrsnextupdate-release.apk").mkdirs()); // no APK can be put there
        offer.findViewById(R.id.buttonUpdate).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        Pages.await("the failure toast", 5000, () -> app.getString(R.string.update_msg_err1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offer.isShowing());
        assertFalse(wait.isShowing());
        // Nothing is launched after the copy fails.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDueTimerStartsDevRunInAutoTimeModeAndAOneShotTimerGoesOff() throws Exception {
        // 0x01 stands for XMAT in ImrsApp's bit list, which is why Dev_Type.Mat is expected below.
        ImrsApp.Me().ConnectDev = 0x01;
        startServer();
        Intent run = null;
        // The timer is set to the current minute. If the minute changes during the 10 s wait, the
        // timer may not fire, so a second pass sets it again.
        for (int tries = 0; tries < 2 && run == null; tries++) { // once more if the minute turned meanwhile
            AutoTimer timer = FlashUtile.getAutoTimer(0);
            timer.setOpenFun(true);
            timer.setProgram(Device.Run_Program.Sleep);
            Date now = new Date();
            // The time is stored as hours times 100 plus minutes, so 9:05 becomes 905.
            timer.setRunTime(now.getHours() * 100 + now.getMinutes());
            FlashUtile.setAutoTimer(0, timer);
            after(10_000);
            run = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(run);
        assertEquals(DevRun.class.getName(), run.getComponent().getClassName());
        // Timer index 0 is named AutoTime1, so the numbering here starts at 1.
        assertEquals("AutoTime1", run.getStringExtra("mode"));
        assertSame(Device.Run_Program.Sleep, FlashUtile.getRunPara().getProgram());
        assertSame(Device.Dev_Type.Mat, FlashUtile.getRunPara().getDevType());
        // After the simulated restart, reading timer 0 again shows it switched off.
        Pages.newProcess();
        assertFalse(FlashUtile.getAutoTimer(0).isOpenFun());
    }
}
