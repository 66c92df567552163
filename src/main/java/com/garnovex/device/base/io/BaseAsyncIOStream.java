package com.garnovex.device.base.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A byte stream with its own read thread and write thread. Subclasses open the real connection in
 * init(), set mInputStream and mOutputStream, and report the result through mStatusCallback. The
 * read thread hands the open input stream to mReadWriteCallback.read until the stream closes;
 * sendData hands each buffer to mReadWriteCallback.write on a single writer thread, so writes keep
 * their order and never run on the caller's thread.
 */
public abstract class BaseAsyncIOStream {
    public interface Event {
        void onEvent();
    }

    public interface StatusCallback {
        void onInit();

        void onInitFailed(String err);
    }

    public interface ReadWriteCallBack {
        void read(InputStream is);

        void write(OutputStream os, byte[] data);

        void read(byte[] data);
    }

    protected static final ExecutorService sExecutorService = Executors.newCachedThreadPool();

    protected final Object mLocker = new Object();
    protected final Object mInputStreamLocker = new Object();
    protected final Object mOutputStreamLocker = new Object();

    protected volatile InputStream mInputStream;
    protected volatile OutputStream mOutputStream;
    protected StatusCallback mStatusCallback;
    protected ReadWriteCallBack mReadWriteCallback;
    protected Thread mReadThread;
    protected volatile boolean mClosedFlag = true;

    private volatile boolean mEnableRead = true;
    private final Map<Integer, Event> mEvents = new HashMap<>();
    private ExecutorService mWriteExecutor;

    /**
     * Starts the read thread. Subclasses call this first and then open their connection.
     */
    public void init() {
        mClosedFlag = false;
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        mReadThread = new ReadThread();
        mReadThread.start();
    }

    public synchronized void close() {
        mClosedFlag = true;
        if (mWriteExecutor != null) {
            mWriteExecutor.shutdown();
            mWriteExecutor = null;
        }
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        synchronized (mInputStreamLocker) {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mInputStream = null;
            }
        }
        synchronized (mOutputStreamLocker) {
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutputStream = null;
            }
        }
    }

    public boolean isOpen() {
        return !mClosedFlag;
    }

    public void sendData(byte[] data) {
        if (data == null || mReadWriteCallback == null) {
            return;
        }
        synchronized (this) {
            if (mWriteExecutor == null) {
                mWriteExecutor = Executors.newSingleThreadExecutor();
            }
            mWriteExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (mOutputStreamLocker) {
                        OutputStream os = mOutputStream;
                        if (os != null) {
                            mReadWriteCallback.write(os, data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the event registered under the code; nothing is reported once the stream is closed.
     */
    public void postEvent(int code) {
        Event event;
        synchronized (mEvents) {
            event = mEvents.get(code);
        }
        if (event != null && !mClosedFlag) {
            event.onEvent();
        }
    }

    public void registerEvent(int code, Event event) {
        synchronized (mEvents) {
            mEvents.put(code, event);
        }
    }

    public void setStatusCallBack(StatusCallback callback) {
        mStatusCallback = callback;
    }

    public void setReadWriteCallBack(ReadWriteCallBack callBack) {
        mReadWriteCallback = callBack;
    }

    public void setEnableRead(boolean enableRead) {
        mEnableRead = enableRead;
    }

    /**
     * Waits for the subclass to open its input stream, then reads until the stream stops being
     * open. The first failed isOpen() ends the thread, so a lost link is reported once.
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted() && !mClosedFlag) {
                InputStream is = mInputStream;
                try {
                    if (is == null || mReadWriteCallback == null || !mEnableRead) {
                        Thread.sleep(20);
                        continue;
                    }
                    if (!isOpen()) {
                        break;
                    }
                    mReadWriteCallback.read(is);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
