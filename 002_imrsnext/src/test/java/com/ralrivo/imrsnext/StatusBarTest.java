/*
 * Checks the status bar shared by the app's pages by driving real pages through Pages and
 * Robolectric. Tests click the bar's buttons, pick dialog choices, change system settings and send
 * battery broadcasts. They then assert the bar's texts, the values FlashUtile and ImrsApp keep,
 * and what su received. The lifecycle tests walk a page through pause, resume and destroy, then
 * inspect the main looper queue and the registered receivers directly.
 */
package com.ralrivo.imrsnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.funLibs.DeviceHelper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The status bar every page carries, on the pages that leave its buttons to it. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    /**
     * The application context, used for system settings, services, strings and broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        Pages.newProcess();
    }

    @Test
    public void clockShows12HoursUnlessTheSystemSays24() {
        // The expected text is derived from DeviceHelper.getHourMin, so the check holds in any
        // time zone.
        SystemClock.setCurrentTimeMillis(1700060820000L); // 15:07 UTC
        MainFirst first = Pages.open(MainFirst.class);
        int h = DeviceHelper.getHourMin() / 100, m = DeviceHelper.getHourMin() % 100;
        // (h + 11) % 12 + 1 maps 0 to 12, 12 to 12 and 15 to 3, so minute 7 of hour 15 expects
        // "03:07 PM".
        assertEquals(String.format("%02d:%02d %s", (h + 11) % 12 + 1, m, h < 12 ? "AM" : "PM"), Pages.text(first, R.id.textViewCurTime));

        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // The new format is expected on screen after one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.format("%02d:%02d", h, m), Pages.text(first, R.id.textViewCurTime));
    }

    @Test
    public void homeGoesToMainHomeAndBackClosesThePage() throws Exception {
        ImrsApp.Me().ConnectDev = 0x02;
        MainHome home = Pages.open(MainHome.class);
        home.findViewById(R.id.imageButton_xpad).performClick();
        Activity pad = Pages.next(home);
        pad.findViewById(R.id.imageBntSeting).performClick();
        Activity setting = Pages.next(pad);
        setting.findViewById(R.id.imageBntBack).performClick();
        // Back finishes only the settings page; the pad page stays.
        assertTrue(setting.isFinishing());

        pad.findViewById(R.id.imageBntHome).performClick();
        assertTrue(pad.isFinishing());
        // Home finishes the pad page and starts MainHome again.
        assertEquals(MainHome.class.getName(), shadowOf(pad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void periodDialogSetsTheChosenPeriodAndKeepsIt() {
        AppSetting setting = Pages.open(AppSetting.class);
        setting.findViewById(R.id.imageBntTime).performClick();
        Dialog periods = ShadowDialog.getLatestDialog();
        periods.findViewById(R.id.buttonMorning).performClick();

        assertFalse(periods.isShowing());
        // The morning choice is stored as 1 and the dialog closes at once.
        assertEquals(1, FlashUtile.getSelectTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.str_morning), Pages.text(setting, R.id.textBntTime));
    }

    /** A period picked by hand holds until the page comes back; then the bar shows the current one. */
    @Test
    public void resumingAfterAHandPickedPeriodShowsTheCurrentPeriodAgain() {
        ActivityController<AppSetting> page = Robolectric.buildActivity(AppSetting.class).setup();
        int[] periods = {R.string.str_night, R.string.str_morning, R.string.str_noon, R.string.str_evening};
        // Hour over 5, mod 4, picks the period: hours 0 to 4 night, 5 to 9 morning, 10 to 14 noon,
        // 15 to 19 evening, and 20 to 23 give 4 % 4 = 0, night.
        int now = periods[DeviceHelper.getHourMin() / 100 / 5 % 4];
        page.get().findViewById(R.id.imageBntTime).performClick();
        // Picks a period other than the current one (night when it is morning), so the check after
        // resume can tell them apart.
        ShadowDialog.getLatestDialog().findViewById(now == R.string.str_morning ? R.id.buttonNight : R.id.buttonMorning).performClick();
        page.pause().resume();
        Pages.idle();
        assertEquals(app.getString(now), Pages.text(page.get(), R.id.textBntTime));
    }

    @Test
    public void volumeAndBrightnessDialogsSetTheDevice() {
        AppSetting setting = Pages.open(AppSetting.class);
        setting.findViewById(R.id.imageBntVol).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_progress)).setProgress(40);
        // A progress of 40 must set music volume 6, while FlashUtile keeps the raw 40.
        assertEquals(6, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(40, FlashUtile.getVolume());

        // Marks the su log length first, so only commands from the brightness dialog are compared.
        long su = SystemSide.suMark();
        setting.findViewById(R.id.imageBntBright).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_progress)).setProgress(40);
        assertEquals("echo 102 > /sys/class/backlight/rk28_bl/brightness\n", SystemSide.suSince(su));
        assertEquals(40, FlashUtile.getBrightness());
    }

    @Test
    public void batteryBroadcastSetsLevelAndCharging() {
        MainFirst first = Pages.open(MainFirst.class);
        battery(2, 3, BatteryManager.BATTERY_STATUS_FULL);
        // Level 2 of scale 3 gives 66, so the percentage is truncated, not rounded to 67.
        assertEquals(66, ImrsApp.Me().getBattery());
        // A full battery still counts as charging.
        assertTrue(ImrsApp.Me().isChargeing());
        assertEquals("66%", Pages.text(first, R.id.textViewPowerVol));
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewPowerCharge).getVisibility());

        battery(20, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(20, ImrsApp.Me().getBattery());
        assertFalse(ImrsApp.Me().isChargeing());
        // INVISIBLE, not GONE, so the icon keeps its place in the bar.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.viewPowerCharge).getVisibility());
    }

    @Test
    public void aClosedPageLeavesNoBatteryReceiverAndNoClockTicking() {
        ActivityController<MainFirst> first = Robolectric.buildActivity(MainFirst.class).setup();
        first.pause().stop().destroy();
        Pages.idle();
        // After destroy, no receiver may remain for battery changes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
        // A zero next task time means nothing is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aPageResumedAgainKeepsOneClockLoop() {
        ActivityController<MainHome> home = Robolectric.buildActivity(MainHome.class).setup();
        home.pause().resume().pause().resume();
        // The bar's clock Runnable, read by reflection so queued messages can be matched against
        // it.
        Object tick = ReflectionHelpers.getField(home.get().findViewById(R.id.AppStatusBar), "updateTimeInfoRun");
        int loops = 0;
        // Walks the main queue's linked list of pending messages and counts those that run the
        // clock Runnable; two extra resumes must not stack more than one.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
            if (m.getCallback() == tick) loops++;
        assertEquals(1, loops);
        // Destroys the page so its clock loop does not outlive the test.
        home.pause().stop().destroy();
    }

    private void battery(int level, int scale, int status) {
        // Sticky, so receivers registered later still get the latest level; Pages.idle then
        // delivers it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status));
        Pages.idle();
    }
}
