/*
 * Holds the user's brand and data-link choice for a GNSS connection. init loads the supported
 * brands and selects either the first one or the brand saved in
 * DeviceManager.rtkDeviceBuilderDefine. It then loads that brand's data links and picks the saved
 * one, or else the one named in a stored preference, which defaults to Bluetooth. The UI changes
 * the selection through updateCurrentBrandIndex and updateCurrentTypeIndex. Each keeps the index
 * LiveData and deviceBuilderDefine in step, and the connect view models take deviceBuilderDefine
 * to build their connection.
 */
package com.garnovex.app.component.device.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectViewModel extends ViewModel {
    private List<String> brandList;
    /**
     * The define handed to the connect view models; its brand and data link track the current
     * selection.
     */
    private DeviceManager.DeviceBuilderDefine deviceBuilderDefine = new DeviceManager.DeviceBuilderDefine();

    private List<DeviceType> deviceTypeList = new ArrayList<>();

    private MutableLiveData<Integer> currentBrandIndex = new MutableLiveData<>();
    private MutableLiveData<Integer> currentTypeIndex = new MutableLiveData<>();

    private MutableLiveData<List<String>> brandListLiveData = new MutableLiveData<>();
    private MutableLiveData<List<DeviceType>> typeListLiveData = new MutableLiveData<>();

    public DeviceConnectViewModel() {
        init();
    }

    private void init() {
        DeviceType deviceType = DeviceType.Gnss;
        brandList = DeviceManager.instance.getSupportBrand(deviceType);
        // With no brands it returns early, so no LiveData gets a value and deviceBuilderDefine
        // keeps no brand or data link.
        if (brandList.isEmpty()) {
            return;
        }
        String brand = brandList.get(0);

        int brandIndex = 0;
        if (DeviceManager.rtkDeviceBuilderDefine != null) {
            // A saved define from an earlier connection takes precedence over the first brand in
            // the list.
            brandIndex = brandList.indexOf(DeviceManager.rtkDeviceBuilderDefine.getBrand());
            brand = DeviceManager.rtkDeviceBuilderDefine.getBrand();
        }
        brandListLiveData.postValue(brandList);
        currentBrandIndex.postValue(brandIndex);

        deviceBuilderDefine.setDeviceType(deviceType);


        deviceBuilderDefine.setBrand(brand);

        updateDeviceTypeList(brand);
        if (!deviceTypeList.isEmpty()) {
            DeviceType dataLinkType = deviceTypeList.get(0);
            if (DeviceManager.rtkDeviceBuilderDefine != null) {
                dataLinkType = DeviceManager.rtkDeviceBuilderDefine.getDataLink();
            } else {
                // The stored name is parsed with DeviceType.valueOf, which throws
                // IllegalArgumentException for a name that is not a DeviceType constant.
                String dataLinkTypeString = SpStorageManage.getInstance().getDecodeString("strLastDeviceDefineDataLink", DeviceType.Bluetooth.name());
                dataLinkType = DeviceType.valueOf(dataLinkTypeString);
            }
            typeListLiveData.postValue(deviceTypeList);
            // indexOf gives -1 when the chosen link is not in the filtered list, for example a
            // saved BLE link, which updateDeviceTypeList removes.
            currentTypeIndex.postValue(deviceTypeList.indexOf(dataLinkType));
            deviceBuilderDefine.setDataLink(dataLinkType);
        }
    }

    private void updateDeviceTypeList(String brand) {
        deviceTypeList = DeviceManager.instance.getSupportDataLink(brand, DeviceType.Gnss, "");
        // These link types are dropped so they are never offered; remove works on the list
        // returned by getSupportDataLink in place.
        deviceTypeList.remove(DeviceType.Virtual);
        deviceTypeList.remove(DeviceType.BroadcastReceiver);
        deviceTypeList.remove(DeviceType.LocationReceiver);
        deviceTypeList.remove(DeviceType.BLE);
    }

    /**
     * The data link in deviceBuilderDefine is left unchanged here; only updateCurrentTypeIndex
     * sets it from the new list.
     */
    private void updateTypeList(int brandIndex) {
        String brand = getBrandList().get(brandIndex);
        updateDeviceTypeList(brand);
        deviceBuilderDefine.setDeviceType(DeviceType.Gnss);
        deviceBuilderDefine.setBrand(brand);
        typeListLiveData.postValue(deviceTypeList);
    }

    public List<String> getBrandList() {
        return brandList;
    }

    public DeviceManager.DeviceBuilderDefine getDeviceBuilderDefine() {
        return deviceBuilderDefine;
    }

    public LiveData<List<DeviceType>> getTypeListLiveData() {
        return typeListLiveData;
    }

    public List<DeviceType> getDeviceTypeList() {
        return deviceTypeList;
    }

    public void updateCurrentBrandIndex(int index) {
        currentBrandIndex.postValue(index);
        updateTypeList(index);
    }

    public void updateCurrentTypeIndex(int index) {
        currentTypeIndex.postValue(index);
        // The index must be valid for deviceTypeList as rebuilt for the current brand; out of
        // range, get throws IndexOutOfBoundsException.
        deviceBuilderDefine.setDataLink(deviceTypeList.get(index));
    }

    public LiveData<Integer> getCurrentBrandIndex() {
        return currentBrandIndex;
    }

    public LiveData<Integer> getCurrentTypeIndex() {
        return currentTypeIndex;
    }

    public LiveData<List<String>> getBrandListLiveData() {
        return brandListLiveData;
    }

    public Boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }
}
