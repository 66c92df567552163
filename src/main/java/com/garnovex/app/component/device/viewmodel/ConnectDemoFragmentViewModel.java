/*
 * Drives the shared RTK device over a demo data link and holds the position and motion values the
 * screen shows and edits. The constructor re-attaches the event listener if the device is already
 * connecting or connected, subscribes to point-library results, and seeds B, L, H, speed and
 * azimuth from the saved demo config. connectOrDisconnectDevice toggles the connection: when it
 * connects, initContent first stores the values as BLH, converting from projected coordinates if
 * needed, then saves the config and builds the device. toBLH and toNEH switch the coordinate mode
 * and convert the shown values, and onCleared removes both listeners.
 */
package com.garnovex.app.component.device.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.config.ConnectConfigInfo;
import com.garnovex.app.component.device.config.ConnectConfigManager;
import com.garnovex.core.transform.ProjectCrsTransformUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;

import org.locationtech.jts.geom.Coordinate;

public class ConnectDemoFragmentViewModel extends AndroidViewModel {
    /**
     * Each event the listener receives is posted here after the listener has handled it.
     */
    private MutableLiveData<DeviceEvent> eventLiveData = new MutableLiveData<>();
    /**
     * Observable copy of isBLHChecked for the view. The plain field below is what the logic reads,
     * because postValue only applies its value later on the main thread.
     */
    private MutableLiveData<Boolean> isBLHCheckedLiveData = new MutableLiveData<>();
    /**
     * In BLH mode these hold latitude, longitude and height. In projected mode they hold north,
     * east and height, following the mapping in handleSelectCoordinateResult.
     */
    private MutableLiveData<Double> b_LiveData = new MutableLiveData<>();
    private MutableLiveData<Double> l_LiveData = new MutableLiveData<>();
    private MutableLiveData<Double> h_LiveData = new MutableLiveData<>();
    private MutableLiveData<Double> speedLiveData = new MutableLiveData<>();
    private MutableLiveData<Double> azimuthLiveData = new MutableLiveData<>();
    private MutableLiveData<MessageType> toastMessage = new MutableLiveData<>();
    /**
     * Set to true only when the device was already connecting as the view model was created. It
     * stops DEVICE_CONNECTED from calling initDevice on a connection that was started before this
     * view model existed.
     */
    private boolean isAutoConnect = false;
    private boolean isBLHChecked;
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo info, String s, int i, Object... objects) {
            // A failed connect or a disconnect clears the flag, so the next connect started from
            // this screen gets initDevice.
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

    private DeviceServices.OnSelectPointListener onSelectPointResultListener = new DeviceServices.OnSelectPointListener() {
        @Override
        public void onSelectResult(DeviceServices.Result result) {
            //从点库取点结果回调
            handleSelectCoordinateResult(result);
        }
    };

    public ConnectDemoFragmentViewModel(Application application) {
        super(application);
        // If the device is idle, registration is left to connectOrDisconnectDevice. An
        // already-connected device leaves the flag false.
        if (DeviceManager.rtkDevice.isConnecting() || isDeviceConnect()) {
            if (DeviceManager.rtkDevice.isConnecting()) {
                setAutoConnect(true);
            }
            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        }
        DeviceServices.getInstance().addOnSelectPointListener(onSelectPointResultListener);

        // The screen always starts in BLH mode. That matches the config, because initContent
        // always saves BLH values.
        isBLHChecked = true;
        isBLHCheckedLiveData.postValue(true);
        ConnectConfigInfo.DemoConfig demoConfig = ConnectConfigManager.getInstance().getConfig().getDemoConfig();
        b_LiveData.postValue(demoConfig.getB());
        l_LiveData.postValue(demoConfig.getL());
        h_LiveData.postValue(demoConfig.getH());
        speedLiveData.postValue(demoConfig.getSpeed());
        azimuthLiveData.postValue(demoConfig.getAzimuth());

        // Warns at once when no point-library service is present. openPointLibrary makes the same
        // check again.
        if (DeviceServices.getInstance().getSettingPointService() == null) {
            this.toastMessage.postValue(MessageType.FUNCTION_NOT_IMPLEMENTED);
        }
    }

    public LiveData<DeviceEvent> getEventLiveData() {
        return eventLiveData;
    }

    public LiveData<Boolean> getIsBLHCheckedLiveData() {
        return isBLHCheckedLiveData;
    }

    public LiveData<Double> getB_LiveData() {
        return b_LiveData;
    }

    public LiveData<Double> getL_LiveData() {
        return l_LiveData;
    }

    public LiveData<Double> getH_LiveData() {
        return h_LiveData;
    }

    public LiveData<Double> getSpeedLiveData() {
        return speedLiveData;
    }

    public LiveData<Double> getAzimuthLiveData() {
        return azimuthLiveData;
    }

    public LiveData<MessageType> getToastMessage() {
        return toastMessage;
    }

    public boolean isBLHChecked() {
        return isBLHChecked;
    }

    public enum MessageType {
        POINT_SELECT_OK, POINT_SELECT_FAIL, FUNCTION_NOT_IMPLEMENTED
    }

    /**
     * Builds the demo content from the entered values and stores the same values in the demo
     * config. Coordinate takes longitude or east as x and latitude or north as y. So in projected
     * mode, b = north and l = east become Coordinate(east, north, h), and the BLH result is read
     * back from y, x and z. Because of this, the DEMO_B/L/H keys and the config always receive BLH
     * whatever the mode.
     */
    private BaseDeviceContent initContent(double b, double l, double h, double speed, double azimuth) {
        BaseDeviceContent content = new BaseDeviceContent();
        ConnectConfigInfo.DemoConfig demoConfig = ConnectConfigManager.getInstance().getConfig().getDemoConfig();
        if (!isBLHChecked) {//xyh 转 blh
            Coordinate coordinate = new Coordinate(l, b, h);
            coordinate = ProjectCrsTransformUtils.transformxyhToBLH(coordinate);
            b = coordinate.y;
            l = coordinate.x;
            h = coordinate.z;
            demoConfig.setB(b);
            demoConfig.setL(l);
            demoConfig.setH(h);
            content.put("DEMO_B", b);
            content.put("DEMO_L", l);
            content.put("DEMO_H", h);
        } else {
            content.put("DEMO_B", b);
            content.put("DEMO_L", l);
            content.put("DEMO_H", h);
            demoConfig.setB(b);
            demoConfig.setL(l);
            demoConfig.setH(h);
        }
        content.put("DEMO_S", speed);
        content.put("DEMO_A", azimuth);
        demoConfig.setSpeed(speed);
        demoConfig.setAzimuth(azimuth);
        // The config is saved before the content is handed to GnssDeviceUtils, so the values
        // survive even if the connect later fails.
        ConnectConfigManager.getInstance().saveConfig();
        GnssDeviceUtils.setBaseProviderDeviceContent(content);
        return content;
    }

    /**
     * Acts as a toggle: a connected device is only disconnected, with nothing saved. Otherwise the
     * values are stored and a new connection is built.
     */
    public void connectOrDisconnectDevice(DeviceManager.DeviceBuilderDefine rtkDeviceBuilderDefine, double b, double l, double h, double speed, double azimuth) {
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
            return;
        }
        BaseDeviceContent content = initContent(b, l, h, speed, azimuth);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().content(content)
                .deviceBuilderDefine(rtkDeviceBuilderDefine)
                .brand("South")
                .deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.Demo));
        // Records the builder definition in DeviceManager's shared static field, alongside the
        // builder given to the device.
        DeviceManager.rtkDeviceBuilderDefine = rtkDeviceBuilderDefine;
        // The listener must be registered before connect() so that the DEVICE_CONNECTED event is
        // received.
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.connect();
    }

    public boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }

    public boolean isDeviceUnConnect() {
        return DeviceManager.rtkDevice.isUnConnected();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both the listener and the point-select callback are removed here, so a cleared view
        // model no longer receives device events or point results.
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
        DeviceServices.getInstance().removeOnSelectPointListener(onSelectPointResultListener);
    }

    /**
     * set auto connect
     *
     * @param autoConnect if device was connecting or connect when fragment was create, set true, else set false
     */
    public void setAutoConnect(boolean autoConnect) {
        isAutoConnect = autoConnect;
    }

    /**
     * Four cases, decided by the result's own coordinate kind and the current mode. BLH result in
     * BLH mode is posted as is. BLH result in projected mode is converted with transform.
     * Projected result in BLH mode is converted with transformxyhToBLH. Projected result in
     * projected mode is posted as north, east and height. A null or unsuccessful result only posts
     * POINT_SELECT_FAIL.
     */
    public void handleSelectCoordinateResult(DeviceServices.Result result) {
        if (result != null && result.isSucceed()) {
            this.toastMessage.postValue(MessageType.POINT_SELECT_OK);
            if (result.isBLH()) {
                if (isBLHChecked) {
                    b_LiveData.postValue(result.getLat());
                    l_LiveData.postValue(result.getLon());
                    h_LiveData.postValue(result.getAlt());
                } else {
                    Coordinate coordinate = new Coordinate(result.getLon(), result.getLat(), result.getAlt());
                    coordinate = ProjectCrsTransformUtils.transform(coordinate);
                    postCoordinate(coordinate);
                }
            } else {
                if (isBLHChecked) {
                    Coordinate coordinate = new Coordinate(result.getEast(), result.getNorth(), result.getHigh());
                    coordinate = ProjectCrsTransformUtils.transformxyhToBLH(coordinate);
                    postCoordinate(coordinate);
                } else {
                    b_LiveData.postValue(result.getNorth());
                    l_LiveData.postValue(result.getEast());
                    h_LiveData.postValue(result.getHigh());
                }
            }
        } else {
            this.toastMessage.postValue(MessageType.POINT_SELECT_FAIL);
        }
    }

    /**
     * Maps Coordinate axes back to the fields: y goes to B (latitude or north), x goes to L
     * (longitude or east), and z goes to H.
     */
    private void postCoordinate(Coordinate coordinate) {
        b_LiveData.postValue(coordinate.y);
        l_LiveData.postValue(coordinate.x);
        h_LiveData.postValue(coordinate.z);
    }

    public void openPointLibrary() {
        if (DeviceServices.getInstance().getSettingPointService() == null) {
            this.toastMessage.postValue(MessageType.FUNCTION_NOT_IMPLEMENTED);
        } else {
            DeviceServices.getInstance().getSettingPointService().execute();
        }
    }

    /**
     * x is the value from the B field (north) and y the value from the L field (east). They are
     * swapped into Coordinate's (east, north) order before conversion.
     */
    public void toBLH(double x, double y, double z) {
        isBLHChecked = true;
        isBLHCheckedLiveData.postValue(true);
        postCoordinate(ProjectCrsTransformUtils.transformxyhToBLH(new Coordinate(y, x, z)));
    }

    /**
     * Longitude is passed as x and latitude as y, the same axis order used in initContent.
     */
    public void toNEH(double b, double l, double h) {
        isBLHChecked = false;
        isBLHCheckedLiveData.postValue(false);
        postCoordinate(ProjectCrsTransformUtils.transform(new Coordinate(l, b, h)));
    }
}
