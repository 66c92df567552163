/*
 * TCP client stream that connects on a background thread, optionally through a SOCKS proxy, and
 * checks liveness in isOpen(). init() replaces any previous InitThread. The thread connects with
 * the global timeout, applies keep-alive, takes the socket streams and reports onInit; on failure
 * it reports onInitFailed and closes. isOpen() combines the base state, the socket and stream
 * checks and, when a heartbeat interval is set, an urgent-byte probe.
 */
package com.garnovex.device.imp.socket.base;

import com.garnovex.device.base.content.GlobalDeviceContent;
import com.garnovex.device.imp.socket.content.SocketDeviceContent;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

/**
 * 套接字基类，能够启用服务器信号指示功能，前提是需要设置有效的服务器心跳指标，不然会导致服务器断开连接
 */
public class BaseSocketClient extends BaseSocket {
    /**
     * TCP/IP服务器地址
     */
    protected String mHost;
    /**
     * TCP/IP服务器端口号
     */
    protected int mPort;

    /**
     * 参数类型
     */
    protected SocketDeviceContent mContent;

    /**
     * 套接字连接线程
     */
    protected Thread mInitThread;

    /**
     * 代理
     */
    protected Proxy mProxy = Proxy.NO_PROXY;

    /**
     * Set at construction, so the first heartbeat probe comes only after one full interval.
     */
    protected long mLastServerCheckTime = System.currentTimeMillis();

    public BaseSocketClient(String host, int port, SocketDeviceContent content) {
        this.mHost = host;
        this.mPort = port;
        this.mContent = content;

        // The global proxy is used only when its host is non-empty and its port is positive;
        // otherwise the connection is direct.
        String proxyHost = GlobalDeviceContent.getSocketProxyHost();
        int proxyPort = GlobalDeviceContent.getSocketProxyPort();
        if (!proxyHost.isEmpty() && proxyPort > 0) {
            mProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort));
        }
    }

    /**
     * 初始化套接字连接
     */
    @Override
    public void init() {
        super.init();
        // The previous connect thread is only interrupted and dropped; nothing waits for it to
        // finish.
        if (mInitThread != null) {
            mInitThread.interrupt();
            mInitThread = null;
        }
        mInitThread = new InitThread();
        mInitThread.start();
    }

    @Override
    public boolean isOpen() {
        boolean result = super.isOpen();
        boolean heartBeat = true;
        final long heartBeatTime = mContent.getHeartBeatMilli();

        // Probes at most once per interval. With 5000 ms and the last probe at t=0, a call at
        // t=6000 probes and moves the mark to 6000. A call at t=8000 skips the probe and keeps
        // heartBeat true.
        if (heartBeatTime > 0) {
            long current = System.currentTimeMillis();
            if (current - mLastServerCheckTime > mContent.getHeartBeatMilli()) {
                mLastServerCheckTime = current;
                heartBeat = !isServerClosed();
            }
        }

        // isSocketOpen is true when the socket exists and is still open. The two flags below are
        // true when that stream exists and is not shut down.
        boolean isSocketOpen = mSocket != null && !mSocket.isClosed();
        boolean isSocketInputOpen = mInputStream != null && isSocketOpen && !(mSocket.isInputShutdown());
        boolean isSocketOutputOpen = mOutputStream != null && isSocketOpen && !(mSocket.isOutputShutdown());
        result = result && heartBeat && isSocketOpen && isSocketInputOpen && isSocketOutputOpen;
        // An event is posted on every failed check, so callers that poll isOpen() repeatedly post
        // it repeatedly.
        if (!result) {
            postEvent(-1);
        }
        return result;
    }

    /**
     * 判断服务器是否断开连接，发送紧急中断信息
     *
     * @return 是否断开
     */
    public boolean isServerClosed() {
        try {
            // Any exception counts as closed, including the one thrown when mSocket is null.
            mSocket.sendUrgentData(0xFF);
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * 套接字连接线程
     */
    class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            String initFailMsg = "";
            boolean succ = false;
            try {
                // An existing socket is reused. A new socket takes mProxy, so setProxy() affects
                // only sockets created after close() has cleared mSocket.
                if (mSocket == null) {
                    mSocket = new Socket(mProxy);
                }

                mSocket.connect(new InetSocketAddress(mHost, mPort),
                        (int) GlobalDeviceContent.getSocketMaxConnectionWaitingTime());
                boolean keepAlive = mContent.getKeepAlive();
                mSocket.setKeepAlive(keepAlive);
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
                if (mInputStream != null && mOutputStream != null) {
                    succ = true;
                    if (mStatusCallback != null) {
                        mStatusCallback.onInit();
                    }
                }

            } catch (Exception e) {
                initFailMsg = e.getLocalizedMessage();
                e.printStackTrace();
            }

            // This branch is also reached without an exception when a stream is null; the message
            // is then empty. A caught exception may also have a null message.
            if (!succ) {
                if (mStatusCallback != null) {
                    mStatusCallback.onInitFailed(initFailMsg);
                }
                close();
            }
        }
    }

    /**
     * Host and port are read only by the next InitThread.
     */
    public void setHost(String host) {
        this.mHost = host;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    /**
     * Null, empty or non-positive values are ignored, and the previous proxy stays.
     */
    public void setProxy(String proxyHost, int proxyPort) {
        if (proxyHost != null && !proxyHost.isEmpty() && proxyPort > 0) {
            mProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort));
        }
    }
}
