/*
 * Drives the updater's MainActivity under Robolectric. Each test launches it with or without an
 * APK path in EXTRA_TEXT, then advances the main looper clock and reads the UpdateState text at
 * fixed points. The tests expect this sequence: checking; then, 200 ms later, a missing-file error
 * or installing; 500 ms after that, the install result; about 5 s later, an attempt to open
 * com.ralrivo.imrsnext; and a finish after that. The su command is checked through the SU_LOG
 * file. A last test compares the hand-written R ids with the packaged resources.
 */
package com.ralrivo.imrsnextupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test reads this file to see which command reached su. Its path comes from the SU_LOG
     * environment variable, or target/su.log when that is unset.
     */
    private static final File SU_LOG = new File(System.getenv().getOrDefault("SU_LOG", "target/su.log"));

    /**
     * setup() runs the whole create, start and resume sequence. A null path adds no extra, which
     * is the missing-file case.
     */
    private ActivityController<MainActivity> start(String apkPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (apkPath != null) intent.putExtra(Intent.EXTRA_TEXT, apkPath);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static String shown(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.UpdateState)).getText().toString();
    }

    /**
     * Only moves the main looper's clock, so delayed tasks the activity posted run once their time
     * is reached. Calls add up: after(200) and then after(500) reach 700 ms.
     */
    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The file only needs to exist and be non-empty. The tests never rely on it being a valid
     * package.
     */
    private static File apk() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        return apk;
    }

    /**
     * Gives the main app a launcher activity in the package manager so the updater can find
     * something to open. Without it, the open fails, as the err3 test shows.
     */
    private static void installMainApp() {
        ComponentName main = new ComponentName("com.ralrivo.imrsnext", "com.ralrivo.imrsnext.MainFirst");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void withoutAPathItReportsTheMissingFileAndCloses() {
        MainActivity activity = start(null).get();
        assertEquals(activity.getString(R.string.app_update_checking), shown(activity));
        // Even with no path, the error appears only after the first 200 ms step, not during setup.
        after(200);
        assertEquals(activity.getString(R.string.app_update_err1), shown(activity));
        after(5000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPathToNoFileReportsTheMissingFile() {
        MainActivity activity = start("/no/such/update.apk").get();
        after(200);
        assertEquals(activity.getString(R.string.app_update_err1), shown(activity));
    }

    @Test
    public void anExistingFileIsInstalledThroughSuThenTheAppOpens() throws Exception {
        installMainApp();
        File apk = apk();
        MainActivity activity = start(apk.getPath()).get();
        after(200);
        assertEquals(activity.getString(R.string.app_update_installing), shown(activity));
        after(500);
        assertEquals(activity.getString(R.string.app_update_over), shown(activity));
        // The path is wrapped in single quotes inside the pm install -r command.
        assertTrue(new String(Files.readAllBytes(SU_LOG.toPath())).contains("pm install -r '" + apk.getPath() + "'"));
        after(5000);
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ralrivo.imrsnext", opened.getComponent().getPackageName());
        // The finish comes 2 s after the app is opened, at about 7.7 s in total.
        after(2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whenTheAppCannotBeOpenedItSaysSo() throws Exception {
        MainActivity activity = start(apk().getPath()).get();
        // With no launcher registered, by 6 s the open has been tried and has failed.
        after(6000);
        assertEquals(activity.getString(R.string.app_update_err3), shown(activity));
    }

    @Test
    public void anInstallWithoutSuccessReportsTheFailure() throws Exception {
        File apk = apk();
        MainActivity activity = start(apk.getPath()).get();
        after(200);
        apk.delete(); // su answers Failure for a file that is gone
        after(500);
        assertEquals(activity.getString(R.string.app_update_err2), shown(activity));
    }

    /** Every id in the hand-written R must be what aapt put into the APK (public.xml). */
    @Test
    public void handWrittenRMatchesTheApk() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getFields()) {
                // Java fields cannot hold dots, so style names use underscores in R but dots in
                // the resources.
                String name = type == R.style.class ? f.getName().replace('_', '.') : f.getName();
                // Hex strings make a mismatch readable. getIdentifier gives 0 for a name it cannot
                // find, which then shows as "0".
                assertEquals(type.getSimpleName() + "/" + f.getName(), Integer.toHexString(f.getInt(null)),
                        Integer.toHexString(res.getIdentifier(name, type.getSimpleName(), "com.ralrivo.imrsnextupdate")));
            }
        }
    }
}
