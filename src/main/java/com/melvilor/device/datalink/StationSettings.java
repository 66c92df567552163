package com.melvilor.device.datalink;

/** The external radio of a station: its model and serial number as the receiver reports them. */
public class StationSettings {
    public String radioModel = "";
    public String radioSerial = "";
}
