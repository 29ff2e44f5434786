/*
 * Opens each page, dialog and custom view the way the app reaches it, mostly from MainHome by
 * tapping a device button and following the started page with Pages.next. It then checks the shown
 * texts, drawable resources, visibility and slider behaviour. Before each test the FlashUtile
 * caches are dropped and ImrsApp's ConnectDev mask is set to 0x1f so each device button opens its
 * page; one test narrows it to 0x01. Helpers read a view's drawable source id through its
 * Robolectric shadow, take the latest shown dialog, and load raw drawable bytes. Settings,
 * status-bar dialogs, the run page and the update dialog are walked the same way.
 */
package com.ralrivo.imrsnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.core.widget.TextViewCompat;
import com.ralrivo.imrsnext.uiLibs.BrainControl;
import com.ralrivo.imrsnext.uiLibs.CUpdateDialog;
import com.ralrivo.imrsnext.uiLibs.FaceControl;
import com.ralrivo.imrsnext.uiLibs.FatVerticalProgress;
import com.ralrivo.imrsnext.uiLibs.SetAppMode;
import com.ralrivo.imrsnext.uiLibs.SetAutoTimer;
import com.ralrivo.imrsnext.uiLibs.SetLanguage;
import com.ralrivo.imrsnext.uiLibs.SetScreen;
import com.ralrivo.imrsnext.uiLibs.SetSystem;
import com.ralrivo.imrsnext.uiLibs.SetTime;
import com.ralrivo.imrsnext.uiLibs.VerticalProgress;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Every page, dialog and compound view opens the way the app opens it, and shows its texts and art. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void freshStart() throws Exception {
        Pages.newProcess();
        ImrsApp.Me().ConnectDev = 0x1f; // every board and the goggles attached
    }

    private static MainHome home() {
        return Pages.open(MainHome.class);
    }

    /**
     * Taps one device button on a fresh MainHome and opens the page it started; Pages.next fails
     * when nothing was started.
     */
    private static Activity fromHome(int deviceButton) throws Exception {
        MainHome home = home();
        home.findViewById(deviceButton).performClick();
        return Pages.next(home);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so art is compared by
     * resource rather than by pixels.
     */
    private static int art(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * ShadowDialog keeps the most recent dialog even after it closes, so the showing check makes
     * sure the click really opened one.
     */
    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Raw bytes of a drawable resource, used to prove that two art files are different images.
     */
    private static byte[] png(int id) throws Exception {
        try (InputStream in = ImrsApp.Me().getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void homeShowsAttachedDevicesInColourAndOthersDimmed() throws Exception {
        // Only bit 0 set: the mat must draw in colour and the pad in its dimmed art.
        ImrsApp.Me().ConnectDev = 0x01;
        MainHome home = home();
        assertEquals(R.drawable.dev_xmat, art(home.getWindow().getDecorView(), R.id.imageButton_xmat));
        assertEquals(R.drawable.dev_xpan_noen, art(home.getWindow().getDecorView(), R.id.imageButton_xpad));
        // Differing bytes show the dimmed files are real variants and not copies of the coloured
        // art.
        assertFalse(Arrays.equals(png(R.drawable.dev_xmat), png(R.drawable.dev_xmat_noen)));
        assertFalse(Arrays.equals(png(R.drawable.background_frame_2), png(R.drawable.background_frame_2_noen)));
        home.findViewById(R.id.imageButton_xpad).performClick();
        // A dimmed device's button starts no page.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void matAndBedOpenTheProgramPageWithTheirOwnDevice() throws Exception {
        Activity mat = fromHome(R.id.imageButton_xmat);
        assertSame(DevMatSet.class, mat.getClass());
        View page = mat.getWindow().getDecorView();
        // The mat page shows its program list and hides the brain colour panel.
        assertEquals(View.VISIBLE, page.findViewById(R.id.LayoutFastProgram).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.LayoutBrainColorSet).getVisibility());
        // Program buttons carry ids from 1000 up, one per program, so 1000 is the first and 1004
        // the fifth.
        assertEquals("Relaxation", Pages.text(page, 1000));
        assertEquals("Regeneration", Pages.text(page, 1004));
        assertEquals("Start", Pages.text(page.findViewById(R.id.LayoutDevControl), R.id.buttonStart));
        assertEquals(R.drawable.dev_xmat_small, art(page, R.id.imageButtonMainDev));

        // The spot device opens the same DevMatSet class; only its small device art differs.
        Activity bed = fromHome(R.id.imageButton_xspot);
        assertSame(DevMatSet.class, bed.getClass());
        assertEquals(R.drawable.dev_xspot_small, art(bed.getWindow().getDecorView(), R.id.imageButtonMainDev));
    }

    @Test
    public void padPageShowsItsTwoSlidersAndNoGoggles() throws Exception {
        Activity pad = fromHome(R.id.imageButton_xpad);
        assertSame(DevPadSet.class, pad.getClass());
        // The pad starts with 15:00 on its time display and shows no goggles panel.
        assertEquals("15:00", Pages.text(pad.getWindow().getDecorView(), R.id.textViewTimeVal));
        assertTrue(pad.findViewById(R.id.verticalProgressIntensity).isShown());
        assertEquals(R.drawable.dev_xpan_small, art(pad.getWindow().getDecorView(), R.id.imageButtonMainDev));
        assertFalse(pad.findViewById(R.id.LayoutXBrainSet).isShown());
    }

    @Test
    public void facePageUnmasksItsColoursWhenTheLightIsSwitchedOn() throws Exception {
        Activity face = fromHome(R.id.imageButton_xface);
        assertSame(DevFaceSet.class, face.getClass());
        View colours = face.findViewById(R.id.LayoutFaceColorSet);
        assertEquals("Turquoise", Pages.text(colours.findViewById(R.id.ColorBntTurquoise), R.id.textViewTitle));
        // The colour panel stays masked until the light switch is tapped.
        assertEquals(View.VISIBLE, face.findViewById(R.id.layoutFaceColorPanMask).getVisibility());
        face.findViewById(R.id.sliderSwitchLightSwitch).performClick();
        assertEquals(View.INVISIBLE, face.findViewById(R.id.layoutFaceColorPanMask).getVisibility());
    }

    @Test
    public void brainPageColourInfoOpensItsDialog() throws Exception {
        Activity brain = fromHome(R.id.imageButton_xbrain);
        assertSame(DevBrainSet.class, brain.getClass());
        View violet = brain.findViewById(R.id.ColorBntViolet);
        assertEquals("Violet", Pages.text(violet, R.id.textViewTitle));
        // The info icon opens a dialog with the colour's name and its message, and Close dismisses
        // it.
        violet.findViewById(R.id.imageViewInfo).performClick();
        Dialog info = shown();
        assertEquals("Violet", Pages.text(info.getWindow().getDecorView(), R.id.textViewTitle));
        assertEquals(brain.getString(R.string.str_color_violet_msg), Pages.text(info.getWindow().getDecorView(), R.id.textViewMsg));
        info.findViewById(R.id.buttonClose).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void brainAndFaceColourButtonsAskForTheColourChoice() throws Exception {
        // Array slots let the anonymous listeners record calls, since captured locals must stay
        // effectively final.
        boolean[] asked = new boolean[2];
        BrainControl brain = fromHome(R.id.imageButton_xbrain).findViewById(R.id.LayoutBrainControl);
        // Installs a listener so the tap on the colour button is seen here.
        brain.setEventListener(new BrainControl.OnEventListener() {
            @Override public void startRunPhysio() {}
            @Override public void openColorSelect(boolean isDemo) { asked[0] = true; }
        });
        brain.findViewById(R.id.buttonSelectColor).performClick();
        FaceControl face = fromHome(R.id.imageButton_xface).findViewById(R.id.LayoutFaceControl);
        face.setEventListener(new FaceControl.OnEventListener() {
            @Override public void startRunPhysio() {}
            @Override public void pemfStateChange(boolean isOn) {}
            @Override public void lightStateChange(boolean isOn) {}
            @Override public void openColorSelect(boolean isOpen) { asked[1] = true; }
        });
        face.findViewById(R.id.buttonSelectColor).performClick();
        assertTrue(asked[0]);
        assertTrue(asked[1]);
    }

    /**
     * Top margin of the first segment inside the bar's fill layout, used as a measure of how full
     * the bar is drawn.
     */
    private static int firstTop(View bar) {
        View first = ((ViewGroup) bar.findViewById(R.id.LayoutProgress)).getChildAt(0);
        return ((ViewGroup.MarginLayoutParams) first.getLayoutParams()).topMargin;
    }

    /**
     * Sends a single ACTION_DOWN one pixel into the fill at its top y, which the bars must read as
     * their highest value.
     */
    private static void touchTop(View bar) {
        View fill = bar.findViewById(R.id.LayoutProgress);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fill.getX() + 1, fill.getY(), 0));
    }

    /** Over 1..5 the face's PEMF bar draws as over 0..4 and its top is 5; the pad's time bar likewise over 10..70. */
    @Test
    public void segmentedSlidersCountFromTheirMinimum() throws Exception {
        VerticalProgress pemf = fromHome(R.id.imageButton_xface).findViewById(R.id.verticalProgressIntensity);
        // The top margin at full on the zero-based range is the reference that the shifted range
        // must match.
        pemf.setParameter(0, 4, true, true);
        pemf.setProgress(4);
        int top = firstTop(pemf);
        pemf.setParameter(1, 5, true, true);
        pemf.setProgress(5);
        assertEquals(top, firstTop(pemf));
        // From a middle value, a touch at the top must give the maximum 5, not the 4 a zero-based
        // count would give.
        pemf.setProgress(3);
        touchTop(pemf);
        assertEquals(5, pemf.getProgress());

        // The same checks for the pad's time bar: a top touch from 30 must yield 70, not 60.
        FatVerticalProgress time = fromHome(R.id.imageButton_xpad).findViewById(R.id.verticalProgressTime);
        time.setParameter(0, 60, true, true);
        time.setProgress(60);
        top = firstTop(time);
        time.setParameter(10, 70, true, true);
        time.setProgress(70);
        assertEquals(top, firstTop(time));
        time.setProgress(30);
        touchTop(time);
        assertEquals(70, time.getProgress());
    }

    @Test
    public void aVerticalProgressMadeInCodeLaysOut() throws Exception {
        // Built in code rather than inflated from a layout, the bar must still create its child
        // views and survive a layout pass of 80 by 400.
        VerticalProgress bar = new VerticalProgress(home());
        bar.layout(0, 0, 80, 400);
        assertTrue(bar.findViewById(R.id.imageViewTop) != null);
    }

    /** On a 1.5x screen the texts get their dimension sizes in pixels, not 1.5 times those. */
    @Test
    @Config(qualifiers = "hdpi")
    public void textsKeepTheirSizesOnADenserScreen() throws Exception {
        // getDimension already gives the size scaled to pixels; the auto-size maximum must equal
        // it, truncated by the cast, with no second scaling.
        Activity mat = fromHome(R.id.imageButton_xmat);
        int menuFont = (int) mat.getResources().getDimension(R.dimen.menu_bnt_font_size);
        assertEquals(menuFont, TextViewCompat.getAutoSizeMaxTextSize(mat.findViewById(R.id.LayoutDevControl).findViewById(R.id.buttonStart)));
        Activity brain = fromHome(R.id.imageButton_xbrain);
        // The info dialog's message is checked the same way against the status bar font size.
        brain.findViewById(R.id.ColorBntViolet).findViewById(R.id.imageViewInfo).performClick();
        int msgFont = (int) brain.getResources().getDimension(R.dimen.status_bar_font_size);
        assertEquals(msgFont, TextViewCompat.getAutoSizeMaxTextSize(shown().findViewById(R.id.textViewMsg)));
    }

    /**
     * Opens the mat page and picks program index program (id 1000 + program) when it is 0 or more,
     * or keeps the custom setting for -1. It then taps Start and returns the DevRun page after
     * checking its shared controls.
     */
    private static Activity run(int program) throws Exception {
        Activity mat = fromHome(R.id.imageButton_xmat);
        if (program >= 0) mat.findViewById(1000 + program).performClick();
        mat.findViewById(R.id.LayoutDevControl).findViewById(R.id.buttonStart).performClick();
        Activity run = Pages.next(mat);
        assertSame(DevRun.class, run.getClass());
        assertEquals("Start", Pages.text(run.getWindow().getDecorView(), R.id.buttonStart));
        assertEquals("Pause", Pages.text(run.getWindow().getDecorView(), R.id.buttonPause));
        assertTrue(run.findViewById(R.id.viewRunAnimation).isShown());
        return run;
    }

    @Test
    public void customRunShowsIntensityTimeAndLightAndVolumeSliders() throws Exception {
        // No program chosen: the run page shows the custom controls with intensity, a 15:00 time
        // and the light and volume sliders.
        View page = run(-1).getWindow().getDecorView();
        assertEquals("Intensity", Pages.text(page, R.id.textViewRunTProgram));
        assertEquals("15:00", Pages.text(page, R.id.textViewRunTime));
        assertTrue(page.findViewById(R.id.verticalProgressLight).isShown());
        assertTrue(page.findViewById(R.id.verticalProgressVolume).isShown());
    }

    @Test
    public void programRunShowsTheChosenProgram() throws Exception {
        // Index 1, id 1001, must show as Performance.
        View page = run(1).getWindow().getDecorView();
        assertEquals("Program", Pages.text(page, R.id.textViewRunTProgram));
        assertEquals("Performance", Pages.text(page, R.id.textViewProgramVal));
    }

    @Test
    public void settingsOpenFromTheStatusBarAndShowEachOfTheSevenPages() throws Exception {
        MainHome home = home();
        // The main looper is idled after the tap so any work the click posted runs before the
        // started page is read.
        home.findViewById(R.id.imageBntSeting).performClick();
        Pages.idle();
        Activity settings = Pages.next(home);
        assertSame(AppSetting.class, settings.getClass());
        ViewGroup menu = settings.findViewById(R.id.LinearLayoutMenuFrame);
        ViewGroup body = settings.findViewById(R.id.constraintLayoutSetBody);
        // Menu child i must carry titles[i], put pages[i] as the body's first child and show
        // keyViews[i]; the two auto timer entries share one page class, so titles and key views
        // tell them apart.
        Class<?>[] pages = {SetScreen.class, SetTime.class, SetLanguage.class, SetSystem.class,
                SetAppMode.class, SetAutoTimer.class, SetAutoTimer.class};
        int[] keyViews = {R.id.horizontalProgressBrightness, R.id.TimeSelectorObj, R.id.ButtonListLanguage,
                R.id.buttonReSet, R.id.button_genera, R.id.CNumberPickerHour, R.id.buttonSave};
        String[] titles = {"Screen", "Time", "Language", "System", "Mode", "Auto timer 1", "Auto timer 2"};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(titles[i], Pages.text(menu.getChildAt(i), R.id.textViewTitle));
            menu.getChildAt(i).performClick();
            assertSame(pages[i], body.getChildAt(0).getClass());
            assertTrue(titles[i], body.findViewById(keyViews[i]).isShown());
        }
    }

    @Test
    public void statusBarOpensTheTimePeriodVolumeAndBrightnessDialogs() throws Exception {
        MainHome home = home();
        home.findViewById(R.id.imageBntTime).performClick();
        Dialog period = shown();
        assertEquals("Morning", Pages.text(period.getWindow().getDecorView(), R.id.buttonMorning));
        // Picking Noon must update the status bar's time text.
        period.findViewById(R.id.buttonNoon).performClick();
        assertEquals("Noon", Pages.text(home.getWindow().getDecorView(), R.id.textBntTime));

        // Volume and brightness each open their own dialog, read through the latest shown dialog.
        home.findViewById(R.id.imageBntVol).performClick();
        assertEquals("Volume", Pages.text(shown().getWindow().getDecorView(), R.id.textView_title));
        home.findViewById(R.id.imageBntBright).performClick();
        View bright = shown().getWindow().getDecorView();
        assertEquals("Brightness", Pages.text(bright, R.id.textView_title));
        assertTrue(bright.findViewById(R.id.seekBar_progress).isShown());
    }

    @Test
    public void factoryResetAsksFirst() throws Exception {
        // AppSetting is opened directly here; menu item 3 is the System page.
        Activity settings = Pages.open(AppSetting.class);
        ((ViewGroup) settings.findViewById(R.id.LinearLayoutMenuFrame)).getChildAt(3).performClick();
        settings.findViewById(R.id.buttonReSet).performClick();
        // The reset confirmation reuses the update and close button ids, labelled Confirm and
        // Cancel.
        View ask = shown().getWindow().getDecorView();
        assertEquals("Factory settings", Pages.text(ask, R.id.textViewTitle));
        assertEquals("Confirm", Pages.text(ask, R.id.buttonUpdate));
        assertEquals("Cancel", Pages.text(ask, R.id.buttonClose));
    }

    @Test
    public void updateDialogShowsAndWaitsWhileTheUpdaterInstalls() throws Exception {
        MainHome home = home();
        // The dialog is built and shown directly with the database update message.
        CUpdateDialog update = new CUpdateDialog(home);
        update.setMsg(home.getString(R.string.update_db_info));
        update.show();
        View asks = shown().getWindow().getDecorView();
        assertEquals("Software update", Pages.text(asks, R.id.textViewTitle));
        assertEquals("Update", Pages.text(asks, R.id.buttonUpdate));
        // Tapping Update swaps to a waiting view; the install finishes in real time, so the test
        // polls for up to 5 seconds until both the dialog and that view are gone.
        asks.findViewById(R.id.buttonUpdate).performClick();
        View wait = shown().getWindow().getDecorView();
        assertTrue(wait.findViewById(R.id.Update_init_layout).isShown());
        Pages.await("installed, both closed", 5000, () -> !update.isShowing() && !wait.isShown());
    }
}
