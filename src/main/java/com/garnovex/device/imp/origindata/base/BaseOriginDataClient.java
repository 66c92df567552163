/*
 * Acts as an I/O stream with no device of its own. Bytes pushed in by receivedData() go to the
 * read callback, and outgoing bytes are handed to the OnSendDataListener. The open state is
 * whatever setConnected() last set.
 */
package com.garnovex.device.imp.origindata.base;

import com.garnovex.device.base.io.BaseAsyncIOStream;

public class BaseOriginDataClient extends BaseAsyncIOStream {
    private boolean isConnected = false;
    private OnSendDataListener mOnSendDataListener;

    public BaseOriginDataClient(OnSendDataListener listener) {
        super();
        this.mOnSendDataListener = listener;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Does nothing, so isOpen() keeps the value from setConnected().
     */
    @Override
    public synchronized void close(){

    }

    @Override
    public boolean isOpen() {
        return isConnected;
    }

    public void receivedData(byte[] buffer) {
        // Null or empty buffers are dropped before they reach the read callback.
        if ((buffer != null) && (buffer.length > 0)) {
            mReadWriteCallback.read(buffer);
        }
    }

    @Override
    public void sendData(byte[] buffer) {
        if(this.mOnSendDataListener != null) {
            this.mOnSendDataListener.onSendData(buffer);
        }
    }
}
