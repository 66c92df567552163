/*
 * Lets the user pick an IO adapter device model from a list and connect the shared RTK device
 * through it. refreshData loads either all adapters or the target ones, depending on a persisted
 * setting. It publishes the list and the index of the current model, with -1 meaning none.
 * connectOrDisConnectDevice creates the static currentDeviceModel from that index, initializes it
 * and connects, or disconnects and un-initializes it. The listener also stores the radio serial
 * settings on connect, closes the radio on disconnect, and on a device exception disconnects and
 * releases the model.
 */
package com.garnovex.app.component.device.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.GnssRadioManager;
import com.garnovex.device.AdapterDevicesManager;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.content.DeviceContent;
import com.garnovex.device.radio.command.RadioType;

import java.util.ArrayList;
import java.util.List;

public class ConnectIOAdapterViewModel extends ViewModel {

    /**
     * Replaced wholesale by refreshData. connectOrDisConnectDevice reads it by index.
     */
    private List<AdapterDevicesManager.DeviceModelDefine> adapterDevices = new ArrayList<>();
    private MutableLiveData<DeviceEvent> eventLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> selectIndex = new MutableLiveData<>();
    private MutableLiveData<List<AdapterDevicesManager.DeviceModelDefine>> adapterDevicesLiveData = new MutableLiveData<>();
    /**
     * Selected position in adapterDevices, kept in step with selectIndex by updateIndex. The value
     * -1 means nothing is selected, and connecting is then skipped.
     */
    private int index = -1;
    private boolean isAutoConnect = false;
    private boolean isShowAllAdapter;

