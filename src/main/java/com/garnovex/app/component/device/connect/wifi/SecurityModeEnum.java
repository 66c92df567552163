/*
 * Security kind of a network, as WiFiManager.getSecurityMode reads it from a scan result.
 */
package com.garnovex.app.component.device.connect.wifi;

public enum SecurityModeEnum {
    OPEN, WEP, WPA, WPA2
}
