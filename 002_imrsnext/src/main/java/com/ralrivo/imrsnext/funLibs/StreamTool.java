/*
 * Reads an input stream to its end and returns all of its bytes.
 */
package com.ralrivo.imrsnext.funLibs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {
    public static byte[] readInputStream(InputStream inStream) throws Exception {
        //创建一个Buffer字节数组
        byte[] buffer = new byte[1024];
        //每次读取的字节长度，如果为-1，代表全部读取完毕
        int length = 0;
        //创建一个 ByteArrayOutputStream 用于输出字节
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((length = inStream.read(buffer)) != -1) {
            //用输出流写入buffer里的数据，参数1：buffer字节数组，参数2：0，参数3：读取的字节数
            outStream.write(buffer, 0, length);
        }
        outStream.close();
        // The input stream is closed here as well, so the caller must not use it again; if a read
        // throws, neither stream is closed and the exception propagates.
        inStream.close();
        return outStream.toByteArray();
    }

}