    /**
     * the adapter device model is kept static
     * so that the same object is shared between instances of this view model
     */
    private static BaseAdapterDeviceModel currentDeviceModel;
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo info, String s, int i, Object... objects) {
            if (event == DeviceEvent.DEVICE_CONNECTED) {
                DeviceServices.getInstance().notifyDeviceChanged(DeviceManager.rtkDevice);
                if (!isAutoConnect) {
                    DeviceManager.rtkDevice.getAPI().initDevice();
                }

                // Unlike the other events, this one is posted before the radio settings are read.
                eventLiveData.postValue(event);
                //如果有电台设备,则存储电台设备信息
                DeviceContent provider = DeviceManager.rtkDevice.getContent();
                // Radio settings are stored only if a radio type is present, the serial path is
                // non-empty and the baud rate is non-zero. Missing keys fall back to NONE, "" and
                // 0, which skip the step.
                RadioType radioType = provider.get("radio_device_type", RadioType.NONE);
                if (radioType != RadioType.NONE) {
                    String radioDeviceSerialPortPath = DeviceManager.rtkDevice.getContent().get("radio_device_serial_port_path", "");
                    int radioDeviceSerialPortBaud = DeviceManager.rtkDevice.getContent().get("radio_device_serial_port_baud", 0).intValue();
                    if (!radioDeviceSerialPortPath.isEmpty() && radioDeviceSerialPortBaud != 0) {
                        //设置电台设备的串口路径
                        GnssRadioManager.getInstance().setRadioDeviceInfo(radioDeviceSerialPortPath, radioDeviceSerialPortBaud, radioType);
                    }
                }
            } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED) {
                eventLiveData.postValue(event);
                setAutoConnect(false);
            } else if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                eventLiveData.postValue(event);
                setAutoConnect(false);
                //设备断开连接,关闭电台连接
                GnssRadioManager.getInstance().disconnectRadioDevice();
            } else if (event == DeviceEvent.DEVICE_EXCEPTION) {//设备异常
                // The exception is posted, and the model released, only if the device still
                // reports connected. The auto-connect flag is cleared either way.
                if (DeviceManager.rtkDevice.isConnected()) {
                    DeviceManager.rtkDevice.disconnect();
                    if (currentDeviceModel!=null) {
                        currentDeviceModel.unInit();
                    }
                    eventLiveData.postValue(event);
                }
                setAutoConnect(false);
            }
        }
    };


    public ConnectIOAdapterViewModel() {

        super();

        // If the device is idle, the listener is registered later, just before connect().
        if (DeviceManager.rtkDevice.isConnecting() || isDeviceConnect()) {
            if (DeviceManager.rtkDevice.isConnecting()) {
                setAutoConnect(true);
            }
            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        }
        // Loads the list and the selection at once, so the view gets both values when it first
        // observes.
        refreshData();
    }

    private void refreshData() {

        if (isShowAllAdapter()) {
            adapterDevices = AdapterDevicesManager.getInstance().getAllAdapterDeviceModelList();
        } else {
            adapterDevices = AdapterDevicesManager.getInstance().getTargetAdapterDeviceModelList();
        }
        adapterDevicesLiveData.postValue(adapterDevices);
        // This local index shadows the field. updateIndex is what stores it.
        int index = AdapterDevicesManager.getInstance().getCurrentDeviceModelIndex(adapterDevices);
        updateIndex(index);
    }

    private void updateIndex(int index) {
        this.index = index;
        selectIndex.postValue(index);
    }

    public LiveData<Integer> getSelectIndex() {
        return selectIndex;
    }

    public LiveData<DeviceEvent> getEventLiveData() {
        return eventLiveData;
    }

    public void connectOrDisConnectDevice(DeviceManager.DeviceBuilderDefine rtkDeviceBuilderDefine) {
        // The shared model is created from the selected index while it is null or the device is not
        // connected. While connected it is kept, so the model in use is the one released here.
        if ((currentDeviceModel == null || !DeviceManager.rtkDevice.isConnected()) && index != -1) {
            // With no selection (index -1), any model left from an earlier connection is kept as
            // it is.
            currentDeviceModel = AdapterDevicesManager.getInstance().getDeviceModelInstance(adapterDevices.get(index));
        }
        // A connected device is disconnected and its model un-initialized. No new connection is
        // made.
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
            if (currentDeviceModel != null) {
                currentDeviceModel.unInit();
            }
            return;
        }
        if (index == -1) {
            return;
        }
        // The model's content is fetched, then the model is initialized, and only then is the
        // content published and used to build the device.
        BaseDeviceContent content = currentDeviceModel.getContent();
        currentDeviceModel.init();
        GnssDeviceUtils.setBaseProviderDeviceContent(content);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder()
                .content(content)
                .brand("South")
                .deviceBuilderDefine(rtkDeviceBuilderDefine)
                .deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.IOAdapter));

        // Stored in DeviceManager's shared static field. The listener must be registered before
        // connect() so that DEVICE_CONNECTED is received.
        DeviceManager.rtkDeviceBuilderDefine = rtkDeviceBuilderDefine;
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.connect();
    }

    /**
     * Same release as the connected branch of connectOrDisConnectDevice, but without creating a
     * model when there is none.
     */
    public void disconnectDevice() {
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
            if (currentDeviceModel!=null) {
                currentDeviceModel.unInit();
            }
        }
    }

    public boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The static model is not un-initialized here. It lives on after this view model is
        // cleared, so a later instance can release it.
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


    public int getIndex() {
        return index;
    }

    public List<AdapterDevicesManager.DeviceModelDefine> getAdapterDevices() {
        return adapterDevices;
    }

    public LiveData<List<AdapterDevicesManager.DeviceModelDefine>> getAdapterDevicesLiveData() {
        return adapterDevicesLiveData;
    }

    /**
     * Re-reads the persisted setting on each call and overwrites the cached field, so refreshData
     * always uses the stored value.
     */
    public boolean isShowAllAdapter() {
        isShowAllAdapter = DeviceLibConfigWrapper.getInstance().isShowAllAdapter();
        return isShowAllAdapter;
    }

    /**
     * Persists the choice and then reloads, so the list and the selected index are recomputed
     * under the new filter.
     */
    public void setShowAllAdapter(boolean showAllAdapter) {
        isShowAllAdapter = showAllAdapter;
        DeviceLibConfigWrapper.getInstance().setShowAllAdapter(isShowAllAdapter);
        refreshData();
    }
}
