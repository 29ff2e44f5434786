package com.ralrivo.imrsnext.funLibs;

/**
 * One main-board frame: HEAD 0xAA | LEN | CODE | VALUE[LEN] | SUM, where LEN is the number of
 * value bytes and SUM is the sum of every byte before it, & 0xFF. AA 00 03 AD is TransmitType.
 */
public class MatCommandData {
    public static final byte CMD_HEAD = (byte) 0xAA;//指令头

    private byte mCode = 0;
    private byte[] mValue = new byte[0];
    private boolean mIsValid = false;

    public MatCommandData() {
    }

    /**
     * Parses one frame from buffer[0], looking only at the first count bytes. A short, broken or
     * wrong-sum frame leaves IsValid() false; bytes after the frame are ignored.
     */
    public MatCommandData(byte[] buffer, int count) {
        if (buffer == null || count > buffer.length || count < 4) return;
        if (buffer[0] != CMD_HEAD) return;
        int len = buffer[1] & 0xFF;
        // 头+长度+指令+数据+校验
        if (count < len + 4) return;
        if (getCheckCode(buffer, len + 3) != buffer[len + 3]) return;
        mCode = buffer[2];
        mValue = new byte[len];
        System.arraycopy(buffer, 3, mValue, 0, len);
        mIsValid = true;
    }

    //累加和校验, 前size个字节
    private static byte getCheckCode(byte[] buffer, int size) {
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += buffer[i] & 0xFF;
        }
        return (byte) (sum & 0xFF);
    }

    public boolean IsValid() {
        return mIsValid;
    }

    public byte getCode() {
        return mCode;
    }

    public void setCode(byte code) {
        mCode = code;
    }

    public byte[] getValue() {
        return mValue;
    }

    // null is sent as an empty value
    public void setValue(byte[] value) {
        mValue = (value == null) ? new byte[0] : value.clone();
    }

    public byte[] getCommand() {
        byte[] cmd = new byte[mValue.length + 4];
        cmd[0] = CMD_HEAD;
        cmd[1] = (byte) mValue.length;
        cmd[2] = mCode;
        System.arraycopy(mValue, 0, cmd, 3, mValue.length);
        cmd[cmd.length - 1] = getCheckCode(cmd, cmd.length - 1);
        return cmd;
    }

    @Override
    public String toString() {
        return "MatCommandData code:" + ComUtils.bytesToHexString(mCode) + " value:" + ComUtils.bytesToHexString(mValue);
    }
}
