/*
 * UDP transport presented as piped streams: callers write to mOutputStream and read from
 * mInputStream, while two background threads move bytes between those pipes and two sockets. init
 * opens the sockets and pipes asynchronously on the shared executor, starts the write and read
 * threads, and reports onInit or onInitFailed. The read thread records the sender of each datagram
 * as the partner, and the write thread sends to that partner, so output goes to whoever spoke
 * last. close shuts the sockets and pipes under mLocker, then interrupts both threads.
 */
package com.garnovex.device.imp.udp.base;

import android.text.TextUtils;

import com.garnovex.device.base.io.BaseAsyncIOStream;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class BaseUdpClient extends BaseAsyncIOStream {
    protected final Object mOutputSocketLocker = new Object();
    /**
     * The read thread holds this for its whole receive-and-forward step, including the blocking
     * receive, and the write thread holds mOutputSocketLocker for each drain-and-send step.
     */
    protected final Object mInputSocketLocker = new Object();
    /**
     * Guards the partner address, port and redirect flag, which the read thread updates and the
     * write thread reads.
     */
    protected final Object mPartnerLocker = new Object();
    protected String mHost;
    protected int mPort;
    /**
     * Write end of the pipe whose read end is mInputStream; each received payload is written here.
     */
    protected PipedOutputStream mInputNotifyStream;
    /**
     * Read end of the pipe fed by mOutputStream; the write thread drains it into datagrams.
     */
    protected PipedInputStream mOutputListenStream;
    protected DatagramSocket mInputSocket;
    protected DatagramSocket mOutputSocket;
    protected String mPartnerAddress;
    protected int mPartnerPort;
    /**
     * When true, the first datagram from a new partner sets mReadyReDirectInputSocket, so later
     * broadcast or multicast reads come from mOutputSocket. Nothing here sets the ready flag back
     * to false.
     */
    protected boolean mNeedReDirectInputSocket = false;
    protected boolean mReadyReDirectInputSocket = false;
    protected boolean mEnableBroadcast = false;
    protected boolean mEnableMulticast = false;
    protected UdpReadThread mUdpReadThread;
    protected UdpWriteThread mUdpWriteThread;

    /**
     * The host is used only as the multicast group list or, in unicast mode, as the send target
     * until a partner is known.
     */
    public BaseUdpClient(String host, int port, boolean enableBroadcast, boolean enableMulticast) {
        this.mPort = port;
        this.mHost = host;
        mEnableBroadcast = enableBroadcast;
        mEnableMulticast = enableMulticast;
    }

    public BaseUdpClient(String host, int port, boolean enableBroadcast, boolean enableMulticast, boolean needReDirectInputSocket) {
        this.mPort = port;
        this.mHost = host;
        mEnableBroadcast = enableBroadcast;
        mEnableMulticast = enableMulticast;
        mNeedReDirectInputSocket = needReDirectInputSocket;
    }


    @Override
    public synchronized void close() {
        super.close();
        try {
            // Sockets and pipes close while holding mLocker, which the init task also holds, so
            // close and a running init exclude each other. notifyAll then wakes any thread waiting
            // on mLocker.
            synchronized (mLocker) {
                if (mInputSocket != null) {
                    mInputSocket.close();
                    mInputSocket = null;
                    if (mInputNotifyStream != null) {
                        mInputNotifyStream.close();
                    }
                    mInputNotifyStream = null;
                }

                if (mOutputSocket != null) {
                    mOutputSocket.close();
                    mOutputSocket = null;
                    mOutputListenStream.close();
                    mOutputListenStream = null;
                }
                mLocker.notifyAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The threads are interrupted after the sockets close. Closing a socket ends a blocked
        // receive with an exception, and the interrupt then stops the loop at its next sleep.
        if (mUdpReadThread != null) {
            mUdpReadThread.interrupt();
            mUdpReadThread = null;
        }
        if (mUdpWriteThread != null) {
            mUdpWriteThread.interrupt();
            mUdpWriteThread = null;
        }
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public void init() {
        super.init();
        // Setup runs on sExecutorService, so init returns before the sockets exist, and isOpen
        // stays false until both are assigned.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (mLocker) {
                    boolean result = true;
                    String errorMsg = "";
                    try {
                        mOutputListenStream = new PipedInputStream();
                        mOutputStream = new PipedOutputStream();

                        // Broadcast or multicast: an unbound multicast socket sends, and one bound
                        // to mPort receives and joins each group in mHost. For example a;;b joins
                        // a and b and skips the empty piece.
                        if (mEnableBroadcast || mEnableMulticast) {
                            mOutputSocket = new MulticastSocket();
                            mInputSocket = new MulticastSocket(mPort);
                            // the host may hold several multicast groups separated by ';'
                            if (mEnableMulticast && !TextUtils.isEmpty(mHost)) {
                                String[] mulitcastIPS = mHost.split(";");
                                if (mulitcastIPS.length > 0) {
                                    for (String multicastIP :
                                            mulitcastIPS) {
                                        if (!TextUtils.isEmpty(multicastIP)) {
                                            ((MulticastSocket) mInputSocket).joinGroup(InetAddress.getByName(multicastIP));
                                        }
                                    }

                                }
                            }
                        } else {
                            // Unicast: the socket bound to mPort both sends and, through the read
                            // thread's else branch, receives. mInputSocket is not read in this
                            // mode, but the read loop and isOpen need it to be non-null.
                            mOutputSocket = new DatagramSocket(mPort);
                            mOutputSocket.setReuseAddress(true);
                            mInputSocket = new DatagramSocket();
                        }

                        mOutputListenStream.connect((PipedOutputStream) mOutputStream);
                        // An earlier write thread that is still alive is interrupted and replaced,
                        // so a repeated init leaves one writer; the reader below is handled the
                        // same way.
                        if (mUdpWriteThread != null && mUdpWriteThread.isAlive()) {
                            mUdpWriteThread.interrupt();
                            mUdpWriteThread = null;
                        }
                        mUdpWriteThread = new UdpWriteThread();
                        mUdpWriteThread.start();

                        mInputNotifyStream = new PipedOutputStream();
                        mInputStream = new PipedInputStream();
                        ((PipedInputStream) mInputStream).connect(mInputNotifyStream);

                        if (mUdpReadThread != null && mUdpReadThread.isAlive()) {
                            mUdpReadThread.interrupt();
                            mUdpReadThread = null;
                        }
                        // The read thread starts only after the input pipe is connected, because
                        // it writes into mInputNotifyStream from its first datagram.
                        mUdpReadThread = new UdpReadThread();
                        mUdpReadThread.start();

                        if (mStatusCallback != null) {
                            mStatusCallback.onInit();
                        }
                    } catch (IOException e) {
                        result = false;
                        errorMsg = e.getLocalizedMessage();
                        e.printStackTrace();
                    }
                    // Any IOException, including a multicast group name that cannot be resolved,
                    // reports onInitFailed and then closes whatever was opened.
                    if (!result) {

                        if (mStatusCallback != null) {
                            mStatusCallback.onInitFailed(errorMsg);
                        }
                        close();
                    }
                }
            }
        };

        sExecutorService.submit(task);
    }

    @Override
    public boolean isOpen() {
        return super.isOpen() && mInputSocket != null && mOutputSocket != null;
    }

    public void setHost(String host) {
        // Only the field changes, and open sockets keep their bindings until the next init. In
        // unicast mode the write thread still reads mHost for each send until a partner is known.
        this.mHost = host;

    }

    public void setPort(int port) {
        this.mPort = port;
    }

    private class UdpReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            // 131072 bytes (128 KiB) is more than the largest UDP payload, so one receive holds a
            // whole datagram.
            byte[] buffer = new byte[131072];
            while (!isInterrupted() && !mClosedFlag) {
                try {
                    // An interrupt surfaces here as InterruptedException, which ends the loop.
                    Thread.sleep(1);
                    DatagramPacket packet = new DatagramPacket(buffer, 131072);
                    synchronized (mInputSocketLocker) {
                        if (mInputSocket != null && mInputNotifyStream != null) {
                            // once a partner is known the output socket may take over reading
                            if ((mEnableBroadcast || mEnableMulticast) && !mReadyReDirectInputSocket) {
                                mInputSocket.receive(packet);
                            } else {
                                mOutputSocket.receive(packet);
                            }
                            byte[] readBufferBytes = packet.getData();
                            int readBytesCount = packet.getLength();
                            String currentPartnerAddress = mPartnerAddress;
                            int currentPartnerPort = mPartnerPort;
                            String partnerAddress = packet.getAddress().getHostAddress();
                            int partnerPort = packet.getPort();
                            // The partner is replaced whenever the sender's address or port
                            // differs from the last one. For example, a reply from a new port
                            // retargets all later sends.
                            if (TextUtils.isEmpty(currentPartnerAddress) ||
                                    !currentPartnerAddress.equals(partnerAddress)
                                    || currentPartnerPort != partnerPort) {
                                synchronized (mPartnerLocker) {
                                    mPartnerAddress = partnerAddress;
                                    mPartnerPort = partnerPort;
                                    if (mNeedReDirectInputSocket) {
                                        mReadyReDirectInputSocket = true;
                                    }
                                }
                            }
                            mInputNotifyStream.write(readBufferBytes, 0, readBytesCount);
                            mInputNotifyStream.flush();
                        }
                        mInputSocketLocker.notifyAll();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class UdpWriteThread extends Thread {

        @Override
        public void run() {
            super.run();
            byte[] ouputBuffer = new byte[131072];
            while (!isInterrupted() && !mClosedFlag) {
                try {
                    Thread.sleep(1);
                    int readBytes = 0;
                    synchronized (mOutputSocketLocker) {
                        if (mOutputListenStream != null && mOutputSocket != null) {
                            // The pipe is read only when bytes are waiting, so the loop does not
                            // block on it while holding mOutputSocketLocker. Each read becomes at
                            // most one datagram.
                            int availableSize = mOutputListenStream.available();
                            if (availableSize > 0) {
                                readBytes = mOutputListenStream.read(ouputBuffer);
                                if (readBytes > 0 && readBytes <= 131072) {
                                    String partnerAddress;
                                    int partnerPort;
                                    synchronized (mPartnerLocker) {
                                        // In broadcast or multicast mode there is no target until
                                        // the read thread has seen a sender, so bytes read before
                                        // then are not sent. Unicast mode uses mHost and mPort
                                        // until a partner exists.
                                        if (mEnableMulticast || mEnableBroadcast) {
                                            partnerAddress = mPartnerAddress;
                                            partnerPort = mPartnerPort;
                                        } else {
                                            partnerAddress = mPartnerAddress == null ? mHost : mPartnerAddress;
                                            partnerPort = mPartnerAddress == null ? mPort : mPartnerPort;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(partnerAddress)) {
                                        DatagramPacket packet = new DatagramPacket(ouputBuffer, 0, readBytes, InetAddress.getByName(partnerAddress), partnerPort);
                                        mOutputSocket.send(packet);
                                    }
                                }
                            }

                        }
                        mOutputSocketLocker.notifyAll();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
