/*
 * Simulates the two serial boards for tests. It runs one thread per port that reads what the app
 * writes into a named pipe, logs the valid frames and writes replies into a second pipe. The
 * constructor creates a temporary directory and both port threads. Each thread makes its pipes
 * with mkfifo and publishes their paths in a system property before it starts. A test tunes
 * replies through the volatile fields, which answer() reads on the port threads, then inspects the
 * main and eye logs; close must come last.
 */
package com.ralrivo.imrsnext;

import com.ralrivo.imrsnext.funLibs.MatCommand;
import com.ralrivo.imrsnext.funLibs.MatCommandData;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The boards the app drives, simulated at the other end of /dev/ttyS0 (main board) and /dev/ttyS1
 * (goggles) as serial.md describes: one reply per frame (of frames with the same code that arrive
 * together, only the last), at least 50 ms apart, built with the app's own MatCommandData and
 * MatCommand. Each port is two named pipes mapped with the stand-in's
 * "serialport.<path>=in|out" property; the board holds both ends open read-write, so neither side
 * blocks on open and a port can be closed and opened again.
 */
final class SimBoard implements AutoCloseable {
    volatile byte devBits;          // 0x83 reply: 0x01 Mat, 0x02 Pad, 0x04 Spot, 0x08 Face
    volatile boolean goggles;       // goggles answer on ttyS1
    volatile int runState = 1;      // 0x8B state: 1 runs, 3..7 error
    volatile boolean silent;        // nothing answers
    /**
     * Only frames with a valid head and check code are logged, in arrival order; copy-on-write
     * lists let the port threads append while the test thread reads.
     */
    final List<byte[]> main = new CopyOnWriteArrayList<>(), eye = new CopyOnWriteArrayList<>();
    private final File dir;
    private final Port mainPort, eyePort;

    SimBoard() throws Exception {
        dir = Files.createTempDirectory("board").toFile();
        mainPort = new Port("/dev/ttyS0", main);
        eyePort = new Port("/dev/ttyS1", eye);
    }

    /**
     * Builds a whole main-board frame through MatCommandData, so head and check code match what
     * the app produces; each int is cut to its low byte, so 205 goes in as 0xCD.
     */
    static byte[] frame(int code, int... value) {
        MatCommandData d = new MatCommandData();
        d.setCode((byte) code);
        byte[] v = new byte[value.length];
        for (int i = 0; i < v.length; i++) v[i] = (byte) value[i];
        d.setValue(v);
        return d.getCommand();
    }

    /**
     * Returns the reply to one received frame, or null for none. Goggle frames keep their code at
     * index 1: code 0x01 gets an empty 0xB1 reply, 0x05 gets none, and any other code gets 0xBA.
     * Main frames are switched on the code at index 2.
     */
    private byte[] answer(byte[] f, boolean eyes) {
        if (silent) return null;
        if (eyes) return !goggles || f[1] == 0x05 ? null : MatCommand.CreateEyecmdBuf(f[1] == 0x01 ? (byte) 0xB1 : (byte) 0xBA, new byte[0]);
        switch (f[2]) {
            case 0x01: return frame(0x81, 0, 205, 0, 100);              // firmware 2.05, hardware 1.00
            case 0x03: return frame(0x83, devBits);
            // With no device bits set, this request goes unanswered; otherwise the byte after the
            // code is echoed back.
            case 0x04: return devBits == 0 ? null : frame(0x84, f[3]);
            case 0x05: return frame(0x85, 'S', 'N', '0', '1');
            case 0x07: return frame(0x87, 1);
            case 0x0B: return frame(0x8B, 0, 0, runState, 1);
            default: return null;                                        // StopWork, face colour
        }
    }

    /**
     * Counts only the ttyS0 log; the loop walks a snapshot of the list, so frames arriving
     * meanwhile are not counted.
     */
    int count(byte[] frame) {
        int n = 0;
        for (byte[] f : main) if (Arrays.equals(f, frame)) n++;
        return n;
    }

