/*
 * Holds the GNSS service's advanced settings as a serializable bean that XStream can write under
 * the element name "AdvanceSettingsConfig". The advanced settings screen reads each field into a
 * widget and writes it back through these getters and setters.
 */
package com.garnovex.gnssservice;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@SuppressWarnings("ALL")
@XStreamAlias("AdvanceSettingsConfig")
public class AdvanceSettingsConfig implements Serializable {
    /**
     * Starts at 1, and only setVersion changes it.
     */
    private int version = 1;
    private boolean bUseINSTilt = false;
    /**
     * A plain double with no range check; the setter stores whatever value the screen supplies.
     */
    private double antennaHigh = 0.0;
    private boolean bAutoConnectDevice = false;
    /**
     * RTCM is the only flag that is on by default.
     */
    private boolean bEnableRTCM = true;
    private boolean bEnableMockLocation = false;
    private boolean bEnableBroadcastLocation = false;
    /**
     * Stored as the selector's index, not as a named value, so reordering the selector's entries
     * would change what saved values mean.
     */
    private int antennaHighType = 0;

    public double getAntennaHigh() {
        return antennaHigh;
    }

    public int getAntennaHighType(){ return antennaHighType; }

    public int getVersion() {
        return version;
    }

    public boolean isEnableBroadcastLocation() {
        return bEnableBroadcastLocation;
    }

    public boolean isEnableMockLocation() {
        return bEnableMockLocation;
    }

    public boolean isbAutoConnectDevice() {
        return bAutoConnectDevice;
    }

    public boolean isbEnableRTCM() {
        return bEnableRTCM;
    }

    public boolean isbUseINSTilt() {
        return bUseINSTilt;
    }

    public void setAntennaHigh(double antennaHigh) {
        this.antennaHigh = antennaHigh;
    }

    public void setAntennaHighType(int antennaHighType){ this.antennaHighType = antennaHighType; }

    public void setEnableBroadcastLocation(boolean bEnableBroadcastLocation) {
        this.bEnableBroadcastLocation = bEnableBroadcastLocation;
    }

    public void setEnableMockLocation(boolean bEnableMockLocation) {
        this.bEnableMockLocation = bEnableMockLocation;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setbAutoConnectDevice(boolean bAutoConnectDevice) {
        this.bAutoConnectDevice = bAutoConnectDevice;
    }

    public void setbEnableRTCM(boolean bEnableRTCM) {
        this.bEnableRTCM = bEnableRTCM;
    }

    public void setbUseINSTilt(boolean bUseINSTilt) {
        this.bUseINSTilt = bUseINSTilt;
    }
}
