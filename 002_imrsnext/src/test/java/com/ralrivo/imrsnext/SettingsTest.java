/*
 * Checks what each settings page stores and applies, reaching AppSetting through the settings
 * button on MainFirst and picking pages by their index in the menu frame. Effects are read in
 * three ways: from Android system settings through the content resolver, from what SystemSide
 * reports between a mark and the check, and from FlashUtile getters after Pages.newProcess drops
 * its cached statics. Auto timers are also checked through the single alarm in Robolectric's
 * AlarmManager shadow. The language and wipe tests follow the restart intent back to MainFirst.
 */
package com.ralrivo.imrsnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.core.widget.TextViewCompat;
import com.ralrivo.imrsnext.data.AutoTimer;
import com.ralrivo.imrsnext.data.Device;
import com.ralrivo.imrsnext.data.FlashUtile;
import com.ralrivo.imrsnext.uiLibs.TimeSelector;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AppSetting, opened from the status bar's settings button, page by page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The running application and its resolver, used for system settings and shared preference
     * files.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = app.getContentResolver();

    @Before
    public void freshInstall() throws Exception {
        Pages.newProcess();
    }

    /**
     * Taps the settings button on MainFirst and casts the started page, failing if it is not
     * AppSetting.
     */
    private static AppSetting openSettings() throws Exception {
        MainFirst first = Pages.open(MainFirst.class);
        first.findViewById(R.id.imageBntSeting).performClick();
        return (AppSetting) Pages.next(first);
    }

    /**
     * Menu index: 0 Screen, 1 Time, 2 Language, 3 System, 4 Mode, 5 and 6 the two auto timers.
     */
    private static void menu(AppSetting setting, int item) {
        ((ViewGroup) setting.findViewById(R.id.LinearLayoutMenuFrame)).getChildAt(item).performClick();
    }

    @Test
    public void screenPageAppliesAndStoresBrightnessAndSleepTime() throws Exception {
        AppSetting setting = openSettings();
        // Whatever SystemSide reports after this mark comes from the two taps below.
        long su = SystemSide.suMark();
        // One step down on brightness and one step up on sleep time.
        setting.findViewById(R.id.horizontalProgressBrightness).findViewById(R.id.imageButtonDiff).performClick();
        setting.findViewById(R.id.horizontalProgressSleep).findViewById(R.id.imageButtonAdd).performClick();

        assertTrue(SystemSide.suSince(su).contains("echo 252 > /sys/class/backlight/rk28_bl/brightness"));
        // 16 minutes stored as the screen timeout in milliseconds, 960000.
        assertEquals(16 * 60_000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
        // After the cache drop the stored values read back 99 and 16; 99 is one step below the 100
        // seen after a wipe.
        Pages.newProcess();
        assertEquals(99, FlashUtile.getBrightness());
        assertEquals(16, FlashUtile.getDevSleepTime());
    }

    @Test
    public void touchingTheBrightnessBarsEndSetsFullBrightness() throws Exception {
        AppSetting setting = openSettings();
        View bar = setting.findViewById(R.id.horizontalProgressBrightness);
        View fill = bar.findViewById(R.id.LayoutHorizontalProgress);
        // Right edge of the fill, taking it as centred in the bar: a 400 wide bar with a 300 wide
        // fill gives 50 + 300 = 350.
        int end = (bar.getWidth() - fill.getWidth()) / 2 + fill.getWidth();
        // Sent straight to onTouchEvent, one pixel below the fill's top, so only the bar's own
        // handling is tested.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, end, fill.getY() + 1, 0));
        assertEquals("100 %", Pages.text(setting, R.id.textViewBrightnessVal));
    }

    /** 9:30 picked, then 12h and PM: the clock is set to 21:30 in either display mode. */
    @Test
    public void timePageSetsTheClockThroughSuAndTheHourFormat() throws Exception {
        AppSetting setting = openSettings();
        // Times are HHMM integers, so 930 is 9:30.
        menu(setting, 1);
        ((TimeSelector) setting.findViewById(R.id.TimeSelectorObj)).setCurTime(930);
        long su = SystemSide.suMark();
        setting.findViewById(R.id.button_12h_disp).performClick();
        setting.findViewById(R.id.button_time_pm).performClick();
        setting.findViewById(R.id.button_save).performClick();
        // The single date command carries 2130, the 24-hour form of 9:30 PM, and the 12-hour
        // choice is written to TIME_12_24.
        assertEquals("date 01012130.00\n", SystemSide.suSince(su));
        assertEquals("12", Settings.System.getString(settings, Settings.System.TIME_12_24));

        setting.findViewById(R.id.button_24h_disp).performClick();
        setting.findViewById(R.id.button_save).performClick();
        // Saving again in 24h issues the same command, so the report since the mark holds it
        // twice.
        assertEquals("date 01012130.00\ndate 01012130.00\n", SystemSide.suSince(su));
        assertEquals("24", Settings.System.getString(settings, Settings.System.TIME_12_24));
    }

    /** 9:30 PM in 12h, the hour scrolled to 10, then 24h: the clock is set to 22:30. */
    @Test
    public void scrollingThe12HourPickerKeepsTheAfternoon() throws Exception {
        AppSetting setting = openSettings();
        menu(setting, 1);
        TimeSelector selector = setting.findViewById(R.id.TimeSelectorObj);
        // 2130 in 12h mode shows the hour picker at 9 with PM.
        selector.setCurTime(2130);
        setting.findViewById(R.id.button_12h_disp).performClick();
        NumberPicker hours = selector.findViewById(R.id.hourpicker);
        hours.setValue(10);
        // NumberPicker.setValue does not notify listeners, so the change from 9 to 10 is passed to
        // the selector by hand.
        selector.onValueChange(hours, 9, 10);
        long su = SystemSide.suMark();
        setting.findViewById(R.id.button_24h_disp).performClick();
        setting.findViewById(R.id.button_save).performClick();
        // The PM half is kept: 10 becomes 22, so the command carries 2230.
        assertEquals("date 01012230.00\n", SystemSide.suSince(su));
    }

    @Test
    public void choosingALanguageStoresItAndRestartsAtMainFirstInItsTexts() throws Exception {
        ImrsApp.Me().ConnectDev = 0x01;
        // Each row gives the language button id, the stored code, the expected locale, then the
        // MainFirst continue text, the Language menu title and the first mat program name.
        Object[][] languages = {{1001, "de-", Locale.GERMAN, "Weiter", "Sprache", "Entspannung"},
                {1007, "zh-CN", Locale.SIMPLIFIED_CHINESE, "继续", "语言", "放松"}};
        for (Object[] language : languages) {
            AppSetting setting = openSettings();
            menu(setting, 2);
            setting.findViewById(R.id.ButtonListLanguage).findViewById((int) language[0]).performClick();

            assertEquals(language[1], FlashUtile.getLanguageCode());
            // peek leaves the intent queued for Pages.next below.
            Intent restart = shadowOf(setting).peekNextStartedActivity();
            // The restart must clear the task; other flags are masked out of the comparison.
            int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            assertEquals(clear, restart.getFlags() & clear);
            MainFirst first = (MainFirst) Pages.next(setting);
            assertEquals(language[2], first.getResources().getConfiguration().getLocales().get(0));
            assertEquals(language[3], Pages.text(first, R.id.button_continue));
            setting = openSettings();
            assertEquals(language[4], Pages.text(((ViewGroup) setting.findViewById(R.id.LinearLayoutMenuFrame)).getChildAt(2), R.id.textViewTitle));
            // The mat page is opened directly with its device type extra to read its first program
            // name in the new language.
            Activity mat = Pages.open(DevMatSet.class, new Intent().putExtra("DevType", "Mat"));
            assertEquals(language[5], Pages.text(mat, 1000));
        }
    }

    @Test
    public void systemPageStoresTonesIntroPageAndTheTypedKey() throws Exception {
        AppSetting setting = openSettings();
        menu(setting, 3);
        // Tones on, intro page off, and a key typed and then saved with Unlock.
        setting.findViewById(R.id.SliderSwitchTones).performClick();
        setting.findViewById(R.id.SliderSwitchShowConraind).performClick();
        ((EditText) setting.findViewById(R.id.editActivaKey)).setText("KEY-0815");
        setting.findViewById(R.id.buttonUnlock).performClick();

        // Tones on shows up as 1 in the system's sound effects setting.
        assertEquals(1, Settings.System.getInt(settings, Settings.System.SOUND_EFFECTS_ENABLED));
        Pages.newProcess();
        assertTrue(FlashUtile.getSystemTones());
        assertFalse(FlashUtile.getShowIntrodPage());
        assertEquals("KEY-0815", FlashUtile.getActivKey());
    }

    @Test
    public void factoryResetConfirmedClearsEveryStoreAndAsksForAReboot() throws Exception {
        AppSetting setting = openSettings();
        menu(setting, 3);
        setting.findViewById(R.id.SliderSwitchTones).performClick();
        // Values are changed first so the reset has something to clear: timer 1 on, general mode
        // and German.
        FlashUtile.getAutoTimer(0).setOpenFun(true);
        FlashUtile.setAutoTimer(0, FlashUtile.getAutoTimer(0));
        FlashUtile.setAppMode(FlashUtile.PREFS_APP_MODE_GENERA);
        FlashUtile.setLanguageCode("de-");
        long su = SystemSide.suMark();
        // The reset button only asks; Confirm in the dialog does the clearing.
        setting.findViewById(R.id.buttonReSet).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.buttonUpdate).performClick();

        assertFalse(confirm.isShowing());
        // All four preference files must be empty, and the getters must fall back to tones off,
        // simple mode and en-.
        for (String store : new String[] {"ImrsNext", "ImrsNext.RunPara", "ImrsNext.SetPara", "ImrsNext.AutoTimer"}) {
            assertTrue(store, app.getSharedPreferences(store, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        assertFalse(FlashUtile.getSystemTones());
        assertEquals(FlashUtile.PREFS_APP_MODE_SIMPLY, FlashUtile.getAppMode());
        assertEquals("en-", FlashUtile.getLanguageCode());
        assertEquals(app.getString(R.string.str_reset_ok), ShadowToast.getTextOfLatestToast());
        // The reboot comes later in real time, so the test polls up to 10 seconds until it is the
        // only command since the mark.
        Pages.await("reboot", 10_000, () -> SystemSide.suSince(su).equals("reboot\n"));
    }

    @Test
    public void appModePageSwitchesToTheGeneralModeHome() throws Exception {
        AppSetting setting = openSettings();
        menu(setting, 4);
        // Choosing general mode must start MainHome at once and store mode 1.
        setting.findViewById(R.id.button_genera).performClick();

        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainHome.class.getName(), home.getComponent().getClassName());
        Pages.newProcess();
        assertEquals(1, FlashUtile.getAppMode());
    }

    /** Timer 1 in two hours every day, then timer 2 once in one hour: the alarm goes to the earlier. */
    @Test
    public void autoTimerPagesStoreBothTimersAndSetTheNextAlarm() throws Exception {
        // One device attached and 24-hour display, so setTimer's 0..23 hour values go straight
        // into the hour picker.
        ImrsApp.Me().ConnectDev = 1;
        Settings.System.putString(settings, Settings.System.TIME_12_24, "24");
        AppSetting setting = openSettings();
        // After each save exactly one alarm exists, so the second save must replace the first
        // alarm rather than add one.
        int in2h = hoursAhead(2), in1h = hoursAhead(1);

        setTimer(setting, 5, 2, in2h, R.id.viewEveryDay);
        assertAlarmAt(in2h);
        setTimer(setting, 6, 3, in1h, R.id.viewOnlyOnce);
        assertAlarmAt(in1h);

        Pages.newProcess();
        // Program indexes 2 and 3 read back as Activation and Sleep.
        assertTimer(FlashUtile.getAutoTimer(0), Device.Run_Program.Activation, in2h, true);
        assertTimer(FlashUtile.getAutoTimer(1), Device.Run_Program.Sleep, in1h, false);
    }

    /**
     * Opens auto timer page 5 or 6, picks program id 1000 + program, and splits time into picker
     * values (1430 gives hour 14, minute 30). It then chooses the repeat button, switches the
     * timer on and saves.
     */
    private static void setTimer(AppSetting setting, int page, int program, int time, int repeat) {
        menu(setting, page);
        setting.findViewById(R.id.ButtonListProgram).findViewById(1000 + program).performClick();
        ((NumberPicker) setting.findViewById(R.id.CNumberPickerHour)).setValue(time / 100);
        ((NumberPicker) setting.findViewById(R.id.CNumberPickerMinutes)).setValue(time % 100);
        setting.findViewById(repeat).performClick();
        setting.findViewById(R.id.sliderSwitchState).performClick();
        setting.findViewById(R.id.buttonSave).performClick();
    }

    private static void assertTimer(AutoTimer timer, Device.Run_Program program, int time, boolean everyDay) {
        assertTrue(timer.isOpenFun());
        assertSame(program, timer.getProgram());
        assertEquals(time, timer.getRunTime());
        assertEquals(everyDay, timer.isEveryDay());
    }

    /** The wall clock's HHMM some hours ahead; 00:00 would mean "no timer", so 00:01 then. */
    static int hoursAhead(int hours) {
        Date now = new Date();
        // Hours wrap past midnight: at 23:45, two hours ahead gives 25 % 24 = 1, so 145.
        int time = (now.getHours() + hours) % 24 * 100 + now.getMinutes();
        return time == 0 ? 1 : time;
    }

    static void assertAlarmAt(int time) {
        Context app = RuntimeEnvironment.getApplication();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm must be set, at the given HHMM local time, in the future within 24
        // hours, and aimed at SleepReceiver.
        assertEquals(1, alarms.size());
        Date at = new Date(alarms.get(0).getTriggerAtMs());
        assertEquals(time, at.getHours() * 100 + at.getMinutes());
        // The alarm must be the next occurrence, not one in the past or a day late.
        long ahead = at.getTime() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 3600_000L);
        assertEquals(SleepReceiver.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    /** On a 1.5x screen the texts get their dimension sizes in pixels, not 1.5 times those. */
    @Test
    @Config(qualifiers = "hdpi")
    public void textsKeepTheirSizesOnADenserScreen() throws Exception {
        // ConnectDev 1 and hdpi. Each font checked must be the dimension's pixel size, not scaled
        // a second time, across the menu, status bar, hour picker, language list, timer save
        // button and reset dialog.
        ImrsApp.Me().ConnectDev = 1;
        AppSetting setting = openSettings();
        int menuFont = (int) setting.getResources().getDimension(R.dimen.menu_bnt_font_size);
        int barFont = (int) setting.getResources().getDimension(R.dimen.status_bar_font_size);
        assertEquals(barFont, TextViewCompat.getAutoSizeMaxTextSize(setting.findViewById(R.id.textBntTime)));
        ViewGroup menu = setting.findViewById(R.id.LinearLayoutMenuFrame);
        assertEquals(menuFont, TextViewCompat.getAutoSizeMaxTextSize(menu.getChildAt(0).findViewById(R.id.textViewTitle)));
        menu(setting, 1);
        View hourText = ((ViewGroup) setting.findViewById(R.id.hourpicker)).getChildAt(0);
        // The hour picker's first child is read as a TextView and its size compared with half a
        // pixel of tolerance.
        assertEquals(setting.getResources().getDimension(R.dimen.numberpicker_text_font_size), ((TextView) hourText).getTextSize(), 0.5);
        menu(setting, 2);
        // Language list buttons start at id 1000.
        assertEquals(menuFont, ((TextView) setting.findViewById(1000)).getTextSize(), 0.5);
        menu(setting, 5);
        assertEquals(menuFont, TextViewCompat.getAutoSizeMaxTextSize(setting.findViewById(R.id.buttonSave)));
        menu(setting, 3);
        setting.findViewById(R.id.buttonReSet).performClick();
        assertEquals(menuFont, TextViewCompat.getAutoSizeMaxTextSize(setting.findViewById(R.id.buttonReSet)));
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.textViewMsg);
        assertEquals(barFont, TextViewCompat.getAutoSizeMaxTextSize(ask));
    }

    @Test
    public void sixQuickTapsOnTheVersionWipeTheDataAndRestartAtMainFirst() throws Exception {
        AppSetting setting = openSettings();
        setting.findViewById(R.id.horizontalProgressBrightness).findViewById(R.id.imageButtonDiff).performClick();
        // Six taps in a row on the version text wipe the data; the brightness step before gives
        // the wipe something to undo.
        for (int i = 0; i < 6; i++) setting.findViewById(R.id.textView_appVer).performClick();

        assertTrue(setting.isFinishing());
        assertSame(MainFirst.class, Pages.next(setting).getClass());
        Pages.newProcess();
        // After the cache drop, brightness is back at 100.
        assertEquals(100, FlashUtile.getBrightness());
    }
}
