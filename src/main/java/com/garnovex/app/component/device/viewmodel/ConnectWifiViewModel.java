/*
 * Backs a screen that connects the shared RTK GNSS device over WLAN and shows the current Wi-Fi
 * SSID. connectOrDisConnectDevice toggles the connection. When already connected it disconnects.
 * Otherwise it builds GNSS content with a fixed host and port, sets 30-second connection waits,
 * installs the builder on DeviceManager.rtkDevice, registers the listener and connects. Event
 * handling and the isAutoConnect rule match the serial view model: the constructor attaches to a
 * connection already under way, and onCleared detaches.
 */
package com.garnovex.app.component.device.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.NetworkUtils;
import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.GlobalDeviceContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class ConnectWifiViewModel extends ViewModel {
    private MutableLiveData<DeviceEvent> eventLiveData = new MutableLiveData<>();
    private MutableLiveData<String> connectedSSID = new MutableLiveData<>();
    /**
     * True while attached to a connection already in progress at construction, so that connect
     * does not trigger initDevice a second time.
     */
    private boolean isAutoConnect = false;

    public ConnectWifiViewModel() {
        if (DeviceManager.rtkDevice.isConnecting() || isDeviceConnect()) {
            if (DeviceManager.rtkDevice.isConnecting()) {
                setAutoConnect(true);
            }
            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        }
        updateConnectedSSID();
    }

    /**
     * Package-private listener; it notifies DeviceServices and initializes on connect unless the
     * connect was automatic, resets isAutoConnect on failure or disconnect, and posts each event.
     */
    DeviceEventListener deviceEventListener = new DeviceEventListener() {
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

    public void connectOrDisConnectDevice(DeviceManager.DeviceBuilderDefine builderDefine) {
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
            // The disconnect result arrives later as DEVICE_DISCONNECTED through the listener,
            // which also clears isAutoConnect.
            return;
        } else {
            MapContentProvider provider = new MapContentProvider();
            provider.putString("host", "10.1.1.1");
            provider.putInt("port", 65432);
            // 30 * 1000L is 30000 ms, that is, 30 seconds, for both the general and the socket
            // wait; these are set through static setters on GlobalDeviceContent rather than on
            // this connection's content.
            GlobalDeviceContent.setMaxConnectionWaitingTime(30 * 1000L);
            GlobalDeviceContent.setSocketMaxConnectionWaitingTime(30 * 1000L);
            GpsDefaultContent content = new GpsDefaultContent(provider);
            GnssDeviceUtils.setBaseProviderDeviceContent(content);

            DeviceManager.Builder builder = new DeviceManager.Builder()
                    .content(content)
                    .deviceBuilderDefine(builderDefine)
                    .brand("South")
                    .deviceType(DeviceType.Gnss)
                    .dataLink(DeviceType.WLAN);
            DeviceManager.rtkDevice.setBuilder(builder);
            // Saved so DeviceConnectViewModel can restore the brand and WLAN data link on its next
            // init.
            DeviceManager.rtkDeviceBuilderDefine = builderDefine;
            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
            DeviceManager.rtkDevice.connect();
        }
    }

    public boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
    }

    public LiveData<DeviceEvent> getEventLiveData() {
        return eventLiveData;
    }

    public LiveData<String> getConnectedSSID() {
        return connectedSSID;
    }


    public void setAutoConnect(boolean enable) {
        isAutoConnect = enable;
    }

    public void updateConnectedSSID() {
        // Reads the SSID at call time only; callers must call this again after the Wi-Fi network
        // changes for the LiveData to follow.
        connectedSSID.postValue(NetworkUtils.getSSID());
    }
}
