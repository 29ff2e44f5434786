/*
 * Stand-in for the serial port library of the device (com.yls.serial.utils), which no registry serves.
 * It opens the device path as a file for reading and writing; baud rate and flags are only recorded.
 * The app's paths (/dev/ttyS0, /dev/ttyS1) are constants, so the system property "serialport.<path>"
 * maps a path to one on this machine, e.g. -Dserialport./dev/ttyS0=/tmp/board, or "in|out" to read
 * from one file or FIFO and write to another.
 */
package com.yls.serial.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream mIn;
    private final FileOutputStream mOut;
    private final int mBaudrate;
    private volatile boolean mClosed = false;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        String target = System.getProperty("serialport." + device.getPath(), device.getPath());
        String[] paths = target.split("\\|", 2);
        File in = new File(paths[0]);
        File out = new File(paths.length > 1 ? paths[1] : paths[0]);
        if (!in.exists() || !out.exists()) {
            throw new IOException("no such port: " + target);
        }
        if (!in.canRead() || !out.canWrite()) {
            throw new SecurityException("no read/write permission: " + target);
        }
        mBaudrate = baudrate;
        mIn = new FileInputStream(in);
        mOut = new FileOutputStream(out);
    }

    public int getBaudrate() {
        return mBaudrate;
    }

    /** Polls for data every 10 ms, so that close and thread interrupts end a reader. -1 once closed. */
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                while (!mClosed) {
                    try {
                        if (mIn.available() > 0) {
                            return mIn.read(b, off, len);
                        }
                    } catch (IOException e) {
                        return -1;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException("serial read interrupted");
                    }
                }
                return -1;
            }
        };
    }

    /** One write per frame: the app writes from several threads. */
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public synchronized void write(int b) throws IOException {
                mOut.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) throws IOException {
                mOut.write(b, off, len);
                mOut.flush();
            }
        };
    }

    public void ClosePort() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        try {
            mIn.close();
        } catch (IOException ignored) {
        }
        try {
            mOut.close();
        } catch (IOException ignored) {
        }
    }
}
