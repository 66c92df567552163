/*
 * Drives the shared RTK device over the phone's local GPS data link. The constructor re-attaches
 * the event listener if the device is already connecting or connected. connectOrDisConnectDevice
 * either disconnects a connected device or builds GPS content from the application context and
 * connects. The listener forwards every event to eventLiveData, and on connect it calls initDevice
 * unless the connection was already underway at creation.
 */
package com.garnovex.app.component.device.viewmodel;

import android.app.Application;
import android.content.Context;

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
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class ConnectGPSFragmentViewModel extends AndroidViewModel {
    private MutableLiveData<DeviceEvent> eventLiveData = new MutableLiveData<>();
    /**
     * True only when the device was connecting as this view model was created. It then suppresses
     * initDevice on the resulting DEVICE_CONNECTED event. Failure and disconnect clear it.
     */
    private boolean isAutoConnect = false;
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo info, String s, int i, Object... objects) {
            if (event == DeviceEvent.DEVICE_CONNECTED) {
                DeviceServices.getInstance().notifyDeviceChanged(DeviceManager.rtkDevice);
                if (!isAutoConnect) {
                    DeviceManager.rtkDevice.getAPI().initDevice();
                }
            } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED) {
                setAutoConnect(false);
            } else if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                setAutoConnect(false);
            }

            eventLiveData.postValue(event);

        }
    };


    public ConnectGPSFragmentViewModel(Application application) {
        super(application);

        // An idle device is registered later, in connectOrDisConnectDevice, just before connect().
        if (DeviceManager.rtkDevice.isConnecting() || isDeviceConnect()) {
            if (DeviceManager.rtkDevice.isConnecting()) {
                setAutoConnect(true);
            }
            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        }
    }

    public LiveData<DeviceEvent> getEventLiveData() {
        return eventLiveData;
    }

    public void connectOrDisConnectDevice(DeviceManager.DeviceBuilderDefine rtkDeviceBuilderDefine) {

        // Acts as a toggle: a connected device is only disconnected.
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
            return;
        }

        // Carries the application context, not an activity context, so the content does not hold
        // onto a screen.
        MapContentProvider content = new MapContentProvider();
        Context context = getApplication().getApplicationContext();
        content.putObject("context", context);
        content.putInt("NMEA_PARSE_TYPE", 10);

        GpsDefaultContent provider = new GpsDefaultContent(content);
        // The same provider is set as the base content here and passed to the builder below.
        GnssDeviceUtils.setBaseProviderDeviceContent(provider);

        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder()
                .content(provider)
                .deviceBuilderDefine(rtkDeviceBuilderDefine)
                .brand("South")
                .deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.LocalGps));
        // Stored in DeviceManager's shared static field, next to the builder just set on the
        // device.
        DeviceManager.rtkDeviceBuilderDefine = rtkDeviceBuilderDefine;
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.connect();
    }

    public boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregisters only. The device itself stays connected after the screen's view model is
        // cleared.
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
    }

    /**
     * set auto connect
     *
     * @param autoConnect if device was connecting or connect when fragment was create, set true, else set false
     */
    public void setAutoConnect(boolean autoConnect) {
        isAutoConnect = autoConnect;
    }

}
