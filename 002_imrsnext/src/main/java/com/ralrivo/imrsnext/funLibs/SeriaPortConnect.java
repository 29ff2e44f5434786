/*
 * Manages one serial port connection: Connect opens the port and starts a reader thread, Write
 * sends bytes, and Discon stops the reader and closes everything. The reader's constructor opens
 * the port and stores the port and its streams in the outer class's fields, which Write and Discon
 * then use. Received chunks and failures are posted to the Handler as messages with the codes
 * declared here.
 */
package com.ralrivo.imrsnext.funLibs;

import android.os.Handler;
import android.util.Log;

import com.yls.serial.utils.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SeriaPortConnect {
    private static final String TAG = "SeriaPortConnect";
    public static final int WITHOUT_PERMISSION=8001,OPEN_FAIL=8002,READ_ERROR=8004,WRITE_ERROR=8003,READ_NEW_MESSAGE=8005;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private ServerThread readThread;
    private Handler mHandler; //消息发送的目标
    private String Path;
    private SerialPort serialPort;
    private int Baudrate;

    public SeriaPortConnect(String path,int baudrate,Handler handler){
        this.Path=path;
        this.Baudrate=baudrate;
        this.mHandler = handler;
    }

    public void Write(byte[] data){
        Log.i(TAG, "Write Command:" + ComUtils.bytesToHexString(data));
        try {
            // Before a successful Connect, or after Discon, the stream is null and the data is
            // dropped without any message; only an IOException posts WRITE_ERROR.
            if (mOutputStream != null) {
                mOutputStream.write(data);
            }
        } catch (IOException e) {
            mHandler.obtainMessage(WRITE_ERROR).sendToTarget();
        }
    }

    public void Connect(){
        readThread=new ServerThread(mHandler);
        // The port is opened while the thread is being constructed, so when opening fails,
        // WITHOUT_PERMISSION or OPEN_FAIL has already been posted and the thread is not started.
        if(readThread.IsOk)
            readThread.start();
    }

    public void Discon() {
        try {
            if(readThread!=null){
                // The reader is interrupted first so that it stops looping. If closing the input
                // stream throws, the output stream and the port are left as they are and only the
                // stack trace is printed.
                readThread.interrupt();
                readThread=null;
            }
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (serialPort != null) {
                serialPort.ClosePort();
                serialPort = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class ServerThread extends Thread{
        private static final String TAG = "ServerThread";
        private final Handler tHandler;
        public boolean IsOk=false;

        public ServerThread(Handler handler){
            super();
            this.tHandler=handler;

            try {
                serialPort = new SerialPort(new File(Path),Baudrate,0);
                mInputStream = serialPort.getInputStream();
                mOutputStream =serialPort.getOutputStream();
                IsOk=true;
            }
            catch (SecurityException e) {
                tHandler.obtainMessage(WITHOUT_PERMISSION).sendToTarget();
            }
            catch (Exception e) {
                tHandler.obtainMessage(OPEN_FAIL).sendToTarget();
            }
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    // Each read takes up to 1024 bytes, and only the bytes actually read are
                    // copied and posted as READ_NEW_MESSAGE, so a longer reply can arrive split
                    // over several messages.
                    byte[] buffer = new byte[1024];
                    int size = mInputStream.read(buffer);

                    if (size>0) {
                        byte[] result=new byte[size];
                        System.arraycopy(buffer,0,result,0,size);
                        Log.i(TAG, "SeriaPort Read:" + ComUtils.bytesToHexString(result));
                        tHandler.obtainMessage(READ_NEW_MESSAGE, result).sendToTarget();
                    } else {
                        Thread.sleep(100);
                    }
                } catch (IOException e) {
                    // Each failure posts one READ_ERROR, then the loop waits 100 ms as after an
                    // empty read and continues.
                    tHandler.obtainMessage(READ_ERROR).sendToTarget();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        return;
                    }
                } catch (InterruptedException e) {
                    // Discon interrupted the wait and closes the stream, so the reader ends.
                    return;
                }
            }
        }
    }
}
