/*
 * Singleton that sets up the serial radio device and passes its correction data to the GNSS
 * receiver. setRadioDeviceInfo fills the shared content, connectRadioDevice builds and connects
 * from it and saves it to SPUtils, and connectLastRadioDevice replays the saved values. Radio data
 * reaches the receiver only while the network type is RADIO, which the connect listener sets, and
 * connecting also disconnects the CORS client.
 */
package com.garnovex.app.component.device;

import com.blankj.utilcode.util.SPUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.radio.RadioDeviceManager;
import com.garnovex.device.radio.command.RadioType;
import com.garnovex.device.radio.data.RadioDifferentialData;

public class GnssRadioManager {
    private static final String RADIO_PATH = "radio_device_path";
    private static final String RADIO_BAUD = "radio_device_baud";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GnssRadioManager gnssRadioManager;

    private RadioDifferentialData differentialData;

    /**
     * Shared content reused for every connect; setRadioDeviceInfo writes into it and
     * connectRadioDevice passes it to the builder.
     */
    private BaseDeviceContent mDeviceContent;
    private GnssRadioManager(){
        mDeviceContent = new BaseDeviceContent();

        initListener();
    }
    public static GnssRadioManager getInstance() {
        if (gnssRadioManager == null) {
            synchronized (CorsManager.class) {
                if (gnssRadioManager == null) {
                    gnssRadioManager = new GnssRadioManager();
                }
            }
        }
        return gnssRadioManager;
    }

    /**
     * Runs on each change of the radio's differential data and forwards it only when a receiver
     * with a supported link is connected and RADIO is the active network type, so radio data is
     * dropped while CORS is in use.
     */
    Data.OnDataChangedListener onDifferentialDataChangedListener = new Data.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            Gnss gnss = GnssDeviceUtils.getGnssWithDiffServices();
            if (differentialData.radioDifferData != null) {
                if (gnss != null) {
                    if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.RADIO.ordinal()) {
                        gnss.sendDifferentialData(differentialData.radioDifferData);
                    }
                }
            }
        }
    };

    /**
     * Registered once, from the constructor, and kept registered; close removes only the device
     * event listener.
     */
    private void initListener() {
        differentialData = RadioDeviceManager.radioDevice.getRadioDifferentialData();
        differentialData.registerOnDataChangedListener(onDifferentialDataChangedListener);
    }

    /**
     * On connect it makes RADIO the active correction source and disconnects CORS, so only one
     * source feeds the receiver.
     */
    private DeviceEventListener radioDeviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int code, Object... args) {
            if (event == DeviceEvent.DEVICE_CONNECTED) {
                DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.RADIO.ordinal());
                CorsManager.GetInstance().disconnect();
            }
        }
    };

    private void saveLastConnectConfig(){
        // The radio_-prefixed content keys are saved here; connectLastRadioDevice reads them back
        // with an empty path, baud 0 and RadioType.NONE as defaults.
        SPUtils.getInstance().put(RADIO_PATH, mDeviceContent.get("radio_device_serial_port_path", ""));
        SPUtils.getInstance().put(RADIO_BAUD, mDeviceContent.get("radio_device_serial_port_baud", 0));
        SPUtils.getInstance().put("radio_device_type", mDeviceContent.get("radio_device_type", RadioType.NONE).name());
    }

    public void close() {
        if (RadioDeviceManager.radioDevice.isConnected()) {
            RadioDeviceManager.radioDevice.disconnect();
        }
        RadioDeviceManager.radioDevice.unRegisterEventListener(radioDeviceEventListener);
    }

    /**
     * RadioType.valueOf throws if the saved type name does not match an enum constant.
     */
    public void connectLastRadioDevice(){
        setRadioDeviceInfo(SPUtils.getInstance().getString(RADIO_PATH, ""),
                SPUtils.getInstance().getInt(RADIO_BAUD,0),
                RadioType.valueOf(SPUtils.getInstance().getString("radio_device_type", RadioType.NONE.name())));
        connectRadioDevice();
    }

    public void connectRadioDevice(){
        DeviceManager.Builder builder = new DeviceManager.Builder()
                .content(mDeviceContent)
                .brand("South")
                .productType("")
                .deviceType(DeviceType.Radio)
                .dataLink(DeviceType.SerialPort);
        RadioDeviceManager.radioDevice.setBuilder(builder);
        // The config is saved before connect is called, so a failed connection still leaves these
        // values for the next connectLastRadioDevice.
        saveLastConnectConfig();
        // The event listener is registered on every connect call.
        RadioDeviceManager.radioDevice.registerEventListener(radioDeviceEventListener);
        RadioDeviceManager.radioDevice.connect();
    }

    public void disconnectRadioDevice(){
        if(RadioDeviceManager.radioDevice.isConnected()){
            RadioDeviceManager.radioDevice.disconnect();
        }
    }

    public boolean isRadioDeviceConnected() {
        return RadioDeviceManager.radioDevice.isConnected();
    }

    /**
     * 设置数传电台设备
     * @param comPath
     * @param baudRate
     * @param radioType
     */
    public void setRadioDeviceInfo(String comPath, int baudRate, RadioType radioType) {
        // Path and baud are stored under both the radio_ keys, which saveLastConnectConfig reads,
        // and the SERIALPORT_ keys used for the serial link.
        mDeviceContent.put("radio_device_serial_port_path", comPath);
        mDeviceContent.put("radio_device_serial_port_baud", baudRate);
        mDeviceContent.put("SERIALPORT_PATH", comPath);
        mDeviceContent.put("SERIALPORT_BAUD", baudRate);
        mDeviceContent.put("radio_device_type", radioType);

        // Any open connection is closed so that the new settings apply at the next
        // connectRadioDevice.
        disconnectRadioDevice();
    }
}
