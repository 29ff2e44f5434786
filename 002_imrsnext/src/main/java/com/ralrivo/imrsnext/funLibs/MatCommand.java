/*
 * Builds byte commands for a serial device, with one static factory for each command code. Most
 * factories give a code and an optional value to MatCommandData and return its getCommand result.
 * The two applicator commands use XorCommand in the same way. The Eye commands are framed here
 * instead: a header byte, the code, the value bytes, then an XOR check byte over everything before
 * it. The two colour helpers scale an RGB colour by a level after remapping a few exact ARGB
 * colours, and only getFaceColor wraps its three bytes into a command.
 */
package com.ralrivo.imrsnext.funLibs;

import android.graphics.Color;

import java.nio.ByteBuffer;

public class MatCommand {
    ///<summary>
    /// 传送固件
    ///</summary>
    public static byte[] TransmitFirmware()
    {
        // A command without data sets only the code and no value; the factories for codes 0x03,
        // 0x05, 0x07 to 0x0A, 0x0C and 0x20 to 0x22 follow the same pattern.
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x01);
        return data.getCommand();
    }
    ///<summary>
    /// 接收硬件编号
    ///</summary>
    public static byte[] ReceiveHardware(byte[] _hardwarecode)
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x02);
        data.setValue(_hardwarecode);
        return data.getCommand();
    }
    ///<summary>
    /// 传送主机型式
    ///</summary>
    public static byte[] TransmitType()
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x03);
        return data.getCommand();
    }
    ///<summary>
    /// 响应主机型式
    ///</summary>
    public static byte[] ReceiveType(int _type)
    {
        MatCommandData data=new MatCommandData();
        // The int is cast to a single byte, so only its low eight bits are sent; for example, 260
        // becomes 4.
        byte[] value={(byte)_type};

        data.setCode((byte)0x04);
        data.setValue(value);
        return data.getCommand();
    }
    ///<summary>
    /// 传送序列号
    ///</summary>
    public static byte[] TransmitSerialnumber()
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x05);
        return data.getCommand();
    }
    ///<summary>
    /// 接收序列号
    ///</summary>
    public static byte[] ReceiveSerialnumber(byte[] _serialnumber)
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x06);
        data.setValue(_serialnumber);
        return data.getCommand();
    }
    ///<summary>
    /// 传送状态
    ///</summary>
    public static byte[] TransmitState()
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x07);
        return data.getCommand();
    }
    ///<summary>
    /// 复位
    ///</summary>
    public static byte[] Reset()
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x08);
        return data.getCommand();
    }
    ///<summary>
    /// 触发器状态
    ///</summary>
    public static byte[] ReceiveTrigger()
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x09);
        return data.getCommand();
    }
    ///<summary>
    /// 清除本次触发器状态
    ///</summary>
    public static byte[] ClearTrigger()
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x0A);
        return data.getCommand();
    }
    ///<summary>
    /// 开始传输
    ///</summary>
    public static byte[] TransmitBulk(int _type, int _cycle)
    {
        MatCommandData data = new MatCommandData();
        // Each argument is narrowed to one byte, type first and cycle second, so values above 255
        // keep only their low eight bits.
        byte[] value={(byte)_type,(byte)_cycle};
        data.setCode((byte)0x0B);
        data.setValue(value);
        return data.getCommand();
    }
    ///<summary>
    /// 结束传输
    ///</summary>
    public static byte[] StopWork()
    {
        MatCommandData data = new MatCommandData();
        data.setCode((byte)0x0C);
        return data.getCommand();
    }
    ///<summary>
    /// 启动命令询问
    ///</summary>
    public static byte[] BootloaderVersion()
    {
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x20);
        return data.getCommand();
    }
    ///<summary>
    /// 启动命令确认
    ///</summary>
    public static byte[] BootloaderState()
    {
        MatCommandData data = new MatCommandData();
        data.setCode((byte)0x21);
        return data.getCommand();
    }
    ///<summary>
    /// 退出启动
    ///</summary>
    public static byte[] QuitBootloader()
    {
        MatCommandData data = new MatCommandData();
        data.setCode((byte)0x22);
        return data.getCommand();
    }
    ///<summary>
    /// 检测附属配件是否连接
    ///</summary>
    public static byte[] CheckApplicator()
    {
        // Code 0x32 goes through XorCommand rather than MatCommandData, with a single zero byte as
        // its value.
        XorCommand command = new XorCommand();
        command.setCode((byte)0x32);
        byte[] value={(byte)0x0};
        command.setValue(value);
        return command.getCommand();
    }
    ///<summary>
    /// 选择附属配件界面
    ///</summary>
    public static byte[] SelectApplicator(int _type)
    {
        XorCommand command = new XorCommand();
        byte[] value={(byte)_type};
        command.setCode((byte)0x31);
        command.setValue(value);
        return command.getCommand();
    }

    //以下为Eye指令
    public static final byte EYE_CMD_HEAD=(byte) 0xA6;//指令头
    /**
     * XORs every byte except the last, because the last slot of the frame will hold the result;
     * what that slot holds during the call does not matter.
     */
    public static byte getEyecmdCheckCode(byte[] values)
    {
        byte checkcode=0;
        for(int i=0;i<values.length-1;i++)
        {
            checkcode^=values[i];
        }
        return checkcode;
    }
    public static byte[] CreateEyecmdBuf(byte code,byte[] value)
    {
        byte[] cmd=null;
        // A null value returns null, and an empty value gives a three-byte frame.
        if(value!=null) {
            // For example, EyeCheckDev passes value {0x01}, so the frame is 0xA6, 0x0A, 0x01 and
            // then the check byte 0xA6^0x0A^0x01 = 0xAD, four bytes in all.
            ByteBuffer buf = ByteBuffer.allocate(3 + value.length);//指令头 + 代码 + 值 + 校验码
            buf.put(EYE_CMD_HEAD);
            buf.put(code);
            buf.put(value);
            // buf.array() is the whole backing array, including the unwritten last slot that the
            // checksum skips; the put then fills exactly that slot.
            buf.put(getEyecmdCheckCode(buf.array()));
            cmd = buf.array();
        }
        return cmd;
    }
    //设置参数
    public static byte[] EyeSetParameter(byte[] value){
        return  CreateEyecmdBuf((byte)0x01,value);
    }

    public static byte[] EyeCheckDev(){
        byte[] value={(byte)(0x01)};
        return  CreateEyecmdBuf((byte)0x0A,value);
    }
    //停止工作
    public static byte[] EyeStopWork(){
        byte[] value={(byte)(0x01)};
        return  CreateEyecmdBuf((byte)0x05,value);
    }



    //设置眼镜颜色
    public static byte[] getGogglesCmd(int val,int color) {
        ByteBuffer buf = ByteBuffer.allocate(3);
        // val is read as a percentage: 100 keeps each channel and 50 halves it.
        float scale = (float) val / (float) 100;
        // Only these exact opaque colours are replaced. Any other colour, including the same RGB
        // with a different alpha, passes through unchanged, and alpha is ignored because only red,
        // green and blue are read.
        if (color == Color.argb(255, 146, 66, 151))
            color = Color.argb(0, 30, 0, 120);
        else if (color == Color.argb(255, 27, 27, 140))
            color = Color.argb(0, 27, 27, 140);
        else if (color == Color.argb(255, 255, 255, 0))
            color = Color.argb(0, 255, 160, 0);
        else if (color == Color.argb(255, 255, 127, 0))
            color = Color.argb(0, 184, 40, 0);
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // The float product is narrowed through int to byte, so the fraction is dropped and only
        // the low eight bits are kept; with val 50 and colour (27, 27, 140) the bytes are 13, 13,
        // 70, and 255 at full level gives 0xFF.
        byte cr = (byte) (r * scale);
        byte cg = (byte) (g * scale);
        byte cb = (byte) (b * scale);
        buf.put(cr);
        buf.put(cg);
        buf.put(cb);
        // Returns only the three channel bytes, with no code or framing.
        return  buf.array();
    }


    //设置面板颜色 color:ARGB 32位颜色值
    public static byte[] getFaceColor(float val,int color){
        // Here val is the multiplier itself, not a percentage: 1.0 keeps the colour and 0.5 halves
        // it.
        ByteBuffer buf = ByteBuffer.allocate(3);
        if(color==Color.argb(255, 219, 255, 20)) color=Color.argb(0, 0xff, 0xff, 0);
        else if(color==Color.argb(255, 255, 127, 0)) color=Color.argb(0, 0xc0, 0x28, 0);
        int r=Color.red(color),g=Color.green(color),b=Color.blue(color);
        byte cr=(byte)(r*val);
        byte cg=(byte)(g*val);
        byte cb=(byte)(b*val);
        buf.put(cr);buf.put(cg);buf.put(cb);

        // The scaled red, green and blue bytes become the value of a command with code 0x0d.
        MatCommandData data=new MatCommandData();
        data.setCode((byte)0x0d);
        data.setValue(buf.array());
        return data.getCommand();
    }

}
