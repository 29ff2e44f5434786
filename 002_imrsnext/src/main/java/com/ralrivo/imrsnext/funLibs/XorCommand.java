package com.ralrivo.imrsnext.funLibs;

/**
 * Same layout as MatCommandData (AA | LEN | CODE | VALUE[LEN] | CHECK), but the check byte is the
 * XOR of every byte before it. CheckApplicator gives AA 01 32 00 99.
 */
public class XorCommand {
    private byte mCode = 0;
    private byte[] mValue = new byte[0];

    public XorCommand() {
    }

    public void setCode(byte code) {
        mCode = code;
    }

    public void setValue(byte[] value) {
        mValue = (value == null) ? new byte[0] : value.clone();
    }

    public byte[] getCommand() {
        byte[] cmd = new byte[mValue.length + 4];
        cmd[0] = MatCommandData.CMD_HEAD;
        cmd[1] = (byte) mValue.length;
        cmd[2] = mCode;
        System.arraycopy(mValue, 0, cmd, 3, mValue.length);
        //异或校验
        byte check = 0;
        for (int i = 0; i < cmd.length - 1; i++) {
            check ^= cmd[i];
        }
        cmd[cmd.length - 1] = check;
        return cmd;
    }
}
