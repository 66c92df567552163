/*
 * Registers GnssRadioDeviceBuilder with the shared DeviceManager when the module is initialised;
 * info and name report a name fixed at construction to the class's simple name. unInit does
 * nothing, so the registration stays in place afterwards.
 */
package com.garnovex.device.radio;

import android.app.Application;

import com.garnovex.component.Module;
import com.garnovex.component.ModuleInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.radio.imp.GnssRadioDeviceBuilder;

public class RadioDeviceModule implements Module {
    ModuleInfo moduleInfo;
    public RadioDeviceModule()
    {
        moduleInfo = new ModuleInfo();
        moduleInfo.name = RadioDeviceModule.class.getSimpleName();
        moduleInfo.aliasName = "RadioDevice 模块";
    }
    @Override
    public ModuleInfo info() {
        return moduleInfo;
    }

    @Override
    public void init(Application application) {
        // The define pairs DeviceType.Radio with DeviceType.SerialPort and leaves its second
        // string empty; the builder is registered by class, not as an instance.
        DeviceManager.instance.register(new DeviceManager.DeviceBuilderDefine("South", "",
                DeviceType.Radio, DeviceType.SerialPort),
                GnssRadioDeviceBuilder.class);
    }

    @Override
    public String name() {
        return moduleInfo.name;
    }

    @Override
    public void unInit(Application application) {
    }
}
