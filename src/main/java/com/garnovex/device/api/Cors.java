package com.garnovex.device.api;

import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;

public interface Cors extends DeviceAPI {
    int getCmccRtcmStatus();

    DifferentialData getDifferentialData();

    String getMountPoint();

    MountPointsData getMountPointsData();

    boolean isLogin();

    void login();

    void login(String mountPoint);

    void sendGGA(String ggaString);

    void setMountPoint(String mountPoint);
}
