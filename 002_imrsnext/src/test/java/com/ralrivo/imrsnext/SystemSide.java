package com.ralrivo.imrsnext;

import java.io.File;
import java.nio.file.Files;

/** Test helper for the system side: the su stand-in's log. */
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
}
