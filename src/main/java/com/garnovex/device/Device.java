/*
 * Models a connectable device that may sit on a lower data link device, forming a chain; connect,
 * disconnect, destroy, sendData and the timeout setting pass down that chain. One static thread
 * polls every constructed device every 50 ms to time out stalled attempts, promote
 * CONNECT_PREPARED to CONNECTED and start auto reconnects. setDataLink puts a listener on the
 * lower device, so its connect and disconnect events move this device's status and are forwarded.
 * Events run on a handler bound to the bottom device's HandlerThread, or on the main looper before
 * one exists, and each delivery iterates a copy of the listener list.
 */
package com.garnovex.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.base.content.GlobalDeviceContent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class Device {
    /**
     * Bridges a lower data link's events into the device above it; setDataLink registers one
     * instance per upper device.
     */
    private static class DataLinkAdaptorListener implements DeviceEventListener {
        Device mAdaptor;

        public DataLinkAdaptorListener(Device adaptor) {
            mAdaptor = adaptor;
        }

        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int func, Object... params) {
            // Events are dropped while the upper device is UNCONNECTED, so link events arriving
            // after it gave up, or before it ever connected, change nothing.
            if (mAdaptor.connectionStatus() != ConnectionStatus.UNCONNECTED) {
                switch (event) {
                    // 数据链路连接成功后，准备连接设备
                    case DEVICE_CONNECTED:
                        // Not forwarded here; the poll thread sees CONNECT_PREPARED on its next
                        // pass and turns it into CONNECTED with its own event.
                        mAdaptor.setConnectionStatus(ConnectionStatus.CONNECT_PREPARED);
                        break;
                    case DEVICE_DISCONNECTED: {
                        mAdaptor.setConnectionStatus(ConnectionStatus.UNCONNECTED);
                        // Passing null info makes the upper device's notifyDeviceEvent report its
                        // own DeviceInfo to listeners.
                        mAdaptor.notifyDeviceEvent(event, null, msg, func, params);
                        break;
                    }
                    default:
                        // Any other event that DeviceUtil counts as a disconnect also drops the
                        // upper device, and then it is forwarded like the rest.
                        if (DeviceUtil.isDisconnectEvent(event)) {
                            mAdaptor.setConnectionStatus(ConnectionStatus.UNCONNECTED);
                        }
                        mAdaptor.notifyDeviceEvent(event, null, msg, func,params);
                        break;
                }
            }
        }
    }

    /**
     * Parcelled as its ordinal and read back by index, so reordering or inserting constants
     * changes the meaning of parcels already written.
     */
    public enum ConnectionStatus implements Parcelable {
        CONNECTING,
        CONNECT_PREPARED,
        CONNECTED,
        UNCONNECTED,
        DESTROYED;

        public static final Creator<ConnectionStatus> CREATOR = new Creator<ConnectionStatus>() {
            @Override
            public ConnectionStatus createFromParcel(Parcel in) {
                return ConnectionStatus.values()[in.readInt()];
            }

            @Override
            public ConnectionStatus[] newArray(int size) {
                return new ConnectionStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }
    }

    /**
     * 监听连接状态的线程
     */
    private static class StatusListenThread extends Thread {
        // 所有需要被监听设备连接状况的设备
        Set<Device> devices = new HashSet<>();
        /**
         * Destroyed devices are gathered here during the scan and removed afterwards, because
         * removing from the HashSet while iterating it would throw
         * ConcurrentModificationException.
         */
        List<Device> removed = new ArrayList<>();

        public void listen(Device device) {
            if (device != null && !devices.contains(device)) {
                devices.add(device);
            }
        }

        public void unListen(Device device) {
            if (device != null && devices.contains(device)) {
                devices.remove(device);
            }
        }

        @Override
        public void run() {
            super.run();
            while (!this.isInterrupted()) {
                try {
                    // 50 ms sets the resolution of timeouts and reconnect checks; for example, a
                    // 3000 ms timeout fires up to about 50 ms late, plus the time the scan takes.
                    Thread.sleep(50);
                    // 监听设备连接状况，如果连接超时则回调超时
                    synchronized (statusListenThread) {
                        for (Device device : devices) {
                            ConnectionStatus status = device.connectionStatus();
                            // A subclass returning false skips timeouts, promotion and reconnects,
                            // but is still dropped from the set once destroyed.
                            if (device.shouldListenStatus()) {
                                // 连接过程中检测连接状况
                                if (status == ConnectionStatus.CONNECTING) {
                                    // Timeout counts from the connect() call; for example, started
                                    // at t=1000 with a 5000 ms limit, the first pass after t=6000
                                    // fails the attempt and disconnects the bottom link if it is
                                    // up.
                                    if ((System.currentTimeMillis() - device.mConnectStartTime) > device.mMaxConnectionWaitingTime) {
                                        device.setConnectionStatus(ConnectionStatus.UNCONNECTED);
                                        device.notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED, null, "OVER TIME");
                                        Device dataLink = device.getDataLinkDevice();
                                        if (dataLink != null && dataLink.isConnected()) {
                                            dataLink.disconnect();
                                        }
                                        // Skips the reconnect check on this pass; the posted
                                        // DISCONNECTED event then stamps mLastDisconnectTime, and
                                        // the reconnect interval is measured from that stamp.
                                        continue;
                                    }
                                    // 数据链路已经建立尝试连接设备
                                } else if (status == ConnectionStatus.CONNECT_PREPARED) {
                                    // getDataLinkDevice gives the bottom of the chain, or the
                                    // device itself when it has no link. Trace for a device with
                                    // no link: dataLink is itself and isConnected is false while
                                    // in CONNECT_PREPARED, so unless timed out it reaches the
                                    // isDataLink branch and becomes CONNECTED. For a device above
                                    // a link, an unconnected bottom at this stage fails the
                                    // attempt at once.
                                    Device dataLink = device.getDataLinkDevice();
                                    // 连接过程中检测连接状况
                                    if (dataLink != null && !dataLink.isConnected()) {
                                        if ((System.currentTimeMillis() - device.mConnectStartTime) > device.mMaxConnectionWaitingTime) {
                                            device.setConnectionStatus(ConnectionStatus.UNCONNECTED);
                                            device.notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED, null, "OVER TIME");
                                            dataLink.disconnect();
                                            continue;
                                        } else if (!device.isDataLink()) {
                                            device.setConnectionStatus(ConnectionStatus.UNCONNECTED);
                                            device.notifyDeviceEvent(DeviceEvent.DEVICE_CONNECT_FAILED, null, "DEVICE CONNECT FAILED");
                                        } else {
                                            device.setConnectionStatus(ConnectionStatus.CONNECTED);
                                            device.notifyDeviceEvent(DeviceEvent.DEVICE_CONNECTED, null, "DEVICE CONNECTED");
                                        }
                                    } else {
                                        // The bottom link is up, so preparation is complete.
                                        device.setConnectionStatus(ConnectionStatus.CONNECTED);
                                        device.notifyDeviceEvent(DeviceEvent.DEVICE_CONNECTED, null, "DEVICE CONNECTED");
                                    }
                                }

                                // Re-read because the branches above may have just set
                                // UNCONNECTED, which lets a failed attempt schedule a reconnect on
                                // this same pass.
                                status = device.connectionStatus();
                                if (status == ConnectionStatus.UNCONNECTED && device.isAutoReConnectEnabled()) {
                                    // Example: with a 3000 ms interval and the last disconnect at
                                    // t=10000, the first pass after t=13000 retries; stamping the
                                    // time here spaces later retries by the interval even when no
                                    // DISCONNECTED event follows.
                                    if ((System.currentTimeMillis() - device.mLastDisconnectTime) > device.getAutoReConnectIntervalMilli()) {
                                        device.mLastDisconnectTime = System.currentTimeMillis();
                                        // Set before connect() so START_CONNECT and the later
                                        // result events carry func 1.
                                        device.mConnectByAutoConnectFlag = true;
                                        // Passes the current settings back, so connect(boolean,
                                        // long) re-applies them rather than changing them.
                                        device.connect(device.mAutoReConnect, device.mReConnectIntervalMilli);
                                    }
                                }
                            }

                            if (status == ConnectionStatus.DESTROYED) {
                                if (!removed.contains(device))
                                    removed.add(device);
                            }
                        }
                        for (Device device : removed) {
                            unListen(device);
                        }
                        removed.clear();
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Starts when the class loads and watches every Device built after that.
     */
    private static final StatusListenThread statusListenThread = new StatusListenThread();

    static {
        statusListenThread.start();
    }

    /**
     * Stamped when a DISCONNECTED event is delivered and when an auto reconnect starts; the poll
     * thread measures the reconnect interval from it.
     */
    protected long mLastDisconnectTime;

    /**
     * Changes and snapshots lock the list itself, which is the monitor
     * Collections.synchronizedList uses internally.
     */
    protected final List<DeviceEventListener> mDeviceEventListenerList = Collections.synchronizedList(new LinkedList<DeviceEventListener>());

    protected final List<Parser> mParserList = Collections.synchronizedList(new LinkedList<Parser>());
    protected final List<Parser> mSendDataParserList = Collections.synchronizedList(new LinkedList<Parser>());
    protected ConnectionStatus mConnectionStatus = ConnectionStatus.UNCONNECTED;
    /**
     * Starts at the global limit, and setMaxConnectionWaitingTime can only lower it.
     */
    protected long mMaxConnectionWaitingTime = GlobalDeviceContent.getMaxConnectionWaitingTime();
    protected Handler mEventHandler = null;

    protected Device mDataLink = null;
    private HandlerThread mEventHandlerThread = null;
    /**
     * Set by connect(); the CONNECTING and CONNECT_PREPARED timeouts both count from it.
     */
    private long mConnectStartTime = 0;
    private boolean mAutoReConnect = false;
    private long mReConnectIntervalMilli = 3000;
    private DeviceEventListener mDataLinkAdaptorListener;

    // 是否通过自动重连标识
    private boolean mConnectByAutoConnectFlag = false;

    public Device() {
        // Locks the thread object because the poll loop iterates its set under the same lock.
        synchronized (statusListenThread) {
            statusListenThread.listen(this);
        }
    }

    protected boolean shouldListenStatus() {
        return true;
    }

    /**
     * 检测连接参数合法性
     * <br>在具体的Device中重写本函数
     */
    public boolean validateConnectParameters() {
        // A false result makes connect() log and return, leaving the status unchanged and sending
        // no event.
        return true;
    }

    public void connect() {
        if (mConnectionStatus == ConnectionStatus.DESTROYED) {
            notifyDeviceEvent(DeviceEvent.DEVICE_CONNECT_FAILED, null, "DEVICE DESTROYED");
            return;
        }

        // Another call while an attempt is running or finished does nothing, so repeated reconnect
        // calls do not restart a live connection.
        if (mConnectionStatus == ConnectionStatus.CONNECTING || mConnectionStatus == ConnectionStatus.CONNECT_PREPARED || mConnectionStatus == ConnectionStatus.CONNECTED) {
            return;
        }
        // func 1 marks a connect started by the poll thread's auto reconnect; 0 marks any other.
        int func = mConnectByAutoConnectFlag ? 1 : 0;
        if (!validateConnectParameters()) {
            Log.e("DeviceEvent", "设备(" + deviceInfo().deviceName + ")连接参数验证失败");
            return;
        }
        // The handler must exist before the first event below, so START_CONNECT and later events
        // run on the chain's event thread rather than the main looper.
        mEventHandler = getEventHandler();
        Log.e("DeviceEvent", "设备：" + deviceInfo().deviceName + " 开始连接");
        mConnectStartTime = System.currentTimeMillis();
        setConnectionStatus(ConnectionStatus.CONNECTING);
        notifyDeviceEvent(DeviceEvent.DEVICE_START_CONNECT, null, "DEVICE START CONNECT", func);
        if (mDataLink != null) {
            // The link then runs its own CONNECTING phase; its DEVICE_CONNECTED later moves this
            // device to CONNECT_PREPARED through the adaptor listener.
            mDataLink.connect();
        }
    }

    public void connect(boolean autoReconnect, long reconnectIntervalMilli) {
        connect();
        // connect() never reads these flags, so setting them afterwards still governs reconnects
        // after this attempt fails.
        setAutoReconnect(autoReconnect, reconnectIntervalMilli);
    }

    public ConnectionStatus connectionStatus() {
        return mConnectionStatus;
    }

    public void destroy() {
        if (connectionStatus() != ConnectionStatus.DESTROYED) {
            // Disconnects first, so a DISCONNECTED event is posted and the chain below is told
            // before the handler thread quits; quitSafely still delivers messages already due.
            disconnect();

            if (mEventHandlerThread != null) {
                mEventHandlerThread.quitSafely();
                mEventHandlerThread = null;
            }
            mEventHandler = null;
            synchronized (mDeviceEventListenerList) {
                mDeviceEventListenerList.clear();
            }
            mParserList.clear();

            if (mDataLink != null) {
                mDataLink.destroy();
            }
            // Set last; the poll thread drops the device on its next pass, and the guard above
            // turns later calls, including the one from finalize, into no-ops.
            setConnectionStatus(ConnectionStatus.DESTROYED);
        }
    }

    public DeviceInfo deviceInfo() {
        return getAPI().getDeviceInfo();
    }

    public void disconnect() {
        // Always sets UNCONNECTED and posts DISCONNECTED, even when already unconnected, then
        // disconnects the whole chain below.
        setConnectionStatus(ConnectionStatus.UNCONNECTED);
        notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED, null, "DEVICE DISCONNECTED");

        if (mDataLink != null) {
            mDataLink.disconnect();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }

    public long getAutoReConnectIntervalMilli() {
        return mReConnectIntervalMilli;
    }

    public abstract DeviceAPI getAPI();

    /**
     * Only parsers registered with this device yield data; any other parser gives null.
     */
    public Data getData(Parser parser) {
        if (mParserList.contains(parser)) {
            return parser.getData();
        }
        return null;
    }

    /**
     * Recurses to the lowest device in the chain; a device with no link returns itself, so the
     * result is never null.
     */
    public Device getDataLinkDevice() {
        if (mDataLink != null) {
            return mDataLink.getDataLinkDevice();
        }
        return this;
    }

    public DeviceInfo getDataLinkDeviceInfo() {
        Device device = getDataLinkDevice();
        if (device != null) {
            return device.getDeviceAPI().getDeviceInfo();
        }
        return null;
    }

    public DeviceType getDataLinkType() {
        if (mDataLink != null) {
            return mDataLink.getDataLinkType();
        }
        return getDeviceType();
    }

    /**
     * Unchecked cast: the type is inferred from the caller, and a mismatch throws
     * ClassCastException where the caller assigns the result.
     */
    public <T extends DeviceAPI> T getDeviceAPI() {
        return (T) getAPI();
    }

    public DeviceType getDeviceType() {
        DeviceAPI api = getAPI();
        if (api != null) {
            return api.getDeviceInfo().deviceType;
        }

        return DeviceType.None;
    }

    /**
     * Every device in a chain runs its events on the bottom device's HandlerThread. If this device
     * has no handler yet, it reuses the bottom's handler. Otherwise, or when the bottom has none,
     * it starts the bottom's thread if needed, named after this device or a fallback, and wraps a
     * new Handler around that thread's looper.
     */
    protected Handler getEventHandler() {
        Device device = getDataLinkDevice();
        Handler handler = null;
        if (mEventHandler == null) {
            handler = device.mEventHandler;
        }

        if (handler == null) {
            DeviceInfo info = getDeviceAPI().getDeviceInfo();
            String threadName = info.deviceName;
            if (TextUtils.isEmpty(threadName)) {
                threadName = "EventHandlerThread";
            }

            if (device.mEventHandlerThread == null || !device.mEventHandlerThread.isAlive()) {
                device.mEventHandlerThread = new HandlerThread(threadName);
                device.mEventHandlerThread.start();
            }

            Looper looper = device.mEventHandlerThread.getLooper();
            // Spins until the started thread hands back a looper.
            while (looper == null) {
                looper = device.mEventHandlerThread.getLooper();
            }
            handler = new Handler(looper);
        }

        return handler;
    }

    public boolean isAutoReConnectEnabled() {
        return mAutoReConnect;
    }

    /**
     * A chained device counts as connected only when every device below it is connected too.
     */
    public boolean isConnected() {
        if (mDataLink != null) {
            return mConnectionStatus == ConnectionStatus.CONNECTED && mDataLink.isConnected();
        } else {
            return mConnectionStatus == ConnectionStatus.CONNECTED;
        }
    }

    public boolean isConnecting() {
        return mConnectionStatus == ConnectionStatus.CONNECTING || mConnectionStatus == ConnectionStatus.CONNECT_PREPARED;
    }

    public boolean isDataLink() {
        // True when nothing sits below this device, meaning it is the bottom of its chain.
        return mDataLink == null;
    }

    public boolean isDestroyed() {
        return mConnectionStatus == ConnectionStatus.DESTROYED;
    }

    public boolean isUnConnected() {
        return mConnectionStatus == ConnectionStatus.UNCONNECTED;
    }

    public void notifyDeviceEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg) {
        notifyDeviceEvent(event, deviceInfo, msg, 0);
    }

    public void notifyDeviceEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int func) {
        notifyDeviceEvent(event, deviceInfo, msg, func, new Object[0]);
    }

    /**
     * The work runs on the event thread, so fields are read at delivery time rather than at the
     * call. DISCONNECTED, CONNECTED and CONNECT_FAILED replace func with the auto reconnect flag.
     * If the device is UNCONNECTED at delivery, the flag is cleared only after that, so the event
     * still reports how its attempt began.
     */
    public void notifyDeviceEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int func, Object... params) {
        post(new Runnable() {
            @Override
            public void run() {
                int innerFunc = func;
                if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                    mLastDisconnectTime = System.currentTimeMillis();
                    innerFunc = mConnectByAutoConnectFlag ? 1 : 0;
                    Log.e("DeviceEvent", "设备：" + getAPI().getDeviceInfo().deviceName + " 断开连接：" + msg);
                } else if (event == DeviceEvent.DEVICE_CONNECTED) {
                    innerFunc = mConnectByAutoConnectFlag ? 1 : 0;
                    Log.e("DeviceEvent", "设备：" + getAPI().getDeviceInfo().deviceName + " 连接成功");
                } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED) {
                    innerFunc = mConnectByAutoConnectFlag ? 1 : 0;
                }
                if (mConnectionStatus == ConnectionStatus.UNCONNECTED) {
                    mConnectByAutoConnectFlag = false;
                }

                List<DeviceEventListener> list;
                synchronized (mDeviceEventListenerList) {
                    // Copying under the lock lets listeners register or unregister from inside
                    // onEvent without breaking the iteration.
                    list = new LinkedList<>(mDeviceEventListenerList);
                }
                for (DeviceEventListener listener : list) {
                    // A null info means the event is reported as this device's own.
                    if (deviceInfo == null) {
                        listener.onEvent(event, getAPI().getDeviceInfo(), msg, innerFunc, params);
                    } else {
                        listener.onEvent(event, deviceInfo, msg, innerFunc, params);
                    }
                }
            }
        });
    }

    public void parseData(byte[] data, int len) {
        List<Parser> list;
        synchronized (mParserList) {
            // The snapshot lets a parser unregister itself during parse; only parsers whose
            // isPassed is true see the bytes.
            list = new ArrayList<>(mParserList);
        }
        for (Parser parser : list) {
            if (parser.isPassed()) {
                parser.parse(data, len);
            }
        }
    }

    public void parseSendData(byte[] data, int len) {
        for (Parser parser : mSendDataParserList) {
            if (parser.isPassed()) {
                parser.parse(data, len);
            }
        }
    }

    /**
     * Before connect() sets mEventHandler, events go to the main thread through a new main-looper
     * Handler; the result is always true.
     */
    public boolean post(Runnable runnable) {
        if (mEventHandler != null) {
            mEventHandler.post(runnable);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
        return true;
    }

    /**
     * Waits on the main looper and then hands over to post, so the runnable runs on whichever
     * handler is current when the delay ends.
     */
    public boolean postDelayed(final Runnable runnable, long delayMillis) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                post(runnable);
            }
        }, delayMillis);
    }

    public DeviceEventListener registerEventListener(DeviceEventListener listener) {
        if (listener != null) {
            if (!mDeviceEventListenerList.contains(listener)) {
                synchronized (mDeviceEventListenerList) {
                    mDeviceEventListenerList.add(listener);
                }
            }
        }
        // Returned as passed, including null, so callers can keep it for unRegisterEventListener.
        return listener;
    }

    public void registerParser(Parser parser) {
        if (parser != null) {
            if (!mParserList.contains(parser)) {
                mParserList.add(parser);
            }
        }
    }

    public void registerSendDataParser(Parser parser) {
        if (parser != null) {
            if (!mSendDataParserList.contains(parser)) {
                mSendDataParserList.add(parser);
            }
        }
    }

    public boolean sendData(byte[] buffer, int length) {
        return sendData(buffer, 0, length);
    }

    public boolean sendData(byte[] buffer) {
        return sendData(buffer, 0, buffer.length);
    }

    /**
     * Each device hands the bytes to the one below it; a device with no link returns false here
     * unless a subclass overrides this method.
     */
    public boolean sendData(byte[] buffer, int offset, int length) {
        if (mDataLink != null) {
            return mDataLink.sendData(buffer, offset, length);
        }

        return false;
    }

    /**
     * 设置自动重连标志和两次连接之间的重连间隔
     * <br>1. 自动重连标志默认为false</br>
     * <br>2. 连接间隔必须大于0
     * <br>3. 只有当自动重连标志为true并且连接时间间隔大于0时，自动重连才会打开</br>
     *
     * @param enabled        自动重连标识
     * @param intervalMillis 自动重连的间隔(单位毫秒)
     */
    public void setAutoReconnect(boolean enabled, long intervalMillis) {
        // Example: (true, 0) stores 0 and leaves auto reconnect off; (true, 2000) turns it on with
        // 2000 ms between attempts.
        mReConnectIntervalMilli = intervalMillis;
        mAutoReConnect = (intervalMillis > 0 && enabled);
    }

    protected synchronized void setConnectionStatus(ConnectionStatus status) {
        mConnectionStatus = status;
    }

    /**
     * Installs this device's single adaptor listener on the new link and destroys the old link;
     * that destroy clears the old link's listeners, which also drops the adaptor listener.
     */
    protected synchronized void setDataLink(Device adaptor) {
        Device oldLink = mDataLink;
        mDataLink = adaptor;

        if (mDataLinkAdaptorListener == null) {
            mDataLinkAdaptorListener = new DataLinkAdaptorListener(this);
        }
        if (mDataLink != null) {
            mDataLink.registerEventListener(mDataLinkAdaptorListener);
        }

        if (oldLink != null) {
            oldLink.destroy();
        }
    }

    public void setMaxConnectionWaitingTime(int timeoutMillis) {
        // Values outside 1 up to the global limit keep the current timeout; for example, with a
        // 10000 ms limit, 15000 is ignored here but still passed down the chain, where the same
        // check applies.
        if (timeoutMillis > 0
                && timeoutMillis <= GlobalDeviceContent.getMaxConnectionWaitingTime()) {
            mMaxConnectionWaitingTime = timeoutMillis;
        }

        if (mDataLink != null) {
            mDataLink.setMaxConnectionWaitingTime(timeoutMillis);
        }
    }

    public void unRegisterEventListener(DeviceEventListener listener) {
        if (listener != null) {
            synchronized (mDeviceEventListenerList) {
                mDeviceEventListenerList.remove(listener);
            }
        }
    }

    public void unRegisterParser(Parser parser) {
        if (parser != null) {
            if (mParserList.contains(parser)) {
                mParserList.remove(parser);
            }
        }
    }

    public void unRegisterSendDataParser(Parser parser) {
        if (parser != null) {
            if (mSendDataParserList.contains(parser)) {
                mSendDataParserList.remove(parser);
            }
        }
    }
}
