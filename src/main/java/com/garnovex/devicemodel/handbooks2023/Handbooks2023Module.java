/*
 * Registers this module's handheld models with AdapterDevicesManager when the module is
 * initialised. Each call binds a DeviceModelDefine, built from one or two model names, to an
 * adapter class. unInit does nothing, so the bindings remain after it. info and name both read the
 * ModuleInfo filled in by the constructor.
 */
package com.garnovex.devicemodel.handbooks2023;

import android.app.Application;

import com.garnovex.component.Module;
import com.garnovex.component.ModuleInfo;
import com.garnovex.device.AdapterDevicesManager;
import com.garnovex.device.AdapterDevicesManager.DeviceModelDefine;

public class Handbooks2023Module implements Module {
    ModuleInfo moduleInfo = new ModuleInfo();

    public Handbooks2023Module() {
        // The module name is the class's simple name, Handbooks2023Module, and name() returns that
        // same value.
        moduleInfo.name = Handbooks2023Module.class.getSimpleName();
        moduleInfo.aliasName = "手持机机型模块2023";
        moduleInfo.description = "基础库手持机机型模块2023";
    }

    @Override
    public ModuleInfo info() {
        return moduleInfo;
    }

    @Override
    public String name() {
        return moduleInfo.name;
    }

    @Override
    public void init(Application application) {
        /*
         * 设备模块关联
         * 如： WaterproofE91-RTK关联至AdapterDeviceModelE91
         * */
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("WaterproofE91-RTK"), AdapterDeviceModelE91.class);
        // SD100 and X1-S both map to subclasses of AdapterDeviceModelSpeedata and so share its
        // CORS-reconnect handling.
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("SD100"), AdapterDeviceModelSD100.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("N80S"), AdapterDeviceModelN80S.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("X1-S"), AdapterDeviceModelSC55PCM.class);
        // This DeviceModelDefine is given two names, N80T and N80; the A8004 entry below, with
        // X80P, is built the same way.
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("N80T", "N80"), AdapterDeviceModelN80T.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("GT100-PCM"), AdapterDeviceModelGT100PCM.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("N80G"), AdapterDeviceModelN80G.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("HT500"), AdapterDeviceModelHT500.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("T4023"), AdapterDeviceModelT4023.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("M5"), AdapterDeviceModelM5.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("P9000"), AdapterDeviceModelP9000.class);
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("A8004", "X80P"), AdapterDeviceModelA8004.class);
        // N80-BD maps to the group class, which chooses BD1, BD2, BD3 or the default N80_BD from
        // Build.HARDWARE when it is constructed.
        AdapterDevicesManager.getInstance().registerAdapterDevice(new DeviceModelDefine("N80-BD"), AdapterDeviceModelN80_BD_Group.class);
    }

    @Override
    public void unInit(Application application) {
    }
}
