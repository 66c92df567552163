/*
 * Sends a status string to a remote receiver service over a new TCP socket on each call.
 * sendCMCCStatue queues the work on the shared thread pool. StartSend connects to one of two
 * hosts, getCode wraps the text into a checksummed sentence, and SendString writes it and closes
 * the socket. The socket, its stream and the host choice are instance fields shared by every send
 * through the singleton.
 */
package com.garnovex.app.component.device.network;

import android.util.Log;

import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.utils.ThreadPoolManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * 发送数据
 */
public class SendDataHelper {
    private static SendDataHelper instance;
    private final String IP = "status.receiver-service.example";
    private final String IP2 = "203.0.113.25";
    private final int PORT = 2012;
    private Socket msocketClient = null;
    private OutputStream mOutputStream;

    private SendDataHelper() {

    }

    /**
     * 发送
     */
    private void SendString(String code) {
        if (msocketClient != null) {
            byte[] b = code.getBytes();
            try {
                if (!msocketClient.isClosed()) {
                    mOutputStream.write(b);
                    mOutputStream.flush();
                    Log.i("Show", "CMCC statue");
                    // The socket is closed after the write and again in finally; the second close
                    // does nothing, because close skips a socket that is already closed.
                    close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }

        }
    }

    /**
     * Connect timeout in milliseconds, so a send waits at most 10 s for the connection to open.
     */
    private static int connectTime = 10000;
    /**
     * true selects IP and false selects IP2; the flag is flipped only when a connect throws.
     */
    private boolean isChangeIp = true;

    private void StartSend(String code) {
        //连接服务器
        boolean conneted = true;
        try {
            msocketClient = new Socket();
            if (isChangeIp)
                msocketClient.connect(new InetSocketAddress(IP, PORT), connectTime);
            else
                msocketClient.connect(new InetSocketAddress(IP2, PORT), connectTime);
            mOutputStream = msocketClient.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed connect, the next send tries the other host.
            isChangeIp = !isChangeIp;
            conneted = false;
        }

        if (conneted) {
            // The sentence is built only after a successful connect, so a failed connect never
            // calls into the decoder.
            code = getCode(code);
            SendString(code);
        }
    }

    private void close() {
        if (msocketClient != null) {
            if (!msocketClient.isClosed()) {
                try {
                    msocketClient.close();
                    if (mOutputStream != null) {
                        mOutputStream.close();
                        mOutputStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the outgoing sentence: "|" is appended, EncodeBase64MSG writes the result into a
     * 1024-byte buffer, and the text length is counted up to the first zero byte in that buffer.
     */
    private String getCode(String code) {
        code = String.format(Locale.ENGLISH, "%s|", code);
        byte[] bytesReason = new byte[1024];
        CGnssDecoderJava cGnssDecoderJava = DecoderManage.getInstance().getCGnssDecoderJava();
        int[] dwOutLength = new int[1];
        cGnssDecoderJava.EncodeBase64MSG(code, code.getBytes().length, bytesReason, dwOutLength);
        int j = 0;
        while (bytesReason[j] != 0) {
            j++;
        }
        code = new String(bytesReason, 0, j);

        //1.计算校验值
        code = String.format("#sic,,online.CMCC,%s", code);
        byte[] strOutArray = code.getBytes();
        byte Y = strOutArray[1];
        for (int m = 2; m < strOutArray.length; m++) {
            Y = (byte) (Y ^ strOutArray[m]);
        }

        //2.拼接校验值到字符串
        code = code + String.format("*%02X\r\n", Y);
        return code;
    }

    public static SendDataHelper getInstance() {
        if (instance == null) {
            synchronized (SendDataHelper.class) {
                instance = new SendDataHelper();
            }
        }

        return instance;
    }

    /**
     * Returns at once; the connect and the write run on a pool thread, so failures are only
     * printed and never reach the caller.
     */
    public void sendCMCCStatue(final String statue) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                StartSend(statue);
            }
        });
    }
}
