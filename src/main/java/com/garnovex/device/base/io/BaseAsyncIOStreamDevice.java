package com.garnovex.device.base.io;

import com.garnovex.device.Device;

import java.util.Arrays;

/**
 * A device at the bottom of a link chain: connect opens its stream, disconnect closes it and
 * sendData writes to it.
 */
public abstract class BaseAsyncIOStreamDevice extends Device {
    protected BaseAsyncIOStream mStream;

    @Override
    public void connect() {
        super.connect();
        if (connectionStatus() == ConnectionStatus.CONNECTING && mStream != null) {
            mStream.init();
        }
    }

    @Override
    public void disconnect() {
        if (mStream != null) {
            mStream.close();
        }
        super.disconnect();
    }

    @Override
    public boolean sendData(byte[] buffer, int offset, int length) {
        if (mStream == null || !isConnected() || buffer == null) {
            return false;
        }
        mStream.sendData(Arrays.copyOfRange(buffer, offset, offset + length));
        return true;
    }
}
