/*
 * Backs a screen that connects the shared RTK GNSS device over a serial port. The constructor
 * publishes the serial device paths and the baud choices from a string array resource. When the
 * shared device is already connected over serial, it also publishes the path and baud stored in
 * that device's content. connectDevice installs a serial GNSS builder on DeviceManager.rtkDevice
 * and connects, and deviceEventListener forwards every device event to eventLiveData. The listener
 * is registered when a connection is made, or at construction if one is already under way, and is
 * removed in onCleared.
 */
package com.garnovex.app.component.device.viewmodel;

import android.app.Application;

import android_serialport_api.SerialPortFinder;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.test.R;
import com.garnovex.utils.content.MapContentProvider;

import java.util.Arrays;
import java.util.List;

public class ConnectSerialPortFragmentViewModel extends AndroidViewModel {
    private MutableLiveData<DeviceEvent> eventLiveData = new MutableLiveData<>();
    private MutableLiveData<List<String>> serialPortPathList = new MutableLiveData<>();
    private MutableLiveData<List<String>> serialPortBaudList = new MutableLiveData<>();

    private MutableLiveData<String> selectedPath = new MutableLiveData<>();
    private MutableLiveData<String> selectedBaud = new MutableLiveData<>();
    /**
     * Set when this model attached to a connection that was already in progress; while true, a
     * DEVICE_CONNECTED event skips initDevice, and a failed connect or a disconnect clears it
     * again.
     */
    private boolean isAutoConnect = false;

    public ConnectSerialPortFragmentViewModel(@NonNull Application application) {
        super(application);
        // Attach to a connection started elsewhere so its events still reach eventLiveData; if it
        // is still connecting, the outcome is treated as automatic and initDevice will not be
        // repeated.
        if (DeviceManager.rtkDevice.isConnecting() || isDeviceConnect()) {
            if (DeviceManager.rtkDevice.isConnecting()) {
                setAutoConnect(true);
            }
            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        }

        SerialPortFinder serialPortUtilsInstance = new SerialPortFinder();
        String[] strSerialPortPathList = serialPortUtilsInstance.getAllDevicesPath();


        String[] strSerialPortBaudList = getApplication().getResources().getStringArray(R.array.sthlib_app_serial_port_baud);


        // postValue delivers the lists asynchronously on the main thread, so observers see them
        // shortly after construction rather than at once.
        serialPortPathList.postValue(Arrays.asList(strSerialPortPathList));
        serialPortBaudList.postValue(Arrays.asList(strSerialPortBaudList));

        // The selection is prefilled only for a live serial link; the content falls back to an
        // empty path and 38400 baud when those keys are absent, and the baud is published as a
        // string to match the resource list.
        if (isDeviceConnect() && DeviceManager.rtkDevice.getDataLinkType() == DeviceType.SerialPort) {
            Gnss gnss = (Gnss) DeviceManager.rtkDevice.getDeviceAPI();
            if (gnss != null) {
                String strSelectedPath = gnss.getContent().get("SERIALPORT_PATH", "");
                int intSelectedBaud = gnss.getContent().get("SERIALPORT_BAUD", 38400);

                selectedPath.postValue(strSelectedPath);
                selectedBaud.postValue(String.valueOf(intSelectedBaud));
            }
        }
    }

    /**
     * On DEVICE_CONNECTED it tells DeviceServices the device changed and runs initDevice unless
     * the connect was automatic; a connect failure or a disconnect resets isAutoConnect; every
     * event, whatever its kind, is then posted for the UI.
     */
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo di, String info, int param, Object... args) {
            if (event == DeviceEvent.DEVICE_CONNECTED) {
                DeviceServices.getInstance().notifyDeviceChanged(DeviceManager.rtkDevice);
                if (!isAutoConnect) {
                    DeviceManager.rtkDevice.getAPI().initDevice();
                }
            } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED || event == DeviceEvent.DEVICE_DISCONNECTED) {
                setAutoConnect(false);
            }
            eventLiveData.postValue(event);
        }
    };

    /**
     * The chosen path and baud go into the content that the builder carries, and that content is
     * where the constructor reads them back on a later visit. The builder define is also stored in
     * DeviceManager.rtkDeviceBuilderDefine, which DeviceConnectViewModel reads to restore brand
     * and data link. The listener is registered before connect so the connect result is not
     * missed.
     */
    public void connectDevice(DeviceManager.DeviceBuilderDefine builderDefine, String strSelectedPath, int intSelectedBaud) {
        MapContentProvider provider = new MapContentProvider();
        provider.putInt("NMEA_PARSE_TYPE", 0x0A);
        BaseDeviceContent content = new GpsDefaultContent(provider);
        GnssDeviceUtils.setBaseProviderDeviceContent(content);

        content.put("SERIALPORT_PATH", strSelectedPath);
        content.put("SERIALPORT_BAUD", intSelectedBaud);

        DeviceManager.Builder builder = new DeviceManager.Builder()
                .content(content)
                .deviceBuilderDefine(builderDefine)
                .brand("South")
                .deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.SerialPort);
        DeviceManager.rtkDevice.setBuilder(builder);
        DeviceManager.rtkDeviceBuilderDefine = builderDefine;
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.connect();
    }

    /**
     * A no-op unless connected; the resulting DEVICE_DISCONNECTED reaches the UI through the
     * listener, not through a return value.
     */
    public void disconnectDevice() {
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
        }
    }

    public boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The device is shared and outlives this model, so the listener must be removed or it
        // would keep posting into a cleared model.
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
    }

    public LiveData<DeviceEvent> getEventLiveData() {
        return eventLiveData;
    }

    public LiveData<List<String>> getSerialPortPathList() {
        return serialPortPathList;
    }

    public LiveData<List<String>> getSerialPortBaudList() {
        return serialPortBaudList;
    }

    public LiveData<String> getSelectedPath() {
        return selectedPath;
    }

    public LiveData<String> getSelectedBaud() {
        return selectedBaud;
    }


    public void setAutoConnect(boolean enable) {
        isAutoConnect = enable;
    }

}
