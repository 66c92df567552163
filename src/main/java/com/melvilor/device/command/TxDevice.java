package com.melvilor.device.command;

/** A receiver with a target camera and a pole camera: the calibration text of each, as the receiver sends it. */
public class TxDevice extends DeviceConnectManager {
    public String targetCameraCalibration = "";
    public String poleCameraCalibration = "";
}
