package com.melvilor.device.datalink;

/**
 * Connect parameter of the receiver handed to the connect screen when the receiver is set up
 * again ("DeviceParameter" extra).
 */
public class DeviceConfig {
    private String parameter = "";

    public void setParameter(String parameter) {
        this.parameter = parameter == null ? "" : parameter;
    }

    /** Readies the parameter to be passed on: surrounding blanks are dropped. */
    public void prepare() {
        parameter = parameter.trim();
    }

    @Override
    public String toString() {
        return parameter;
    }
}
