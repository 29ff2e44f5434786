package com.ralrivo.imrsnext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.ralrivo.imrsnext.data.FlashUtile;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;

/** Test helpers: walk from page to page as the app starts them, and a clean process state. */
final class Pages {
    private Pages() {}

    /** Robolectric keeps statics between tests; a new process starts with none of these caches. */
    static void newProcess() throws Exception {
        for (Field f : FlashUtile.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(null, f.getType() == int.class ? (Object) (f.getName().equals("pSelectTime") ? 0 : -1)
                    : f.getType() == java.util.ArrayList.class ? new java.util.ArrayList<>() : null);
        }
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> page) {
        return open(page, null);
    }

    /** The page that {@code from} started last, opened with the intent it was started with. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no page");
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Idles the main looper along with real time until cond holds; fails after ms. */
    static void await(String what, long ms, java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !cond.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
