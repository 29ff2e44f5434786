/*
 * Runs the updater once as a real launch would, rather than as an assertion suite. It advances the
 * main looper through the same delays as the tests, printing the status text and the finishing
 * flag at each step. At the end it draws the decor view into a bitmap and writes it as a PNG. The
 * only assertion is that the file is non-empty.
 */
package com.ralrivo.imrsnextupdate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app": launches the updater with the APK path of -Dapk=... (none if unset), prints what
 * it shows at each step and saves a screenshot of the last one to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-mdpi")
public class StartApp {
    @Test
    public void startAndScreenshot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String apk = System.getProperty("apk");
        // An empty -Dapk value counts as unset, so no extra is added.
        if (apk != null && !apk.isEmpty()) intent.putExtra(Intent.EXTRA_TEXT, apk);
        // visible() attaches the window, so the decor view is laid out and has a size to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        TextView state = activity.findViewById(R.id.UpdateState);
        System.out.println("apk path: " + apk);
        // These are increments, not times: the checks fall at 0, 200, 700, 5700 and 7700 ms.
        long[] steps = {0, 200, 500, 5000, 2000};
        for (long ms : steps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            System.out.println("after +" + ms + " ms: " + state.getText() + (activity.isFinishing() ? " (finished)" : ""));
        }
        View root = activity.getWindow().getDecorView();
        // The size comes from the w640dp-h400dp-mdpi qualifiers, where mdpi means one pixel per
        // dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/updater.png");
        // mkdirs creates target/screenshots on the first run and does nothing once it exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot -> " + out.getAbsolutePath());
        assertTrue(out.length() > 0);
    }
}
