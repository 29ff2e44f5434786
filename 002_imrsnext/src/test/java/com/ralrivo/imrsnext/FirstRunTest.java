/*
 * Drives the first-run path through the real pages with Robolectric: MainFirst, then the mode
 * page, then the intro page. It checks where each chosen mode lands and where a later start goes.
 * Pages.newProcess runs before each test and inside tests to drop FlashUtile's cached statics, so
 * the stored choices are read again as after a restart. Two more tests check the application
 * object and its first started service, and that every id in the hand-written R equals the id the
 * packaged resources give for that name.
 */
package com.ralrivo.imrsnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.ralrivo.imrsnext.data.FlashUtile;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Before
    public void freshInstall() throws Exception {
        Pages.newProcess();
    }

    /**
     * Taps continue, the given mode button and continue again, asserting each page in turn, and
     * returns the page the intro page started.
     */
    private static Activity firstRun(int modeButton) throws Exception {
        MainFirst first = Pages.open(MainFirst.class);
        assertNotNull(first.findViewById(R.id.AppStatusBar));
        first.findViewById(R.id.button_continue).performClick();
        Activity mode = Pages.next(first);
        assertSame(MainMode.class, mode.getClass());
        mode.findViewById(modeButton).performClick();
        Activity introd = Pages.next(mode);
        assertSame(MainIntrod.class, introd.getClass());
        introd.findViewById(R.id.button_continue).performClick();
        return Pages.next(introd);
    }

    @Test
    public void simplyModeLeadsToTheSimplePageAndLaterStartsSkipMainMode() throws Exception {
        assertSame(SimplyDevSet.class, firstRun(R.id.button_simply).getClass());
        assertFalse(FlashUtile.getShowFirstPage());

        // After the restart MainFirst finishes at once and goes to the intro page, skipping the
        // mode page.
        Pages.newProcess();
        MainFirst again = Pages.open(MainFirst.class);
        assertTrue(again.isFinishing());
        Activity introd = Pages.next(again);
        assertSame(MainIntrod.class, introd.getClass());
        introd.findViewById(R.id.button_continue).performClick();
        assertSame(SimplyDevSet.class, Pages.next(introd).getClass());
    }

    @Test
    public void generalModeSurvivesARestartAndGoesStraightHomeWithoutTheIntroPage() throws Exception {
        assertSame(MainHome.class, firstRun(R.id.button_genera).getClass());

        // With the intro page switched off, a restart must read mode 1 back and go from MainFirst
        // straight to MainHome.
        FlashUtile.setShowIntrodPage(false);
        Pages.newProcess();
        assertEquals(1, FlashUtile.getAppMode());
        assertSame(MainHome.class, Pages.next(Pages.open(MainFirst.class)).getClass());
    }

    @Test
    public void theApplicationIsImrsAppAndStartsItsService() {
        // Me() must return the running application, and the first service it started must be
        // AppServer.
        assertSame(RuntimeEnvironment.getApplication(), ImrsApp.Me());
        assertEquals(AppServer.class.getName(), org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    /** Every id in the hand-written R must be what aapt put into the APK (public.xml). */
    @Test
    public void handWrittenRMatchesTheApk() throws Exception {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // R.styleable holds attribute arrays and indices, not resource ids, so it is skipped.
            if (type == R.styleable.class) continue;
            for (Field f : type.getFields()) {
                // Style fields have underscores where the resource names have dots, so Theme_
                // names are turned back before the lookup, e.g. Theme_App_Dark to Theme.App.Dark.
                String name = f.getName().startsWith("Theme_") ? f.getName().replace('_', '.') : f.getName();
                // Hex text makes a mismatch readable; getIdentifier gives 0 for a name the
                // resources lack, which fails too.
                assertEquals(type.getSimpleName() + "/" + name, Integer.toHexString(f.getInt(null)),
                        Integer.toHexString(res.getIdentifier(name, type.getSimpleName(), "com.ralrivo.imrsnext")));
            }
        }
    }
}
