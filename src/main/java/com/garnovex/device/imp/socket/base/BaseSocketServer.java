/*
 * Listening TCP server stream that serves one client at a time. init() starts a GuardThread. While
 * holding mLocker, that thread opens the ServerSocket and reports onInit, or closes and reports
 * onInitFailed, and then wakes waiters on mLocker. It then accepts clients in a loop until it is
 * interrupted or the stream is closed. Each new client replaces the previous one, whose streams
 * and socket are closed first. isOpen() follows the listening socket, not the client.
 */
package com.garnovex.device.imp.socket.base;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class BaseSocketServer extends BaseSocket {
    int mPort;

    ServerSocket mServerSocket;

    GuardThread mGuardThread;

    public BaseSocketServer(int port) {
        this.mPort = port;
    }

    @Override
    public synchronized void close() {
        // The client socket and the base are closed first, then the listening socket. Closing the
        // listening socket makes a blocked accept() throw, so the guard loop goes back to its exit
        // checks.
        super.close();

        if (mServerSocket != null) {
            try {
                mServerSocket.close();
                // The reference is cleared only when close() succeeds; after an IOException it is
                // kept.
                mServerSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mGuardThread != null) {
            mGuardThread.interrupt();
            mGuardThread = null;
        }
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public void init() {
        super.init();
        // A previous guard thread is interrupted and dropped; the new thread reuses an existing
        // mServerSocket.
        if (mGuardThread != null) {
            if (mGuardThread.isAlive()) {
                mGuardThread.interrupt();
            }
            mGuardThread = null;
        }

        mGuardThread = new GuardThread();
        mGuardThread.start();
    }

    @Override
    public boolean isOpen() {
        // The base result is discarded, so this reports open while the listening socket is open,
        // even when no client is connected.
        super.isOpen();

        return mServerSocket != null && !mServerSocket.isClosed();
    }

    /**
     * Takes effect only when a new ServerSocket is created, which requires mServerSocket to be
     * null.
     */
    public void setPort(int port) {
        this.mPort = port;
    }

    private class GuardThread extends Thread {
        @Override
        public void run() {
            synchronized (mLocker) {
                String initFailMsg = "";
                boolean succ = false;
                try {
                    // No close() here: it would interrupt this thread and mark the stream closed,
                    // so the loop below would never accept a client.
                    if (mServerSocket == null) {
                        // Created only when null, so a reused server keeps its original port even
                        // after setPort().
                        mServerSocket = new ServerSocket(mPort);
                    }
                    succ = true;
                    if (mStatusCallback != null) {
                        mStatusCallback.onInit();
                    }
                } catch (IOException ex) {
                    initFailMsg = ex.getLocalizedMessage();
                    ex.printStackTrace();
                }

                if (!succ) {
                    close();

                    if (mStatusCallback != null) {
                        mStatusCallback.onInitFailed(initFailMsg);
                    }
                }

                // Wakes every thread waiting on mLocker, whether opening worked or not.
                mLocker.notifyAll();
            }

            while (!isInterrupted() && !mClosedFlag) {
                try {
                    if (mServerSocket == null) {
                        continue;
                    }
                    Socket socket = mServerSocket.accept();
                    // The swap happens under mLocker, so other holders of that lock never see the
                    // old and new clients mixed. Each stream's own locker is notified, so its
                    // waiters wake up and see null.
                    if (socket != null && socket.isConnected()) {
                        synchronized (mLocker) {
                            synchronized (mInputStreamLocker) {
                                if (mInputStream != null) {
                                    mInputStream.close();
                                    mInputStream = null;
                                }
                                mInputStreamLocker.notifyAll();
                            }
                            synchronized (mOutputStreamLocker) {
                                if (mOutputStream != null) {
                                    mOutputStream.close();
                                    mOutputStream = null;
                                }
                                mOutputStreamLocker.notifyAll();
                            }
                            if (mSocket != null) {
                                mSocket.close();
                                mSocket = null;
                            }

                            // From here on, reads and writes go to the newest client only.
                            mSocket = socket;
                            mInputStream = mSocket.getInputStream();
                            mOutputStream = mSocket.getOutputStream();
                            mLocker.notifyAll();
                        }
                    }
                } catch (IOException e) {
                    // An IOException from accept() or from closing the old client is printed, and
                    // the loop continues.
                    e.printStackTrace();
                }
            }
        }
    }
}
