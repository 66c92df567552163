/*
 * Reuses AdapterDeviceModelN60H's serial and power-file setup, replacing only the name set by
 * super().
 */
package com.garnovex.devicemodel.handbooks2024;

public class AdapterDeviceModelX1 extends AdapterDeviceModelN60H {
    public AdapterDeviceModelX1() {
        super();
        name = "X1";
    }
}
