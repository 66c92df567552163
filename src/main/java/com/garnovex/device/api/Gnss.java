package com.garnovex.device.api;

import com.garnovex.device.base.command.Command;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.data.GnssData;

public interface Gnss extends DeviceAPI {
    GnssContent getContent();

    GnssData getGnssData();

    void initDevice();

    void sendCMD(Command command);

    void sendDifferentialData(byte[] differentialData);

    void setDataSyncInterval(int dataSyncInterval);

    void setNmeaParseType(int nmeaParseType);
}
