/*
 * Plugs the CMCC CORS link into the component system. init registers CorsCMCCDeviceBuilder with
 * DeviceManager.instance so that Cors devices of CMCC type can be built from it, and unInit does
 * nothing.
 */
package com.garnovex.device.corscmcc.imp;

import android.app.Application;

import com.garnovex.component.Module;
import com.garnovex.component.ModuleInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;

public class CorsCMCCModule implements Module {

    ModuleInfo moduleInfo;

    public CorsCMCCModule() {
        moduleInfo = new ModuleInfo();
        moduleInfo.name = CorsCMCCModule.class.getSimpleName();
        moduleInfo.aliasName = "CorsCMCC 模块";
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
        // The define pairs Cors with CMCC, matching the link type that getDataLinkType reports in
        // CorsCMCCDeviceImp.
        DeviceManager.instance.register(new DeviceManager.DeviceBuilderDefine("South","", DeviceType.Cors, DeviceType.CMCC), CorsCMCCDeviceBuilder.class);
    }

    @Override
    public void unInit(Application application) {

    }
}
