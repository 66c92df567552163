/*
 * Adds a java.net.Socket to the async stream. Being open also requires a connected socket. close()
 * shuts the socket, ignoring its errors, and clears it before closing the base.
 */
package com.garnovex.device.imp.socket.base;

import com.garnovex.device.base.io.BaseAsyncIOStream;

import java.net.Socket;

public abstract class BaseSocket extends BaseAsyncIOStream {
    protected Socket mSocket;

    @Override
    public boolean isOpen() {
        return super.isOpen() && mSocket != null && mSocket.isConnected();
    }

    @Override
    public synchronized void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
        super.close();
    }
}
