package com.melvilor.device.datalink;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.ntrip.ConnectMode;

/**
 * Network data link of the receiver: the correction server it logs in to, the GGA interval, and
 * how it reaches the network (SIM with its APN, or a Wi-Fi hotspot). toString and parse use one
 * comma-separated text, the form the settings screens pass it on in.
 */
public class NetworkParam {
    /** Network modules the connected receiver reported, e.g. "GPRS|WIFI". */
    public static String networkTypes = "";

    public ConnectMode connectMode = ConnectMode.TCP_CLIENT;
    public String address = "";
    public int port = 2101;
    public int inPort = 0;
    public int outPort = 0;
    public String user = "";
    public String password = "";
    public String mountPoint = "";
    public int ggaInterval = 1;
    public NetworkLinkType networkType = NetworkLinkType.TYPE_SIM;
    public ApnSettings apn = new ApnSettings();
    public DataLinkFlags wifi = new DataLinkFlags();

    public ConnectMode getConnectMode(ReceiverType receiverType) {
        return connectMode;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void parse(String text) {
        if (text == null || text.isEmpty())
            return;
        DelimitedText dt = new DelimitedText();
        if (dt.split(text, ",") < 16)
            return;
        connectMode = ConnectMode.fromId(dt.getInt(0));
        address = dt.getString(1);
        port = dt.getInt(2);
        inPort = dt.getInt(3);
        outPort = dt.getInt(4);
        user = dt.getString(5);
        password = dt.getString(6);
        mountPoint = dt.getString(7);
        ggaInterval = dt.getInt(8);
        networkType = dt.getInt(9) == 1 ? NetworkLinkType.TYPE_WIFI : NetworkLinkType.TYPE_SIM;
        apn.apn = dt.getString(10);
        apn.user = dt.getString(11);
        apn.password = dt.getString(12);
        apn.autoMode = dt.getInt(13) == 1;
        wifi.ssid = dt.getString(14);
        wifi.password = dt.getString(15);
    }

    public void copyFrom(NetworkParam other) {
        connectMode = other.connectMode;
        address = other.address;
        port = other.port;
        inPort = other.inPort;
        outPort = other.outPort;
        user = other.user;
        password = other.password;
        mountPoint = other.mountPoint;
        ggaInterval = other.ggaInterval;
        networkType = other.networkType;
        apn.copyFrom(other.apn);
        wifi.copyFrom(other.wifi);
    }

    @Override
    public String toString() {
        return StringUtils2.format("%d,%s,%d,%d,%d,%s,%s,%s,%d,%d,%s,%s,%s,%d,%s,%s", connectMode.getId(), address, port,
                inPort, outPort, user, password, mountPoint, ggaInterval, networkType == NetworkLinkType.TYPE_WIFI ? 1 : 0,
                apn.apn, apn.user, apn.password, apn.autoMode ? 1 : 0, wifi.ssid, wifi.password);
    }
}
