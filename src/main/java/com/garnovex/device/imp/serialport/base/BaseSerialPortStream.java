/*
 * Opens a serial port on the inherited executor and gives its streams to the base async stream.
 * init() builds a SerialPort from the current path and baud. When a() returns false, init()
 * reports onInitFailed and closes. Otherwise it takes the streams from c() and d() and reports
 * onInit. setPath() and setBaud() only change the values that the next init() uses.
 */
package com.garnovex.device.imp.serialport.base;

import android_serialport_api.SerialPort;

import com.garnovex.device.base.io.BaseAsyncIOStream;

public class BaseSerialPortStream extends BaseAsyncIOStream {
    private String mPath;
    private int mBaud;
    private SerialPort mSerialPort;

    public BaseSerialPortStream(String path, int baud) {
        this.mPath = path;
        this.mBaud = baud;
    }

    @Override
    public synchronized void close() {
        // The base is closed before the port object is released and its reference cleared, so a
        // later isOpen() reports closed.
        super.close();
        if (mSerialPort != null) {
            mSerialPort.b();
            mSerialPort = null;
        }
    }

    @Override
    public void init() {
        super.init();
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                mSerialPort = new SerialPort(mPath, mBaud);
                if (!mSerialPort.a()) {
                    if (mStatusCallback != null) {
                        mStatusCallback.onInitFailed("Open SerialPort failed");
                    }
                    close();
                } else {
                    mInputStream = mSerialPort.c();
                    mOutputStream = mSerialPort.d();
                    if (mStatusCallback != null) {
                        mStatusCallback.onInit();
                    }
                }
            }
        });
    }

    @Override
    public boolean isOpen() {
        // The port and both streams stay null until the background open succeeds, so this also
        // reads false while opening is still in progress.
        boolean open = super.isOpen() && mSerialPort != null && mInputStream != null && mOutputStream != null;
        if (!open) {
            postEvent(-1);
        }
        return open;
    }

    public void setBaud(int baud) {
        this.mBaud = baud;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
