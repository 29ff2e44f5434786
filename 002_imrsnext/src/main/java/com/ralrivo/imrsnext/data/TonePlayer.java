/*
 * Generates a two-channel audio signal and streams it to an AudioTrack: a fixed carrier wave is
 * amplitude-modulated on each channel at a low rate that changes second by second, following
 * per-moment schedules. The constructor builds a one-second carrier buffer and expands the chosen
 * left and right ToneItem tables into one list of freItem pairs, one entry per second. run then
 * walks that list repeatedly while IsWorking is true, turning each entry into one second of
 * interleaved stereo 16-bit samples through createData and mergeFrequency. Output is written only
 * while setPlayAudio(true) is in effect; otherwise the loop sleeps a second per entry, so the
 * schedule still advances. The nested CreateFile thread repeats the same synthesis offline,
 * appending little-endian sample bytes to one .dat file per moment under the directory getSDPath
 * returns.
 */
package com.ralrivo.imrsnext.data;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Runs as its own thread: the owner constructs it with a moment name, calls start(), toggles sound
 * with setPlayAudio, and ends it by clearing IsWorking and calling StopPlay. The carrier buffer
 * and schedule are written once by the constructor and only read afterwards. lAngle and rAngle
 * carry phase from one createData call to the next.
 */
public class TonePlayer extends Thread {
    private static final String TAG = "TonePlayer";
    private static final int TRACK_ENCODING = 1;
    /**
     * Samples per second per channel; also the divisor that turns a modulation frequency into a
     * per-sample phase step in createData and buildFile.
     */
    private static final int SAMPLE_RATE = 44100;
    /**
     * Samples per channel in one synthesized chunk. It equals SAMPLE_RATE, so each schedule entry,
     * the carrier buffer and each createData result cover exactly one second; the AudioTrack
     * buffer is twice this many bytes.
     */
    private int mTrackBufSize = SAMPLE_RATE;
    /**
     * Schedule tables: each ToneItem's duration field is how many consecutive one-second entries
     * its frequeny field fills when the constructor or CreateFile expands it. Left and right
     * tables are expanded independently and paired by position, so the channels change frequency
     * at different seconds wherever their cumulative durations differ.
     */
    private static final ToneItem[] ToneMorningLeft = {
            new ToneItem(120, 10),
            new ToneItem(120, 11),
            new ToneItem(120, 12),
            new ToneItem(120, 13),
            new ToneItem(120, 14),
            new ToneItem(120, 15),
            new ToneItem(120, 16),
            new ToneItem(120, 17),
            new ToneItem(120, 18),
            new ToneItem(120, 19),
            new ToneItem(120, 20),
            new ToneItem(120, 21),
            new ToneItem(120, 22),
            new ToneItem(120, 23),
            new ToneItem(120, 24),
            new ToneItem(1, 25),
            new ToneItem(1, 24),
            new ToneItem(1, 23),
            new ToneItem(1, 22),
            new ToneItem(1, 21),
            new ToneItem(1, 20),
            new ToneItem(1, 19),
            new ToneItem(1, 18),
            new ToneItem(1, 17),
            new ToneItem(1, 16),
            new ToneItem(1, 15),
            new ToneItem(1, 14),
            new ToneItem(1, 13),
            new ToneItem(1, 12),
            new ToneItem(1, 11),
            new ToneItem(1, 10),
            new ToneItem(1, 9),
            new ToneItem(1, 8),
            new ToneItem(1, 7),
            new ToneItem(1, 6),
            new ToneItem(4, 5),
            new ToneItem(4, 4),
            new ToneItem(5, 3),
    };
    /**
     * Holds the same entries as ToneMorningLeft, so in the morning schedule both channels carry
     * the same modulation frequency every second.
     */
    private static final ToneItem[] ToneMorningRight = {
            new ToneItem(120, 10),
            new ToneItem(120, 11),
            new ToneItem(120, 12),
            new ToneItem(120, 13),
            new ToneItem(120, 14),
            new ToneItem(120, 15),
            new ToneItem(120, 16),
            new ToneItem(120, 17),
            new ToneItem(120, 18),
            new ToneItem(120, 19),
            new ToneItem(120, 20),
            new ToneItem(120, 21),
            new ToneItem(120, 22),
            new ToneItem(120, 23),
            new ToneItem(120, 24),
            new ToneItem(1, 25),
            new ToneItem(1, 24),
            new ToneItem(1, 23),
            new ToneItem(1, 22),
            new ToneItem(1, 21),
            new ToneItem(1, 20),
            new ToneItem(1, 19),
            new ToneItem(1, 18),
            new ToneItem(1, 17),
            new ToneItem(1, 16),
            new ToneItem(1, 15),
            new ToneItem(1, 14),
            new ToneItem(1, 13),
            new ToneItem(1, 12),
            new ToneItem(1, 11),
            new ToneItem(1, 10),
            new ToneItem(1, 9),
            new ToneItem(1, 8),
            new ToneItem(1, 7),
            new ToneItem(1, 6),
            new ToneItem(4, 5),
            new ToneItem(4, 4),
            new ToneItem(5, 3),
    };

