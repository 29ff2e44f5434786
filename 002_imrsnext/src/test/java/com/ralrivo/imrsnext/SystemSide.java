package com.ralrivo.imrsnext;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers for the system side: the su stand-in's log and waiting on the app's own threads. */
final class SystemSide {
    private SystemSide() {}

    private static final File SU_LOG = new File(System.getenv().getOrDefault("SU_LOG", "target/su.log"));

    static long suMark() {
        return SU_LOG.length();
    }

    /** The command lines su received since {@code mark}. */
    static String suSince(long mark) {
        try {
            byte[] all = SU_LOG.exists() ? Files.readAllBytes(SU_LOG.toPath()) : new byte[0];
            return new String(all, (int) mark, all.length - (int) mark);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs the main looper 100 ms at a time while the app's threads work, for at most 10 s of real time. */
    static void until(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
