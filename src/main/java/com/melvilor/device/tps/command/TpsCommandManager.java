package com.melvilor.device.tps.command;

/** What the connected total station reported: its registration and its power. */
public class TpsCommandManager {
    private static TpsCommandManager instance;

    public static class InstrumentInfo {
        public String registerStatus = "";
        public String registerExpiry = "";
    }

    public static class DeviceState {
        /** Battery level as the instrument reports it. */
        public String power = "";
    }

    public InstrumentInfo instrumentInfo = new InstrumentInfo();
    public DeviceState deviceState = new DeviceState();

    public static synchronized TpsCommandManager getInstance() {
        if (instance == null) {
            instance = new TpsCommandManager();
        }
        return instance;
    }
}