    /**
     * Left-channel noon schedule; it opens with the same run of entries as ToneNoonRight and then
     * diverges in both frequencies and durations.
     */
    private static final ToneItem[] ToneNoonLeft = {
            new ToneItem(2, 15),
            new ToneItem(2, 14),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(3, 10),
            new ToneItem(3, 11),
            new ToneItem(3, 12),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(1, 8),
            new ToneItem(1, 9),
            new ToneItem(1, 10),
            new ToneItem(1, 11),
            new ToneItem(1, 12),
            new ToneItem(1, 13),
            new ToneItem(1, 12),
            new ToneItem(1, 11),
            new ToneItem(1, 10),
            new ToneItem(1, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(42, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(3, 12),
            new ToneItem(3, 11),
            new ToneItem(3, 10),
            new ToneItem(3, 9),
            new ToneItem(3, 8),
            new ToneItem(3, 7),
            new ToneItem(3, 6),
            new ToneItem(31, 5),
            new ToneItem(94, 5),
            new ToneItem(255, 5),
            new ToneItem(186, 5),
            new ToneItem(4, 4),
            new ToneItem(5, 3),
    };

    /**
     * Right-channel noon schedule, paired second by second with ToneNoonLeft after expansion.
     */
    private static final ToneItem[] ToneNoonRight = {
            new ToneItem(2, 15),
            new ToneItem(2, 14),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(3, 10),
            new ToneItem(3, 11),
            new ToneItem(3, 12),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(1, 8),
            new ToneItem(1, 9),
            new ToneItem(1, 10),
            new ToneItem(1, 11),
            new ToneItem(1, 12),
            new ToneItem(1, 13),
            new ToneItem(1, 12),
            new ToneItem(1, 11),
            new ToneItem(1, 10),
            new ToneItem(1, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(3, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(1, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(18, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(21, 4),
            new ToneItem(62, 5),
            new ToneItem(255, 5),
            new ToneItem(245, 5),
            new ToneItem(4, 5),
            new ToneItem(4, 4),
            new ToneItem(5, 3),
    };

    /**
     * Left-channel evening schedule, chosen when the moment name equals Disease.T_Evening.
     */
    private static final ToneItem[] ToneEveningLeft = {
            new ToneItem(2, 15),
            new ToneItem(2, 14),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(3, 10),
            new ToneItem(3, 11),
            new ToneItem(3, 12),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(1, 8),
            new ToneItem(1, 9),
            new ToneItem(1, 10),
            new ToneItem(1, 11),
            new ToneItem(1, 12),
            new ToneItem(1, 13),
            new ToneItem(1, 12),
            new ToneItem(1, 11),
            new ToneItem(1, 10),
            new ToneItem(1, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(42, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(3, 12),
            new ToneItem(3, 11),
            new ToneItem(3, 10),
            new ToneItem(3, 9),
            new ToneItem(3, 8),
            new ToneItem(3, 7),
            new ToneItem(3, 6),
            new ToneItem(41, 5),
            new ToneItem(10, 6),
            new ToneItem(10, 7),
            new ToneItem(15, 8),
            new ToneItem(15, 9),
            new ToneItem(80, 10),
            new ToneItem(20, 9),
            new ToneItem(20, 8),
            new ToneItem(12, 7),
            new ToneItem(12, 8),
            new ToneItem(12, 9),
            new ToneItem(12, 10),
            new ToneItem(12, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 3),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(30, 12),
            new ToneItem(30, 11),
            new ToneItem(30, 10),
            new ToneItem(30, 9),
            new ToneItem(121, 8),
            new ToneItem(121, 8),
            new ToneItem(122, 7),
            new ToneItem(255, 7),
            new ToneItem(171, 7),
            new ToneItem(255, 7),
            new ToneItem(232, 7),
            new ToneItem(255, 6),
            new ToneItem(19, 6),
            new ToneItem(3, 6),
            new ToneItem(3, 5),
            new ToneItem(3, 4),
    };
    /**
     * Right-channel evening schedule, paired with ToneEveningLeft by cumulative position after
     * expansion.
     */
    private static ToneItem[] ToneEveningRight = {
            new ToneItem(2, 15),
            new ToneItem(2, 14),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(3, 10),
            new ToneItem(3, 11),
            new ToneItem(3, 12),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(1, 8),
            new ToneItem(1, 9),
            new ToneItem(1, 10),
            new ToneItem(1, 11),
            new ToneItem(1, 12),
            new ToneItem(1, 13),
            new ToneItem(1, 12),
            new ToneItem(1, 11),
            new ToneItem(1, 10),
            new ToneItem(1, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(3, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 13),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(1, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(2, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(2, 8),
            new ToneItem(2, 9),
            new ToneItem(2, 10),
            new ToneItem(2, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(2, 8),
            new ToneItem(2, 7),
            new ToneItem(2, 6),
            new ToneItem(2, 5),
            new ToneItem(18, 4),
            new ToneItem(2, 5),
            new ToneItem(2, 6),
            new ToneItem(2, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(2, 12),
            new ToneItem(2, 11),
            new ToneItem(2, 10),
            new ToneItem(2, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(21, 4),
            new ToneItem(41, 5),
            new ToneItem(10, 6),
            new ToneItem(10, 7),
            new ToneItem(15, 8),
            new ToneItem(15, 9),
            new ToneItem(30, 10),
            new ToneItem(50, 10),
            new ToneItem(20, 9),
            new ToneItem(20, 8),
            new ToneItem(15, 7),
            new ToneItem(15, 6),
            new ToneItem(16, 5),
            new ToneItem(19, 4),
            new ToneItem(5, 5),
            new ToneItem(5, 6),
            new ToneItem(5, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 13),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(24, 4),
            new ToneItem(24, 5),
            new ToneItem(24, 6),
            new ToneItem(24, 7),
            new ToneItem(24, 8),
            new ToneItem(242, 8),
            new ToneItem(255, 7),
            new ToneItem(49, 7),
            new ToneItem(255, 7),
            new ToneItem(255, 7),
            new ToneItem(221, 7),
            new ToneItem(255, 6),
            new ToneItem(22, 6),
            new ToneItem(3, 5),
            new ToneItem(3, 4),
    };

    /**
     * Left-channel night schedule; also the fallback CreateFile uses for any moment name that is
     * not morning, noon or evening.
     */
    private static ToneItem[] ToneNightLeft = {
            new ToneItem(6, 15),
            new ToneItem(6, 14),
            new ToneItem(6, 13),
            new ToneItem(6, 12),
            new ToneItem(6, 11),
            new ToneItem(6, 10),
            new ToneItem(6, 11),
            new ToneItem(6, 12),
            new ToneItem(6, 13),
            new ToneItem(6, 14),
            new ToneItem(4, 15),
            new ToneItem(4, 14),
            new ToneItem(4, 13),
            new ToneItem(4, 12),
            new ToneItem(4, 11),
            new ToneItem(4, 10),
            new ToneItem(4, 9),
            new ToneItem(4, 8),
            new ToneItem(4, 7),
            new ToneItem(4, 6),
            new ToneItem(4, 5),
            new ToneItem(4, 4),
            new ToneItem(3, 3),
            new ToneItem(3, 4),
            new ToneItem(3, 5),
            new ToneItem(3, 6),
            new ToneItem(3, 7),
            new ToneItem(3, 8),
            new ToneItem(3, 9),
            new ToneItem(3, 10),
            new ToneItem(3, 11),
            new ToneItem(5, 12),
            new ToneItem(5, 11),
            new ToneItem(5, 10),
            new ToneItem(5, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(15, 3),
            new ToneItem(15, 4),
            new ToneItem(15, 5),
            new ToneItem(15, 6),
            new ToneItem(15, 7),
            new ToneItem(15, 6),
            new ToneItem(16, 5),
            new ToneItem(15, 4),
            new ToneItem(16, 3),
            new ToneItem(15, 4),
            new ToneItem(16, 5),
            new ToneItem(15, 6),
            new ToneItem(15, 7),
            new ToneItem(15, 6),
            new ToneItem(15, 5),
            new ToneItem(15, 4),
            new ToneItem(31, 3),
            new ToneItem(31, 4),
            new ToneItem(62, 5),
            new ToneItem(62, 4),
            new ToneItem(255, 3),
            new ToneItem(255, 3),
            new ToneItem(255, 3),
            new ToneItem(255, 3),
            new ToneItem(229, 3),
    };
    /**
     * Matches ToneNightLeft for the first seventeen entries and again from the (15, 3) entry
     * onward; only the middle section differs.
     */
    private static ToneItem[] ToneNightRight = {
            new ToneItem(6, 15),
            new ToneItem(6, 14),
            new ToneItem(6, 13),
            new ToneItem(6, 12),
            new ToneItem(6, 11),
            new ToneItem(6, 10),
            new ToneItem(6, 11),
            new ToneItem(6, 12),
            new ToneItem(6, 13),
            new ToneItem(6, 14),
            new ToneItem(4, 15),
            new ToneItem(4, 14),
            new ToneItem(4, 13),
            new ToneItem(4, 12),
            new ToneItem(4, 11),
            new ToneItem(4, 10),
            new ToneItem(4, 9),
            new ToneItem(5, 8),
            new ToneItem(5, 9),
            new ToneItem(5, 10),
            new ToneItem(5, 11),
            new ToneItem(3, 12),
            new ToneItem(3, 11),
            new ToneItem(3, 10),
            new ToneItem(3, 9),
            new ToneItem(3, 8),
            new ToneItem(3, 7),
            new ToneItem(3, 6),
            new ToneItem(3, 5),
            new ToneItem(3, 4),
            new ToneItem(4, 3),
            new ToneItem(4, 4),
            new ToneItem(4, 5),
            new ToneItem(4, 6),
            new ToneItem(4, 7),
            new ToneItem(5, 8),
            new ToneItem(5, 7),
            new ToneItem(5, 6),
            new ToneItem(5, 5),
            new ToneItem(5, 4),
            new ToneItem(15, 3),
            new ToneItem(15, 4),
            new ToneItem(15, 5),
            new ToneItem(15, 6),
            new ToneItem(15, 7),
            new ToneItem(15, 6),
            new ToneItem(16, 5),
            new ToneItem(15, 4),
            new ToneItem(16, 3),
            new ToneItem(15, 4),
            new ToneItem(16, 5),
            new ToneItem(15, 6),
            new ToneItem(15, 7),
            new ToneItem(15, 6),
            new ToneItem(15, 5),
            new ToneItem(15, 4),
            new ToneItem(31, 3),
            new ToneItem(31, 4),
            new ToneItem(62, 5),
            new ToneItem(62, 4),
            new ToneItem(255, 3),
            new ToneItem(255, 3),
            new ToneItem(255, 3),
            new ToneItem(255, 3),
            new ToneItem(229, 3),
    };

    /**
     * One second of the schedule, holding the modulation frequency for each channel. As a
     * non-static inner class it can only be created through an enclosing TonePlayer instance.
     */
    public class freItem {
        public int left;
        /**
         * Stays 0 when the one-argument constructor is used, until the right-channel expansion
         * pass overwrites it by position.
         */
        public int right = 0;

        public freItem(int left) {
            this.left = left;
        }

        public freItem(int left, int right) {
            this.left = left;
            this.right = right;
        }
    }


    /**
     * One second of carrier samples, reused unchanged for every chunk createData produces;
     * StopPlay sets it to null.
     */
    private short[] BaseFrequeny = null;
    /**
     * Static, so it is shared by all TonePlayer instances: getCurFrequeny reports whichever
     * instance called createData last. It is null before any call and after StopPlay.
     */
    private static freItem mCurFrequenyData = null;     // frequency pair currently being played
    /**
     * Replaced by the constructor argument and used only to pick which tables to expand.
     */
    private String mCurMoment = Disease.T_Morning;

    /**
     * Expanded schedule, one freItem per second, indexed by run's loop counter.
     */
    private ArrayList<freItem> mTimeFrequeny = new ArrayList<>();

    /**
     * Created in run and released in StopPlay; null before run starts and after StopPlay.
     */
    private AudioTrack mAudio = null;
    /**
     * Per-sample phase step and running phase for the left modulation. The phase persists between
     * createData calls, so an unchanged frequency continues without a jump at the second boundary.
     */
    private float lAngular, lAngle;
    private float rAngular, rAngle;
    private boolean mPlayFile = false;
    private String mPlayPath = "";

    /**
     * Tables chosen for this moment; read only while the constructor expands them.
     */
    private ToneItem mLeftData[];
    private ToneItem mRightData[];

    /**
     * Loop condition for run, checked before each one-second entry; setting it false ends the
     * thread after the current write or sleep.
     */
    public boolean IsWorking = true;
    /**
     * When false, run skips the write and sleeps instead, so playback is silent but the schedule
     * keeps its one-entry-per-second pace.
     */
    private boolean isPalyAudio = false;

    /**
     * Builds the one-second base wave and the second-by-second frequency schedule for the given
     * moment. Nothing plays until the thread runs, and output stays silent until setPlayAudio(true)
     * is called.
     */
    public TonePlayer(String name) {
        // calculate the base sin wave; the step is shortened where it crosses zero downward
        BaseFrequeny = new short[mTrackBufSize];
        // The phase advances by 0.020374049 rad per sample. At a downward zero crossing it
        // advances by 0.018336644, which is nine tenths of the normal step (0.020374049 × 0.9 ≈
        // 0.0183366).
        float angle = 0f;
        for (int i = 0; i < BaseFrequeny.length; i++) {
            // Full-scale 16-bit amplitude: sin = 1 gives 32767 and sin = −1 gives −32767, so the
            // value always fits a short.
            BaseFrequeny[i] = (short) (32767.0f * (float) Math.sin(angle));

            // Compares the sign of the current sample with the sign one full step ahead, so only
            // the single step that would cross from positive to negative is shortened.
            if (Math.sin(angle) > 0 && Math.sin(angle + 0.020374049f) < 0)
                angle += 0.018336644f;
            else
                angle += 0.020374049f;
        }

        // name must equal one of the four Disease moment constants. For any other value both table
        // references stay null, and the expansion loop below throws a NullPointerException.
        mCurMoment = name;
        if (mCurMoment.equals(Disease.T_Morning)) {
            mLeftData = ToneMorningLeft;
            mRightData = ToneMorningRight;
        } else if(mCurMoment.equals(Disease.T_Noon)){
            mLeftData = ToneNoonLeft;
            mRightData = ToneNoonRight;
        } else if(mCurMoment.equals(Disease.T_Evening)){
            mLeftData = ToneEveningLeft;
            mRightData = ToneEveningRight;
        } else if(mCurMoment.equals(Disease.T_Night)) {
            mLeftData = ToneNightLeft;
            mRightData = ToneNightRight;
        }

        // Left pass: each table entry is repeated duration times, so the list length equals the
        // sum of the left durations. For example, entries with durations 2 and 3 give five
        // one-second items.
        int num = 0;
        for (int i = 0; i < mLeftData.length; i++) {
            for (int j = 0; j < mLeftData[i].duration; j++) {
                mTimeFrequeny.add(new freItem(mLeftData[i].frequeny));
            }
        }
        // Right pass walks the list again from index 0, using num as the running second. It sets
        // right on existing items in order, and when the right table outlasts the left it appends
        // new items whose left frequency is 0.
        num = 0;
        for (int i = 0; i < mRightData.length; i++) {
            for (int j = 0; j < mRightData[i].duration; j++) {
                if (mTimeFrequeny.size() > num)
                    mTimeFrequeny.get(num).right = mRightData[i].frequeny;
                else
                    mTimeFrequeny.add(new freItem(0, mLeftData[i].frequeny));
                num++;
            }
        }
    }


    @Override
    public void run() {
        try {
            // Builds a stereo stream at SAMPLE_RATE whose buffer holds mTrackBufSize * 2 bytes.
            // Each write below supplies twice that many shorts, so the blocking stream-mode write
            // is what paces the loop at roughly one entry per second.
            mAudio = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    TRACK_ENCODING,
                    mTrackBufSize * 2,
                    AudioTrack.MODE_STREAM);

            if (mAudio.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                mAudio.stop();
            }

            // start play
            mAudio.play();
            int i;

            // The outer loop replays the whole schedule from index 0 while IsWorking stays true.
            // The inner loop also checks the flag, so a stop takes effect within one entry.
            while (IsWorking) {
                for (i = 0; i < mTimeFrequeny.size() && IsWorking; i++) {
                    // Synthesized even while muted, so the phase state and the static
                    // current-frequency pair keep tracking the schedule.
                    short sData[] = createData(i);

                    // Reads the field once into a local so the null check and the write use the
                    // same reference.
                    AudioTrack track = mAudio;
                    if(isPalyAudio && track != null) {
                        track.write(sData, 0, sData.length);
                    }
                    else
                        sleep(1000);

                }
            }
        }
        catch (Exception e) {
            // Any exception ends the thread after being printed, including an interrupt during
            // sleep or a failure creating or writing the track; playback is not restarted.
            System.out.print(e.toString());
        }
    }

    /**
     * Splits a sample into two bytes, low byte first (little-endian). For 0x1234 it returns {0x34,
     * 0x12}; for −2 (0xFFFE) the arithmetic shift keeps the sign, giving {0xFE, 0xFF}.
     */
    public byte[] getBytes(short s)
    {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++)
        {
            buf[i] = (byte) (s & 0x00ff);
            s >>= 8;
        }
        return buf;
    }

    /**
     * Releases the track and drops the carrier buffer and the static current pair; it does not
     * change IsWorking. Once BaseFrequeny is null, any further createData call in run throws, and
     * run's catch ends the thread.
     */
    public void StopPlay() {
        if (mAudio != null) {
            if (mAudio.getPlaybackRate() != 1) {
                mAudio.stop();
            }

            // Clearing the field after release means a second call to this method finds null and
            // skips releasing again.
            mAudio.release();
            mAudio = null;
        }

        mCurFrequenyData = null;
        BaseFrequeny = null;
        Log.d(TAG, "StopPlay.");
    }

    /**
     * Only flips the flag; run reads it at its next entry, so muting or unmuting takes effect
     * within about one second.
     */
    public void setPlayAudio(boolean isplay) {
        isPalyAudio = isplay;
    }

    /**
     * Builds one second of stereo samples for schedule index currentIndex. Each channel multiplies
     * the shared carrier by a gain that swings at that channel's modulation frequency, then
     * mergeFrequency interleaves the channels into 2 × mTrackBufSize shorts.
     */
    private short[] createData(int currentIndex) {
        // Published before synthesis, so getCurFrequeny reflects the second about to be written.
        mCurFrequenyData = mTimeFrequeny.get(currentIndex);

        // caculate the angular data
        if (currentIndex == 0 || mTimeFrequeny.get(currentIndex).left != mTimeFrequeny.get(currentIndex - 1).left) {
            // Phase restarts at 0 only at the start of a pass or when the frequency differs from
            // the previous second; otherwise lAngle keeps accumulating so consecutive seconds join
            // smoothly. The step is 2π·f/44100: for f = 10 it is about 0.001425 rad, giving 10
            // full cycles per second.
            lAngular = (float) (2 * Math.PI * mTimeFrequeny.get(currentIndex).left / SAMPLE_RATE);
            lAngle = (float) 0;
        }
        if (currentIndex == 0 || mTimeFrequeny.get(currentIndex).right != mTimeFrequeny.get(currentIndex - 1).right) {
            rAngular = (float) (2 * Math.PI * mTimeFrequeny.get(currentIndex).right / SAMPLE_RATE);
            rAngle = (float) 0;
        }

        short[] left = new short[mTrackBufSize];
        int i = 0;
        for (i = 0; i < mTrackBufSize; i++) {
            // The gain is (sin·32767/4 + 24575)/32767. It ranges from about 0.5 (sin = −1:
            // 16383.25/32767) through 0.75 (sin = 0) to about 1.0 (sin = 1: 32766.75/32767), so
            // the sample never exceeds the carrier's range.
            left[i] = (short) ((float) BaseFrequeny[i] * ((float) Math.sin(lAngle) * 32767.0f / 4.0f + 24575.0f) / 32767.0f);
            lAngle += lAngular;
        }

        short[] right = new short[mTrackBufSize];
        for (i = 0; i < mTrackBufSize; i++) {
            // Same gain formula driven by the right channel's own phase and step, independent of
            // the left channel.
            right[i] = (short) ((float) BaseFrequeny[i] * ((float) Math.sin(rAngle) * 32767.0f / 4.0f + 24575.0f) / 32767.0f);
            rAngle += rAngular;
        }
        return mergeFrequency(left, right);
    }

    /**
     * Interleaves two one-second channels left then right, the frame order of a stereo PCM stream:
     * left sample i goes to index 2i and right sample i to 2i + 1, so i = 3 fills indices 6 and 7.
     * Both inputs must hold at least mTrackBufSize samples.
     */
    private short[] mergeFrequency(short[] infreL, short[] infreR) {
        int i;
        short[] outdata = new short[mTrackBufSize * 2];
        for (i = 0; i < mTrackBufSize; i++) {
            outdata[2 * i] = infreL[i];
            outdata[2 * i + 1] = infreR[i];
        }
        return outdata;
    }

    /**
     * Returns the Imrs/Tone folder under external storage, creating it on first use, or null when
     * external storage is not mounted.
     */
    public String getSDPath(){
        File sdDir = null;
        // Storage counts as available only when its state is exactly MEDIA_MOUNTED; a read-only
        // mount reports a different state and yields null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录

            String dir = sdDir.toString() + "/Imrs/Tone";
            File mkdir = new File(dir);
            if( !mkdir.exists()){
                mkdir.mkdirs();
            }
            return  dir;
        }
        return null;
    }

    /**
     * Static accessor for the pair most recently passed through createData by any instance;
     * callers must handle null.
     */
    public static freItem getCurFrequeny() {
        return mCurFrequenyData;
    }


    /**
     * Offline counterpart of the playback path: for each of the four moments it expands the
     * schedule the same way the constructor does and appends synthesized samples to a .dat file.
     * Its carrier buffer, phase state, mergeFrequency and getBytes are its own and shadow the
     * outer ones, so it leaves a playing instance's state alone. It uses the enclosing instance's
     * getSDPath.
     */
    class CreateFile extends Thread {
        /**
         * Processing order of the files; run's last branch treats any name that is not morning,
         * noon or evening as night.
         */
        private String[]  fileArr = {Disease.T_Morning, Disease.T_Noon, Disease.T_Evening, Disease.T_Night};
        private float lAngular, lAngle;
        private float rAngular, rAngle;
        /**
         * Reused for each moment: it is cleared before expansion, so it only ever holds the
         * current file's schedule.
         */
        private ArrayList<freItem> mSecFrequeny = new ArrayList<freItem>();

        /**
         * Shadows the outer field with the same value, one second of samples per channel.
         */
        private int mTrackBufSize = SAMPLE_RATE;
        private short[] BaseFrequeny = new short[mTrackBufSize];
        public CreateFile() {
            // base sin wave; the step is shortened where it crosses zero downward
            float step = (float) (898.4954989266809 / SAMPLE_RATE);
            float angle = 0f;
            for (int i = 0; i < BaseFrequeny.length; i++) {
                BaseFrequeny[i] = (short) (32767.0f * (float) Math.sin(angle));

                if (Math.sin(angle) > 0 && Math.sin(angle + step) < 0)
                    angle += step - step / 10.0f;
                else
                    angle += step;
            }
        }

        @Override
        public void run() {
            // Computed once and shared by all four file names.
            String path = getSDPath();
            String fileName = null;
            for (int j = 0; j < fileArr.length; j++) {
                // One file per moment, named after the moment constant with a .dat suffix.
                fileName = path + "/" + fileArr[j] + ".dat";
                File mFile = new File(fileName);

                ToneItem mLeftData[];
                ToneItem mRightData[];
                if (fileArr[j].equals(Disease.T_Morning)) {
                    mLeftData = ToneMorningLeft;
                    mRightData = ToneMorningRight;
                } else if (fileArr[j].equals(Disease.T_Noon)) {
                    mLeftData = ToneNoonLeft;
                    mRightData = ToneNoonRight;
                } else if (fileArr[j].equals(Disease.T_Evening)) {
                    mLeftData = ToneEveningLeft;
                    mRightData = ToneEveningRight;
                } else {
                    mLeftData = ToneNightLeft;
                    mRightData = ToneNightRight;
                }

                // Expansion follows the outer constructor: left durations first, then right
                // frequencies laid onto the same positions. Extra items with left 0 are appended
                // when the right table runs longer.
                mSecFrequeny.clear();
                int num = 0;
                for (int i = 0; i < mLeftData.length; i++) {
                    for (int k = 0; k < mLeftData[i].duration; k++) {
                        mSecFrequeny.add(new freItem(mLeftData[i].frequeny));
                    }
                }
                num = 0;
                for (int i = 0; i < mRightData.length; i++) {
                    for (int k = 0; k < mRightData[i].duration; k++) {
                        if (mSecFrequeny.size() > num)
                            mSecFrequeny.get(num).right = mRightData[i].frequeny;
                        else {
                            mSecFrequeny.add(new freItem(0, mRightData[i].frequeny));
                        }
                        num++;
                    }
                }

                // A missing file is generated. An existing one is kept only if its length equals
                // seconds × samples per second × 2 channels × 2 bytes; for example, 30 seconds
                // give 30 × 44100 × 2 × 2 = 5,292,000 bytes.
                if (!mFile.exists()) {
                    buildFile(fileName, mLeftData, mRightData);
                }
                else {
                    if (mFile.length() != mSecFrequeny.size() * mTrackBufSize * 2 * 2) {
                        // The delete must come first because writeFileData appends at the end of
                        // the file; without it the new samples would follow the old ones.
                        mFile.delete();
                        buildFile(fileName, mLeftData, mRightData);
                    }
                }
            }
        }

        /**
         * Synthesizes one second at a time with the same phase-reset and gain rules as createData
         * and appends each second to fileName. It reads mSecFrequeny, which run must have filled
         * for this moment beforehand and which must hold at least 30 entries.
         */
        private void buildFile(String fileName, ToneItem mLeftData[], ToneItem mRightData[]) {
            // only the first 30 seconds are written
            for (int i = 0; i < 30; i++) {
                // Phase state lives in fields and carries across seconds within a file. Index 0
                // always resets it, so leftover phase from the previous file does not carry into
                // the next one.
                if (i == 0 || mSecFrequeny.get(i).left != mSecFrequeny.get(i - 1).left) {
                    lAngular = (float) (2 * Math.PI * mSecFrequeny.get(i).left / SAMPLE_RATE);
                    lAngle = (float) 0;
                }
                if (i == 0 || mSecFrequeny.get(i).right != mSecFrequeny.get(i - 1).right) {
                    rAngular = (float) (2 * Math.PI * mSecFrequeny.get(i).right / SAMPLE_RATE);
                    rAngle = (float) 0;
                }

                short[] left = new short[mTrackBufSize];
                int j = 0;
                for (j = 0; j < mTrackBufSize; j++) {
                    // Same gain formula as createData, between about 0.5 and 1.0 of the carrier
                    // sample.
                    left[j] = (short) ((float) BaseFrequeny[j] * ((float) Math.sin(lAngle) * 32767.0f / 4.0f + 24575.0f) / 32767.0f);
                    lAngle += lAngular;
                }

                short[] right = new short[mTrackBufSize];
                for (j = 0; j < mTrackBufSize; j++) {
                    right[j] = (short) ((float) BaseFrequeny[j] * ((float) Math.sin(rAngle) * 32767.0f / 4.0f + 24575.0f) / 32767.0f);
                    rAngle += rAngular;
                }

                // Each call opens the file, appends one second (176,400 bytes) and closes it.
                writeFileData(fileName, mergeFrequency(left, right));
            }
        }

        /**
         * Same left-then-right interleaving as the outer mergeFrequency, sized by this class's own
         * mTrackBufSize.
         */
        private short[] mergeFrequency(short[] infreL, short[] infreR) {
            int i;
            short[] outdata = new short[mTrackBufSize * 2];
            for (i = 0; i < mTrackBufSize; i++) {
                outdata[2 * i] = infreL[i];
                outdata[2 * i + 1] = infreR[i];
            }
            return outdata;
        }

        /**
         * Converts the interleaved shorts to little-endian bytes and appends them, creating the
         * file if absent ("rw" mode). Any failure is printed and that second is not written.
         */
        private void writeFileData(String fileName, short[] data) {
            try {
                // Two bytes per short: one second of stereo is 88,200 shorts, so 176,400 bytes.
                byte[] bytes = new byte[data.length * 2];
                int i = 0;
                byte[] sampleBytes = null;
                for (i = 0; i < data.length; i++) {
                    sampleBytes = getBytes(data[i]);
                    bytes[2*i] = sampleBytes[0];
                    bytes[2*i+1] = sampleBytes[1];
                }

                // Closed also when seek or write fails.
                try (RandomAccessFile file = new RandomAccessFile(fileName, "rw")) {
                    // Seeking to the current length makes each write an append rather than an
                    // overwrite from the start.
                    file.seek(file.length());
                    file.write(bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same little-endian split as the outer getBytes: low byte at index 0, high byte at index
         * 1, sign preserved by the arithmetic shift.
         */
        private byte[] getBytes(short s)
        {
            byte[] buf = new byte[2];
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (s & 0x00ff);
                s >>= 8;
            }
            return buf;
        }
    }
}
