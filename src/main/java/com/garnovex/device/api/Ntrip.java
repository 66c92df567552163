package com.garnovex.device.api;

import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;

public interface Ntrip extends DeviceAPI {
    void login(String mountPoint);

    boolean isLogin();

    DifferentialData getDifferentialData();

    MountPointsData getMountPointsData();

    void setClientName(String client);

    void setParserType(Class<? extends Parser> parser);

    int getCmccRtcmStatus();
}
