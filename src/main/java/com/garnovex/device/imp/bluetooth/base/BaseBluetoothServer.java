/*
 * Accepts an incoming RFCOMM connection on a background guard thread and exposes its streams
 * through the async stream base. The listening socket is either handed in or created from
 * mServerName and mUUID on a pass of the loop. GuardThread loops until it is interrupted or
 * mClosedFlag is set, and it blocks in accept while not connected. On a connection it stores the
 * socket and streams and reports onInit. On an IOException or a missing input stream it calls
 * close, which also drops the listening socket, and reports onInitFailed, so the next pass listens
 * again.
 */
package com.garnovex.device.imp.bluetooth.base;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class BaseBluetoothServer extends BaseBluetoothSocket {

    BluetoothServerSocket mServerSocket;

    String mServerName;

    UUID mUUID;

    GuardThread mGuardThread;

    /**
     * Set only by the guard thread after a successful accept, and cleared by an IOException or by
     * close. While it is true, the loop skips accept.
     */
    boolean connected = false;

    public BaseBluetoothServer(BluetoothServerSocket socket) {
        mServerSocket = socket;
    }

    public BaseBluetoothServer(String serverName, UUID uuid) {
        mServerName = serverName;
        mUUID = uuid;
    }

    public String getServerName() {
        return mServerName;
    }

    public UUID getUUID() {
        return mUUID;
    }

    @Override
    public void init() {
        super.init();
        // Only a thread that is still alive is interrupted before a new guard thread starts.
        if (mGuardThread != null && mGuardThread.isAlive()) {
            mGuardThread.interrupt();
            mGuardThread = null;
        }
        mGuardThread = new GuardThread();
        mGuardThread.start();
    }

    private class GuardThread extends Thread {
         @Override
        public void run() {
             while (!this.isInterrupted() && mClosedFlag == false) {
                 String errstr = "";
                 try {
                     if (mServerSocket == null) {
                         // This runs on the first pass, or after close has nulled the listening
                         // socket.
                         mServerSocket = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(mServerName, mUUID);
                     }
                     if (mServerSocket != null && !connected) {
                         mSocket = mServerSocket.accept();
                         if (mSocket != null && mSocket.isConnected()) {
                             mInputStream = mSocket.getInputStream();
                             mOutputStream = mSocket.getOutputStream();
                             if (mInputStream != null) {
                                 connected = true;
                                 if (mStatusCallback != null) {
                                     mStatusCallback.onInit();
                                 }
                             }
                         }
                     }
                 } catch (IOException e) {
                     connected = false;
                     errstr = e.getLocalizedMessage();
                     e.printStackTrace();
                 }
                 // Any pass that ends unconnected closes everything and reports failure before the
                 // loop tries again.
                 if (!connected) {
                     close();
                     if (mStatusCallback != null) {
                         mStatusCallback.onInitFailed(errstr);
                     }
                 }
             }
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        connected = false;
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mServerSocket = null;
        }
    }

    public void setServerName(String name) {
        mServerName = name;
    }

    public void setUUID(UUID uuid) {
        mUUID = uuid;
    }
}
