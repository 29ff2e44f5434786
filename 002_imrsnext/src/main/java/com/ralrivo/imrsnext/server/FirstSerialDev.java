/*
 * Runs one serial device link on three threads. run() opens the port, starts a read thread and a
 * one-second timer thread, then keeps writing the loop command, or else the test command. The read
 * thread gathers bytes into frames for CheckCommand, which parses them with MatCommandData,
 * answers some codes with the next query, stores versions and the serial number in ImrsApp, and
 * posts results to the Handler from setHandler. The timer thread uses mLastReadTime to report
 * offline state or a countdown. The threads share mDevType, mRunState, mLoopComm and mTestComm,
 * and interrupt() stops all three.
 */
package com.ralrivo.imrsnext.server;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.MatCommand;
import com.ralrivo.imrsnext.funLibs.MatCommandData;
import com.yls.serial.utils.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FirstSerialDev extends Thread {

    private final String TAG = "FirstSerialDev";
    //底层串口参数
    private String mSerialName;
    private int pBaudrate = 57600;

    private SerialPort mSerialPort;//串口类
    private InputStream mInputStream;//串口读取流
    private OutputStream mOutputStream;//串口写入流
    private Handler mHandler;
    /**
     * CheckCommand sets this from codes -124 and -125. The timer thread sets it to 15 after an
     * offline reset, so that reset runs once until the type drops back to 0.
     */
    private byte mDevType = 0x00;//设备类型,0表示未知
    private byte[] mTestComm = null;
    private byte[] mLoopComm = null;
    /**
     * Pause in ms after each pass of the send loop in run(), including passes where nothing is
     * sent.
     */
    private int mLoopTime = 300;
    /**
     * All three loops test this flag, so clearing it in interrupt() ends each loop after its
     * current pass.
     */
    public boolean IsRun = true;

    /**
     * Updated on every non-empty read. The read thread uses it to split frames on a 200 ms gap,
     * and the timer thread uses it to declare the device offline after MaxOffLine ms.
     */
    private long mLastReadTime = 0;//最后一次读取串口数据的时间
    /**
     * The timer thread counts only while this is 0 or more. For example, setTimer(3) gives ticks
     * that report 2, 1, 0 and -1, after which counting stops.
     */
    private int mTimer = -1;//判断硬件是否在线的运行时间，默认以秒为单位

    //构建函数
    public FirstSerialDev(String serialName, int baudrate) {
        mSerialName = serialName;
        pBaudrate = baudrate;
    }

    //启动类-多线程运行
    @Override
    public void run() {
        try {
            IsRun = true;
            // Reset before the helper threads start, so a restarted link gets a fresh error count
            // and a full MaxOffLine window.
            mErr_DevDisconNum = 0;

            mLastReadTime = System.currentTimeMillis();
            // 创建串口对象
            mSerialPort = new SerialPort(new File(mSerialName), pBaudrate, 0);
            // 获取打开的串口中的输入输出流，以便于串口数据的收发
            mInputStream = mSerialPort.getInputStream();
            mOutputStream = mSerialPort.getOutputStream();

            // The helper threads start only after both streams exist. If opening fails, they never
            // start, but the send loop below still runs and Write skips while mOutputStream is
            // null.
            mReadThread.start();
            mTimeThread.start();

        } catch (SecurityException e) {
            // IsOpen() reports this to callers.
            mIsOpen = false;
            System.out.print("SerialPort SecurityException");
        } catch (IOException ioe) {
            mIsOpen = false;
            System.out.print("SerialPort IOException");
        }

        //开启发送
        while (IsRun) {
            try {
                // The loop command takes precedence over the test command. mLoopSendCount counts
                // loop sends since the last setLoopComm.
                if (mLoopComm != null) {
                    Write(mLoopComm);
                    mLoopSendCount++;
                } else if (mTestComm != null)
                    Write(mTestComm);

                // The sleep after every pass paces the loop, whether or not a command was sent. An
                // exception is printed and the loop checks IsRun again.
                Thread.sleep(mLoopTime);

            } catch (Exception ex) {
                System.out.print("WriteThread InterruptedException");
            }
        }
        super.run();
    }

    //结束线程
    @Override
    public void interrupt() {
        // IsRun is cleared before anything else so every loop exits at its next check. Nulling
        // mInputStream makes the read thread's next pass return.
        IsRun = false;
        mErr_DevDisconNum = 0;
        mIsContent = false;
        try {
            if (mReadThread != null) mReadThread.interrupt();
            if (mTimeThread != null) mTimeThread.interrupt();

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
        } catch (IOException ioe) {
            System.out.print("interrupt IOException");
        }

        super.interrupt();
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    //写入串口
    public void Write(byte[] buffer) {
        try {
            // Writes are dropped after interrupt() or while the port is not open. A write error is
            // printed and not rethrown.
            if (IsRun && buffer != null)
                if (mOutputStream != null) {
                    Log.i(TAG, "Imrs " + mSerialName + " Write:" + ComUtils.bytesToHexString(buffer));
                    mOutputStream.write(buffer);
                }
        } catch (IOException ioe) {
            System.out.print("Write IOException");
        }
    }
    //读取线程
    private Thread mReadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // 64 bytes is enough for any frame. size is reset once it passes 30, so at most 30
            // plus one 32-byte read, 62 bytes, are ever held.
            byte[] buffer = new byte[64];
            int size = 0;
            //循环读取
            while (IsRun) {
                try {
                    byte[] readBuffer = new byte[32];
                    // Ends the read loop once interrupt() has closed the stream. Read once, so the
                    // check and the read use the same stream while interrupt() nulls the field.
                    InputStream in = mInputStream;
                    if (in == null) return;

                    int readSize = in.read(readBuffer);
                    if (readSize > 0) {
                        // A gap of more than 200 ms, or more than 30 bytes without a valid frame,
                        // starts a new frame. For example, a chunk arriving 250 ms after the last
                        // one is copied to index 0.
                        if (System.currentTimeMillis() - mLastReadTime > 200 || size > 30)
                            size = 0;
                        mLastReadTime = System.currentTimeMillis();
                        System.arraycopy(readBuffer, 0, buffer, size, readSize);
                        size += readSize;
                        // Frames under 3 bytes are not parsed. A frame that fails CheckCommand
                        // keeps growing with later reads until it parses or is reset.
                        if (size > 2) {
                            Log.i(TAG, "Imrs " + mSerialName + " Read:" + ComUtils.bytesToHexString(buffer, size) + "==IsContent:" + mIsContent);
                            if (CheckCommand(buffer, size)) {
                                mIsContent = true;
                                size = 0;
                            }
                        }
                    }
                    Thread.sleep(20);
                } catch (IOException e) {
                    System.out.print("ReadThread IOException");
                    // A failing port is polled at the same pace, not in a busy loop.
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        return;
                    }
                } catch (InterruptedException e) {
                    System.out.print("ReadThread InterruptedException");
                }
            }
        }
    });
    //计时线程
    private Thread mTimeThread = new Thread(new Runnable() {
        @Override
        public void run() {
            //循环计时
            while (IsRun) {
                try {
                    if (mTimer >= 0) {
                        mTimer--;
                        //判断读取时间如果大于MaxOffLine ms 则判定设备不在线
                        if (System.currentTimeMillis() - mLastReadTime > MaxOffLine) {
                            Message msg = new Message();
                            //重新判断设备在线
                            if (mDevType == 0) {
                                mLoopComm = null;
                                //清空板子版本数据
                                ImrsApp.Me().setFirmwareVer(0.0F);
                                ImrsApp.Me().setHardwareVer(0.0F);
                                ImrsApp.Me().setSerialnumber("");

                                mTestComm = MatCommand.TransmitState();
                                msg.what = SerialWorker.SELECT_APPLICATOR;
                                msg.obj = 0;
                                mDevType = 15;
                            } else if (mDevType != 15) {
                                msg.what = SerialWorker.DA_ERROR;
                                msg.obj = 8;
                            }
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                            // mRunState 0 makes the next -121 reply ask for the firmware version
                            // again, which restarts the firmware, serial number and type sequence.
                            mRunState = 0;
                        } else//判断读取时间如果小于MaxOffLine ms 则发送当前秒数
                        {
                            // While still online, the decremented count is posted as SERVER_TIMER.
                            Message msg = new Message();
                            msg.what = SerialWorker.SERVER_TIMER;
                            msg.obj = mTimer;
                            mHandler.sendMessage(msg);
                        }
                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    System.out.print("ReadThread InterruptedException");
                }
            }
        }
    });

    //获取串口名
    public String getSerialName() {
        return mSerialName;
    }

    //判断串口是否开启
    //串口开启成功为true，否则为false
    private boolean mIsOpen = true;

    public boolean IsOpen() {
        return mIsOpen;
    }


    public byte getDevType() {
        return mDevType;
    }

    public byte[] getTestComm() {
        return mTestComm;
    }

    public void setTestComm(byte[] testComm) {
        this.mTestComm = testComm;
    }

    public void setLoopTime(int mLoopTime) {
        this.mLoopTime = mLoopTime;
    }

    public int getLoopTime() {
        return mLoopTime;
    }

    public byte[] getLoopComm() {
        return mLoopComm;
    }

    private int mLoopSendCount;//真正串口发送命令步数(每调用一次setLoopComm清零)

    /**
     * Both nonzero states make -121 replies query the type instead of the firmware version. Null
     * means waiting (1), and a command means running (2).
     */
    public void setLoopComm(byte[] loopComm) {
        if (loopComm == null)
            mRunState = 1;
        else
            mRunState = 2;
        this.mLoopComm = loopComm;
        mLoopSendCount = 0;
    }

    //FirstSerialDev中是否有信息数据流传传回
    private boolean mIsContent = false;
    private int mContentTime = 30;
    //串口运行状态=0:初始化获取硬件版本信号,1等待检测,2:程序运行中
    private int mRunState = 0;
    //罗盘值
    private int mCompassVal = 0;

    //解析收到的指令,指令有效时返回true
    private boolean CheckCommand(byte[] buffer, int count) {

        // Returns true for every frame that MatCommandData accepts, even when nothing is posted,
        // so the read thread empties its buffer. A msg.what of 0 means no message is sent.
        MatCommandData cmdData = new MatCommandData(buffer, count);

        if (cmdData.IsValid()) {
            Message msg = new Message();
            msg.what = 0;
            // 对全面运行收发指令的处理
            switch (cmdData.getCode()) {
                case -121:

                    // Status 1 to 2 posts DEV_NORMAL and 3 to 7 posts DA_ERROR with the status.
                    // Any other value leaves what at 0, so nothing is posted.
                    switch (ComUtils.byte2Unint(cmdData.getValue())) {
                        case 0x01:
                        case 0x02:
                            msg.what = SerialWorker.DEV_NORMAL;
                            break;

                        case 0x03:
                        case 0x04:
                        case 0x05:
                        case 0x06:
                        case 0x07:
                            msg.what = SerialWorker.DA_ERROR;
                            msg.obj = ComUtils.byte2Unint(cmdData.getValue());
                            break;
                    }
                    // In state 0 a -121 reply starts the chain firmware (-127), then serial number
                    // (-123), then type. After that the reply only re-queries the type.
                    if (mRunState == 0)//获取固件版本指令
                        Write(MatCommand.TransmitFirmware());
                    else
                        Write(MatCommand.TransmitType());//硬件状态
                    break;

                case -127:
                    // Four value bytes give two 2-byte numbers, each divided by 100; for example,
                    // 125 is stored as 1.25. Any other length stores nothing but still asks for
                    // the serial number.
                    if (cmdData.getValue().length == 4) {
                        byte[] firVal = new byte[2];
                        firVal[0] = cmdData.getValue()[0];
                        firVal[1] = cmdData.getValue()[1];
                        ImrsApp.Me().setFirmwareVer(ComUtils.byteArrayToInt(firVal) / 100.0F);
                        byte[] hardVal = new byte[2];
                        hardVal[0] = cmdData.getValue()[2];
                        hardVal[1] = cmdData.getValue()[3];
                        ImrsApp.Me().setHardwareVer(ComUtils.byteArrayToInt(hardVal) / 100.0F);

                        Log.i(TAG, "CheckCommand FirmwareVer:" + ImrsApp.Me().getFirmwareVer() + " HardwareVer:" + ImrsApp.Me().getHardwareVer());
                    }
                    Write(MatCommand.TransmitSerialnumber());//通讯序号
                    break;

                case -123:
                    // The value is read as ASCII. Only a non-empty result moves mRunState to 1, so
                    // an empty one keeps state 0 and the next -121 reply asks for the firmware
                    // again.
                    ImrsApp.Me().setSerialnumber(ComUtils.ascii2String(cmdData.getValue()));
                    Log.i(TAG, "CheckCommand Serialnumber:" + ImrsApp.Me().getSerialnumber());
                    if (!ComUtils.StrIsEmpty(ImrsApp.Me().getSerialnumber())) {
                        mRunState = 1;//已获取到序列号
                    }
                    Write(MatCommand.TransmitType());//硬件状态
                    msg.what = SerialWorker.CHECK_APPLICATOR;

                    break;

                case -124:
                    msg.what = SerialWorker.SELECT_APPLICATOR;
                    // Values 1 to 4 map to single bits 0x01, 0x02, 0x04 and 0x08. Any other value
                    // sets mDevType to 0, which re-enables the timer thread's offline reset.
                    if (cmdData.getValue()[0] == 0x01) {
                        mDevType = 0x01;
                        msg.obj = (byte) 0x01;
                    } else if (cmdData.getValue()[0] == 0x02) {
                        mDevType = 0x02;
                        msg.obj = (byte) 0x02;
                    } else if (cmdData.getValue()[0] == 0x03) {
                        mDevType = 0x04;
                        msg.obj = (byte) 0x04;
                    } else if (cmdData.getValue()[0] == 0x04) {
                        mDevType = 0x08;
                        msg.obj = (byte) 0x08;
                    } else {
                        mDevType = 0x00;
                        msg.obj = (byte) 0x00;
                    }
                    break;

                case -125:
                    //0x00表示没接设备
                    if (cmdData.getValue()[0] != 0x00) {
                        msg.what = SerialWorker.DEV_CONNECT;
                        mDevType = cmdData.getValue()[0];
                        msg.obj = mDevType;
                    } else {
                        msg.what = SerialWorker.APP_DISCON;
                        mDevType = 0x00;
                    }
                    break;

                case -117:
                    // A state frame without exactly 4 value bytes is consumed without posting a
                    // message.
                    if (cmdData.getValue().length != 4) return true;
                    byte[] stateVal = new byte[2];
                    // Bytes 1 and 2 form the state and byte 3 holds the compass value. Byte 0 is
                    // not read.
                    stateVal[0] = cmdData.getValue()[1];
                    stateVal[1] = cmdData.getValue()[2];
                    switch (ComUtils.byte2Unint(stateVal)) {
                        case 0x01:
                        case 0x02:
                            int compassVal = ComUtils.byte2Unint(cmdData.getValue()[3]);
                            // The compass value is posted only when it differs from the last one.
                            if (mCompassVal != compassVal) {
                                mCompassVal = compassVal;
                                msg.what = SerialWorker.DEV_COMPASS_CHANG;
                                msg.obj = mCompassVal;
                            }
                            break;
                        case 0x03:
                        case 0x04:
                        case 0x05:
                        case 0x06:
                        case 0x07:
                            // Only these state errors raise mErr_DevDisconNum.
                            mErr_DevDisconNum++;
                            msg.what = SerialWorker.DA_ERROR;
                            msg.obj = ComUtils.byte2Unint(stateVal);
                            break;
                    }
                    break;

                default:
                    msg.what = SerialWorker.DEV_NEW_COMMMAND;
                    msg.obj = cmdData;
                    break;
            }

            if (mHandler != null && msg.what > 0) {
                // DA_ERROR is held back until mErr_DevDisconNum reaches 5. For example, the first
                // four -117 error frames post nothing and the fifth does. Errors from -121 pass
                // only once that count is already 5 or more.
                if (msg.what == SerialWorker.DA_ERROR) {
                    if (mErr_DevDisconNum < 5)
                        return true;
                }
                mHandler.sendMessage(msg);
            }

            return true;

        }
        return false;
    }

    /**
     * run() and interrupt() reset this, so the count of five starts over on each start and stop.
     */
    private int mErr_DevDisconNum = 0;

    public int getTimer() {
        return mTimer;
    }

    public void setTimer(int mTimer) {
        this.mTimer = mTimer;
    }

    private static final int MaxOffLine = 5000;
}