    @Override
    public void close() {
        mainPort.close();
        eyePort.close();
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }

    private final class Port extends Thread {
        private final String path;
        private final List<byte[]> log;
        private final RandomAccessFile toApp, fromAppHold;
        private final FileInputStream fromApp;
        private volatile boolean on = true;

        Port(String path, List<byte[]> log) throws Exception {
            this.path = path;
            this.log = log;
            // Drops the leading "/dev/", so /dev/ttyS0 gets the pipes ttyS0.in and ttyS0.out.
            String name = path.substring(5);
            File in = new File(dir, name + ".in"), out = new File(dir, name + ".out");
            for (File f : new File[]{in, out}) {
                if (new ProcessBuilder("mkfifo", f.getPath()).start().waitFor() != 0) throw new IllegalStateException("mkfifo " + f);
            }
            toApp = new RandomAccessFile(in, "rw");
            // The read-write handle must be opened before the plain reading stream below, since
            // opening a FIFO for reading alone waits for a writer.
            fromAppHold = new RandomAccessFile(out, "rw");
            fromApp = new FileInputStream(out);
            // Set only after both pipes exist; the app reads from the first path and writes to the
            // second.
            System.setProperty("serialport." + path, in + "|" + out);
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            byte[] buf = new byte[4096];
            int n = 0;
            long last = 0;
            boolean eyes = path.endsWith("1");
            try {
                while (on) {
                    // Polling available() instead of blocking in read lets the loop see on turn
                    // false within about 5 ms.
                    if (fromApp.available() == 0) {
                        Thread.sleep(5);
                        continue;
                    }
                    // Appends after any partial frame left in buf by the previous read.
                    n += fromApp.read(buf, n, buf.length - n);
                    List<byte[]> got = new ArrayList<>();
                    while (n >= 4) {
                        // A main frame is its length byte plus 4 (a length byte of 4 gives 8
                        // bytes); a goggle frame is 8 bytes for code 0x01 and 4 otherwise.
                        int len = eyes ? (buf[1] == 0x01 ? 8 : 4) : (buf[1] & 0xFF) + 4;
                        boolean head = buf[0] == (eyes ? MatCommand.EYE_CMD_HEAD : MatCommandData.CMD_HEAD);
                        if (head && n < len) break;
                        // Without a head only one byte is dropped, so parsing resyncs; a headed
                        // frame with a bad check code is dropped whole.
                        byte[] f = Arrays.copyOf(buf, head ? len : 1);
                        System.arraycopy(buf, f.length, buf, 0, n -= f.length);
                        if (head && (eyes ? MatCommand.getEyecmdCheckCode(f) == f[len - 1] : new MatCommandData(f, len).IsValid())) got.add(f);
                    }
                    log.addAll(got);
                    int at = eyes ? 1 : 2;
                    for (int i = 0; i < got.size(); i++) {
                        byte[] reply = answer(got.get(i), eyes);
                        // A reply is skipped when a later frame in the same batch has the same
                        // code: for codes 03, 0B, 03, only 0B and the second 03 are answered.
                        for (int j = i + 1; j < got.size() && reply != null; j++) if (got.get(j)[at] == got.get(i)[at]) reply = null;
                        if (reply == null) continue;
                        // Last write at 1000 ms and now 1020 ms gives a 30 ms sleep; last starts
                        // at 0, so the first reply goes at once.
                        Thread.sleep(Math.max(0, last + 50 - System.currentTimeMillis()));
                        toApp.write(reply);
                        last = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                // After close has cleared on, failures from closing streams are expected and not
                // printed.
                if (on) e.printStackTrace();
            }
        }

        void close() {
            on = false;
            try {
                // Waits up to 2 s for the loop to end before its streams close; clearing the
                // property stops later opens of this path from reaching these pipes.
                join(2000);
                System.clearProperty("serialport." + path);
                fromApp.close();
                fromAppHold.close();
                toApp.close();
            } catch (Exception ignored) {
            }
        }
    }
}
