/*
 * Wraps the device-link endpoints under location/deviceInfo/extend: listing linked devices, and
 * binding, updating and unbinding a link for a machine serial. Every call here goes through
 * getData with a parameter map, including the ones that change a binding, and the class holds no
 * state.
 */
package com.garnovex.southcloud.network.repository;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.garnovex.southcloud.network.base.BaseRetrofit;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class DeviceManagerRepository {

    public Observable<JsonObject> getBindDeviceList() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("location/deviceInfo/extend/getDeviceLinkList", parameters);
    }

    /**
     * machineSN is sent under the key machineSn; the other two keep their names.
     */
    public Observable<JsonObject> bindLinkDevice(String linkInfo, String linkType, String machineSN) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("linkInfo", linkInfo);
        formData.put("linkType", linkType);
        formData.put("machineSn", machineSN);
        return BaseRetrofit
                .getApiService()
                .getData("location/deviceInfo/extend/bindLinkDevice", formData);
    }

    /**
     * Argument names differ from the request keys: deviceFunction is sent as linkType and
     * deviceLinkInfo as deviceName.
     */
    public Observable<JsonObject> updateLinkDevice(String deviceLinkInfo, String deviceFunction, @NonNull String machineSN) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("machineSn", machineSN);
        formData.put("linkType", deviceFunction);
        formData.put("deviceName", deviceLinkInfo);
        return BaseRetrofit
                .getApiService()
                .getData("location/deviceInfo/extend/updateLinkDeviceBind", formData);
    }

    /**
     * Here deviceLinkInfo is sent as linkType, not as deviceName as in updateLinkDevice.
     */
    public Observable<JsonObject> unbindLinkDevice(String deviceLinkInfo, String machineSN) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("linkType", deviceLinkInfo);
        formData.put("machineSn", machineSN);
        return BaseRetrofit
                .getApiService()
                .getData("location/deviceInfo/extend/untieLinkDeviceBind", formData);
    }

}
