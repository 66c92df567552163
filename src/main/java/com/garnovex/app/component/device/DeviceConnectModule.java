/*
 * Plugs device connection support into the app's module system: the constructor fills the
 * ModuleInfo that info and name return, and init sets up the device services when the application
 * starts.
 */
package com.garnovex.app.component.device;

import android.app.Application;

import com.garnovex.app.component.device.handbooks.AdapterDeviceModel_eDubDub_X2P;
import com.garnovex.component.Module;
import com.garnovex.component.ModuleInfo;
import com.garnovex.component.ServiceManager;
import com.garnovex.device.AdapterDevicesManager;
import com.garnovex.device.DeviceManager;

public class DeviceConnectModule implements Module {
    ModuleInfo moduleInfo;

    public DeviceConnectModule() {
        moduleInfo = new ModuleInfo();
        // The simple class name becomes the module name that name() returns.
        moduleInfo.name = DeviceConnectModule.class.getSimpleName();

        moduleInfo.aliasName = "设备连接模块";
        moduleInfo.description = "基础库设备连接模块";

    }


    @Override
    public ModuleInfo info() {
        return moduleInfo;
    }

    @Override
    public void init(Application context) {
        // Startup order: register the GNSS service, initialize the rtk and cors devices, add one
        // supported adapter device model, then request the online register code with a null
        // argument.
        ServiceManager.registerService(new GnssDeviceServiceImp());
        DeviceManager.initRtkDevice(context, "");
        DeviceManager.initCorsDevice(context, "");
        AdapterDevicesManager.getInstance().registerAdapterDevice(new AdapterDevicesManager.DeviceModelDefine("eDubDub X2P"), AdapterDeviceModel_eDubDub_X2P.class);
        GnssDeviceUtils.getOnlineRegisterCode(null);
    }

    @Override
    public String name() {
        return moduleInfo.name;
    }

    @Override
    public void unInit(Application context) {

    }
}
