package com.melvilor.device.command;

import com.sxyz.arrtksdk.algo.ArRtkCameraPara;

/**
 * A Singular receiver with its AR camera: the camera's parameters (picture size) and the
 * "host:port" address its camera stream is read from, as the receiver reports them.
 */
public class SingularDevice extends DeviceConnectManager {
    public final ArRtkCameraPara cameraPara = new ArRtkCameraPara();
    public String cameraAddress = "";

    public ArRtkCameraPara getCameraPara() {
        return cameraPara;
    }

    public ArRtkCameraPara getCameraParams() {
        return cameraPara;
    }

    @Override
    public CameraType2 getCameraType() {
        return CameraType2.TYPE_SINGULAR;
    }

    @Override
    public String getConnectionConfig() {
        return cameraAddress;
    }
}
