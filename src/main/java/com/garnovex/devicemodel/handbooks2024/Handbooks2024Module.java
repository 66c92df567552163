/*
 * Registers this library's handheld device models with the shared AdapterDevicesManager and
 * describes itself as a component module. The constructor fills the ModuleInfo that info and name
 * return, so this metadata is available before init runs. init maps each device model string to
 * its adapter class, and unInit does no work.
 */
package com.garnovex.devicemodel.handbooks2024;

import android.app.Application;

import com.garnovex.component.ModuleInfo;
import com.garnovex.device.AdapterDevicesManager;

public class Handbooks2024Module implements com.garnovex.component.Module {
    /**
     * Created once in the constructor and returned by info() as the same instance. A caller that
     * changes its name field therefore changes what name() returns too.
     */
    ModuleInfo moduleInfo;

    public Handbooks2024Module() {
        moduleInfo = new ModuleInfo();
        // The simple class name, "Handbooks2024Module", serves as the module's name.
        moduleInfo.name = Handbooks2024Module.class.getSimpleName();
        moduleInfo.aliasName = "手持机机型模块2024";//custom module display name
        moduleInfo.description = "基础库手持机机型模块2024";
    }

    @Override
    public ModuleInfo info() {
        return moduleInfo;
    }

    /**
     * Registration is done here, not in the constructor, so the models only become known once init
     * is called. The strings passed to DeviceModelDefine are what get registered, not the labels
     * in the comments. For example, the MC10S adapter is registered under "MC10", and the XT100
     * adapter under "P300-Plus" with "XT100". Each call goes through the manager singleton in
     * turn.
     */
    @Override
    public void init(Application application) {
        //register device model
        //Z4
        AdapterDevicesManager.getInstance().registerAdapterDevice(new AdapterDevicesManager.DeviceModelDefine("Z4"), AdapterDeviceModelZ4.class);
        //N630
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("ioutdoor N630"), AdapterDeviceModelN630.class);
        //G50 Pro
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("R50_Pro", "G50 Pro"), AdapterDeviceModelG50Pro.class);
        //X10S
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("X10S"), AdapterDeviceModelX10S.class);
        //X10S_BD
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("X10S_BD"), AdapterDeviceModelX10S_BD.class);
        //R60
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("R60"), AdapterDeviceModelR60.class);
        //E81
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("WaterproofE81-RTK-PDT"), AdapterDeviceModelE81.class);
        //M210
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("M210"), AdapterDeviceModelM210.class);
        //N60-BD
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("N60-BD"), AdapterDeviceModelN60BD.class);
        //HG-X10
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("HG-X10"), AdapterDeviceModelHGX10.class);
        //X10
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("X10"), AdapterDeviceModelX10.class);
        //XT100
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("P300-Plus", "XT100"), AdapterDeviceModelXT100.class);
        //MC10-S
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("MC10"), AdapterDeviceModelMC10S.class);
        //M2
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("M2"), AdapterDeviceModelM2.class);
        //M1
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("M1"), AdapterDeviceModelM1.class);
        //N60-H
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("N60-H"), AdapterDeviceModelN60H.class);
        //X1
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("X1"), AdapterDeviceModelX1.class);
        //TC60
        AdapterDevicesManager.getInstance().registerAdapterDevice( new AdapterDevicesManager.DeviceModelDefine("TC60-RTK"), AdapterDeviceModelTC60.class);

    }

    @Override
    public void unInit(Application application) {

    }

    /**
     * Reads the name from moduleInfo on each call, so it always matches info().name.
     */
    @Override
    public String name() {
        return moduleInfo.name;
    }

}
