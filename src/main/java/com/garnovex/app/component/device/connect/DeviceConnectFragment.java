/*
 * Serves as the base fragment for device connection screens. It holds the device definition passed
 * in through setRtkDeviceBuilderDefine, which subclasses hand to their view models when
 * connecting. After a connect or disconnect request, subclasses call saveLastDeviceConnectionInfo
 * to store that definition.
 */
package com.garnovex.app.component.device.connect;

import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceManager;
import com.garnovex.ui.fragment.CustomFragment;

public class DeviceConnectFragment extends CustomFragment {

    protected DeviceManager.DeviceBuilderDefine rtkDeviceBuilderDefine;

    /**
     * The base class supplies no listener and always returns null.
     */
    public DeviceEventListener getDeviceEventListener() {
        return null;
    }

    /**
     * Nothing is written if the fragment is not attached or no definition has been set. The brand
     * and product type are stored as is, and the data link and device type are stored as their
     * enum constant names, each under a fixed key.
     */
    public void saveLastDeviceConnectionInfo() {
        if (getContext() != null && rtkDeviceBuilderDefine != null) {
            SpStorageManage manage = SpStorageManage.getInstance();
            manage.putEncode("strLastDeviceDefineBrand", rtkDeviceBuilderDefine.getBrand());
            manage.putEncode("strLastDeviceDefineDataLink", rtkDeviceBuilderDefine.getDataLink().name());
            manage.putEncode("strLastDeviceDefineProductType", rtkDeviceBuilderDefine.getProductType());
            manage.putEncode("strLastDeviceDefineDeviceType", rtkDeviceBuilderDefine.getDeviceType().name());
        }
    }

    public void setRtkDeviceBuilderDefine(DeviceManager.DeviceBuilderDefine rtkDeviceBuilderDefine) {
        this.rtkDeviceBuilderDefine = rtkDeviceBuilderDefine;
    }
}
