/*
 * Runs a reader thread on one serial port that collects incoming bytes, recognises frames that
 * start with 0xA6 and end in an XOR check byte, and posts eye-patch callbacks to the set Handler.
 * Once the port opens, run() starts a second thread that resends the last command passed to Write
 * about every second and reports a lost link after five seconds without data. Both threads share
 * the streams, the IsRun flag and the time of the last received data. interrupt() clears the flag
 * and closes the port, which ends both loops.
 */
package com.ralrivo.imrsnext.server;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralrivo.imrsnext.data.TonePlayer;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.yls.serial.utils.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class SecondSerialDev extends Thread {
    private final String TAG = "SecondSerialDev";
    private static final byte CMD_HEAD = (byte) 0xA6;
    private String mSerialName;
    private int pBaudrate = 57600;
    private boolean mIsOpen = false;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private SerialPort mSerialPort;
    private Handler mHandler;
    /**
     * Time of the last received data. Zero means a lost link was already reported or the port is
     * stopped, which keeps the check thread from reporting again until a read stores a new time.
     */
    private long mLastTime = System.currentTimeMillis();
    private long mCheckTime = 1000;
    public boolean IsRun = true;
    /**
     * Command that the check thread resends. A 3-byte value is wrapped by getGogglesFrame on every
     * send, so each resend carries the current tone frequency.
     */
    private byte[] mLoopComm;

    public SecondSerialDev(String serialName, int baudrate) {
        mSerialName = serialName;
        pBaudrate = baudrate;
        mIsOpen = true;
    }

    @Override
    public void run() {
        // Holds a partial frame, and bufferSize is its fill level. Between reads the fill level
        // stays at most 12, because larger contents are dropped.
        byte[] buffer = new byte[64];
        int bufferSize = 0;
        try {
            IsRun = true;
            mLastTime = System.currentTimeMillis();
            // The check thread starts only after both streams exist. If opening fails,
            // mInputStream stays null and the read loop returns at once.
            mSerialPort = new SerialPort(new File(mSerialName), pBaudrate, 0);
            mInputStream = mSerialPort.getInputStream();
            mOutputStream = mSerialPort.getOutputStream();
            checkThread.start();
        } catch (SecurityException securityException) {
            mIsOpen = false;
            System.out.print("SerialPort SecurityException");
        } catch (IOException iOException) {
            mIsOpen = false;
            System.out.print("SerialPort IOException");
        }
        while (IsRun) {
            try {
                byte[] readBuf = new byte[128];
				// Null when opening failed or after interrupt(), which ends this thread. Read once,
				// so the check and the read use the same stream while interrupt() nulls the field.
				InputStream in = mInputStream;
				if(in == null) return;
				// Reads no more than the free space in buffer, so the copy below cannot overrun
				// it.
				int readSize = in.read(readBuf, 0, Math.min(readBuf.length, buffer.length - bufferSize));
                if (readSize > 0) {
                    mLastTime = System.currentTimeMillis();
                    System.arraycopy(readBuf, 0, buffer, bufferSize, readSize);
                    bufferSize += readSize;
                    // Bytes are kept until they form a valid frame starting at index 0 or pass 12
                    // bytes, and either way the buffer restarts empty. Example: A6 and B1 arriving
                    // separately wait, then adding 17 makes A6 B1 17 a valid frame.
                    if (CheckCommand(buffer, bufferSize) || bufferSize > 12) {
                        bufferSize = 0;
                        Arrays.fill(buffer, (byte) 0);
                    }
                } else {
                    Thread.sleep(100);
                }
            } catch (IOException iOException) {
                System.out.print("ReadThread IOException");
                // A failing port is polled at the same pace, not in a busy loop.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    return;
                }
            } catch (InterruptedException interruptedException) {
                System.out.print("ReadThread InterruptedException");
            }
        }
    }

    // Resends the loop command every second and reports a lost link after 5 s without data
    private Thread checkThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (IsRun) {
                try {
                    mCheckTime = 1000;
                    if (mLoopComm != null) {
                        if (mLoopComm.length != 3) {
                            WriteData(mLoopComm);
                            mCheckTime = 1000;
                        } else
                            WriteData(getGogglesFrame(mLoopComm));
                    }
                    // The report is sent once, because mLastTime is then set to 0 and fails the >
                    // 0 test until new data arrives. The message object is 0x00 here, while frames
                    // from CheckCommand carry B1, B2 or BA.
                    if ((mLastTime > 0) && (System.currentTimeMillis() - mLastTime >= 5000)) {
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = SerialWorker.EYE_PATCH_CALLBACK;
                            msg.obj = (byte) 0x00;
                            mHandler.sendMessage(msg);
                        }
                        mLastTime = 0;
                    }
                    sleep(mCheckTime);
                } catch (InterruptedException e) {
                    System.out.print("ReadThread InterruptedException");
                }
            }
        }
    });

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void interrupt() {
        // With the flag cleared, WriteData drops writes and the check thread stops after its
        // current sleep. Setting mLastTime to 0 prevents a lost-link report after the stop.
        IsRun = false;
        mLastTime = 0;
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mSerialPort != null) {
                mSerialPort.ClosePort();
                mSerialPort = null;
            }
        } catch (IOException iOException) {
            System.out.print("interrupt IOException");
        }
        super.interrupt();
    }

    public void Write(byte[] comdata) {
        try {
            // The command is stored before it is sent, so the check thread keeps repeating it. A
            // null command stores and sends three zero bytes instead.
            mLoopComm = comdata;
            if (comdata == null)
                mLoopComm = new byte[]{0, 0, 0};

            if (mLoopComm.length != 3) {
                WriteData(mLoopComm);
            } else {
                WriteData(getGogglesFrame(mLoopComm));
            }

        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }

    /**
     * Builds A6 01 c0 c1 c2 L R X: the 3 command bytes, then the left and right values of the
     * current tone frequency cut to bytes, then the check byte. Returns null, which WriteData
     * skips, when no frequency is set or the command is not 3 bytes long.
     */
    private byte[] getGogglesFrame(byte[] comdata) {
        TonePlayer.freItem freItem = TonePlayer.getCurFrequeny();
        if (freItem != null && comdata != null) {
            ByteBuffer bufer = ByteBuffer.allocate(5);
            if (comdata.length == 3) {
                bufer.put(comdata[0]);
                bufer.put(comdata[1]);
                bufer.put(comdata[2]);
                bufer.put((byte)freItem.left);
                bufer.put((byte)freItem.right);
                return createCommandBuf((byte)0x01, bufer.array());
            }
        }
        return null;
    }

    /**
     * The frame is the head, cmd, data and an XOR check byte, so it is data.length + 3 bytes long.
     * Null data gives null.
     */
    public byte[] createCommandBuf(byte cmd, byte[] data) {
        if (data != null) {
            ByteBuffer bufer = ByteBuffer.allocate(data.length + 3);
            bufer.put(CMD_HEAD);
            bufer.put(cmd);
            bufer.put(data);
            // The last slot is still zero here and getCheckCode skips it, so the check covers only
            // the head, cmd and data.
            bufer.put(getCheckCode(bufer.array()));
            return bufer.array();
        }
        return null;
    }

    /**
     * XORs every byte except the last, which is the slot for the check byte. Example: A6 B1 17
     * gives A6 ^ B1 = 17, which matches its last byte.
     */
    private byte getCheckCode(byte[] vData) {
        byte ret = 0x00;
        for (int i = 0; i < vData.length - 1; i++) {
            ret ^= vData[i];
        }
        return ret;
    }

    private void WriteData(byte[] command) {
        // Writes are dropped after interrupt(), before the port opens, or for a null command.
        // Read once, so the check and the write use the same stream while interrupt() nulls it.
        OutputStream out = mOutputStream;
        if (IsRun && out != null && command != null)
            try {
                Log.i("SecondSerialDev", "Imrs " + mSerialName + " Write:" + ComUtils.bytesToHexString(command));
                out.write(command);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
    }

    public String getSerialName() {
        return mSerialName;
    }

    public boolean IsOpen() {
        return mIsOpen;
    }

    /**
     * Only a buffer of at least 3 bytes that starts with the head is checked. A frame with a valid
     * check returns true even when its command byte is not B1, B2 or BA; then msg.what stays 0 and
     * nothing is posted.
     */
    private boolean CheckCommand(byte[] data, int size) {
        boolean isCommand = false;
        if (size >= 3 && data[0] == CMD_HEAD) {
            byte[] commandData = new byte[size];
            System.arraycopy(data, 0, commandData, 0, size);
            Log.i("SecondSerialDev", "Imrs " + mSerialName + " matData:" + ComUtils.bytesToHexString(commandData) + " VCode:" + (int)getCheckCode(commandData) + " " + (int)commandData[size - 1]);
            if (getCheckCode(commandData) == commandData[size - 1]) {
                isCommand = true;
                Message msg = new Message();
                switch (commandData[1]) {
                    case (byte) 0xB1:
                    case (byte) 0xB2:
                    case (byte) 0xBA:
                        msg.what = SerialWorker.EYE_PATCH_CALLBACK;
                        msg.obj = commandData[1];
                        break;
                }

                if (mHandler != null && msg.what > 0)
                    mHandler.sendMessage(msg);
            }
        }
        return isCommand;
    }
}
