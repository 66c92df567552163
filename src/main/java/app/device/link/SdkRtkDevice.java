/*
 * Bluetooth link that hands the connection to an SDK. connect checks the stored device info,
 * starts an SDK Bluetooth connect with eventListener, and registers dataParser so raw bytes reach
 * receiverCallback. eventListener turns SDK connect, failure and disconnect events into
 * ConnectionListener calls. On connect it also turns off SDK auto-connect, initializes the device
 * and registers one shared static location listener. That static listener outlives instances and
 * is removed by a disconnect event or by stopSdkListening.
 */
package app.device.link;

import android.util.Log;

import com.garnovex.app.component.device.config.NetworkManager;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.util.GnssDeviceConnectUtil;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.location.GnssDeviceLocationListener;
import com.melvilor.software.setting.SoftwareSettings;

public class SdkRtkDevice extends BaseLinkDevice {

    /**
     * Static, so every instance and stopSdkListening see the same registration; null means none is
     * registered.
     */
    private static GnssDeviceLocationListener sdkListener;

    public static void stopSdkListening() {
        if (sdkListener != null) {
            // Only for an output interval below 1000 ms are five commands sent before
            // unregistering: one setting switched off, GGA set from the interval in seconds, and
            // GST, GSA and ZDA set to 1. Example: 200 ms gives 200 / 1000.0 = 0.2 for GGA.
            if(SoftwareSettings.getInstance().getOutputInterval() < 1000)
            {
                RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICPST", "OFF"));
                RTKSendCommand.sendCMD(new RTKCommand("GNSS.NMEA.GGA", StringUtils2.formatNumber(SoftwareSettings.getInstance().getOutputInterval() / 1000.0)));
                RTKSendCommand.sendCMD(new RTKCommand("GNSS.NMEA.GST", "1"));
                RTKSendCommand.sendCMD(new RTKCommand("GNSS.NMEA.GSA", "1"));
                RTKSendCommand.sendCMD(new RTKCommand("GNSS.NMEA.ZDA", "1"));
            }

            SdkServiceApi.unRegisterListener(sdkListener);
            sdkListener = null;
        }
    }

    public static boolean isSdkListening() {
        return (sdkListener != null);
    }

    /**
     * Only the three connection events are handled; other SDK events are ignored.
     */
    protected DeviceEventListener eventListener= new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String msg, int func, Object... params) {

            if (deviceEvent == DeviceEvent.DEVICE_CONNECT_FAILED) {
                if (connectionListener != null) {
                    connectionListener.onConnectResult(false);
                }
            } else if (deviceEvent == DeviceEvent.DEVICE_CONNECTED) {
                if (connectionListener != null) {
                    connectionListener.onConnectResult(true);
                }

                NetworkManager.getInstance().getConfig().setAutoConnect(false);

                DeviceManager.rtkDevice.getAPI().initDevice();

                // The null check stops repeated connected events from registering a second
                // listener.
                if (sdkListener == null) {
                    sdkListener = new GnssDeviceLocationListener();
                    SdkServiceApi.registerListener(sdkListener);
                }
            } else if (deviceEvent == DeviceEvent.DEVICE_DISCONNECTED) {
                if (connectionListener != null) {
                    connectionListener.onDisconnected();
                }

                if (sdkListener != null) {
                    SdkServiceApi.unRegisterListener(sdkListener);
                    sdkListener = null;
                }
            }
        }
    };

    /**
     * Passes each block through unchanged; getData has no decoded result and returns null.
     */
    private Parser dataParser = new Parser() {
        @Override
        public void parse(byte[] bytes, int length) {
            if (receiverCallback != null) {
                receiverCallback.onReceiverCallBack(length, bytes);
            }
        }

        @Override
        public Data getData() {
            return null;
        }
    };

    String deviceName = "";
    String deviceAddress = "";

    @Override
    public void connect() {
        // Without a stored address, getDeviceInfo is empty and connect fails at once with a
        // synchronous false result.
        if (getDeviceInfo().isEmpty()) {
            if (connectionListener != null) {
                connectionListener.onConnectResult(false);
            }
            return;
        }

        connectBluetooth();

        // The parser is registered right after the connect call starts, without waiting for the
        // connected event.
        DeviceManager.rtkDevice.getDataLinkDevice().registerParser(dataParser);
    }

    @Override
    public void disconnect() {
        // Exceptions while unregistering are swallowed so disconnect always finishes; the static
        // location listener is not removed here.
        GnssDeviceConnectUtil.disconnectDevice();

        try {
            DeviceManager.rtkDevice.getDataLinkDevice().unRegisterParser(dataParser);
            DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        } catch (Exception ignored) { }
    }

    @Override
    public String getDeviceInfo() {
        if (deviceAddress.isEmpty()) {
            return "";
        }

        return StringUtils2.format("%s|%s", deviceName, deviceAddress);
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.BLUETOOTH_SOUTH_SDK;
    }

    @Override
    public boolean isConnected() {
        return DeviceManager.rtkDevice.isConnected();
    }

    @Override
    public boolean sendBytes(int length, byte[] buffer) {
        if (!isConnected()) {
            return false;
        }

        return DeviceManager.rtkDevice.sendData(buffer, length);
    }

    @Override
    public boolean sendCommand(String command) {
        if (!isConnected()) {
            return false;
        }

        Log.d("debugd", "sendData: " + command);

        RTKSendCommand.sendCommand(command);
        return true;
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        // Exactly two fields are needed. "|addr" splits into two fields and is accepted with an
        // empty name. "name|" splits into one field, and three fields also fail; either case
        // returns false and keeps the old values.
        String[] arrayInfo = strInfo.split("\\|");
        if (arrayInfo.length == 2) {
            deviceName = arrayInfo[0];
            deviceAddress = arrayInfo[1];
            return true;
        }

        return false;
    }

    protected void connectBluetooth() {
        GnssDeviceConnectUtil.connectBluetoothDevice(deviceAddress, null, eventListener);
    }
}
