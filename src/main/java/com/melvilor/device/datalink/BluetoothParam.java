package com.melvilor.device.datalink;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.ntrip.ConnectMode;

/**
 * Correction server that the receiver reaches through the handheld's Bluetooth link (the
 * handheld's own network): login mode, server, user and mount point. One comma-separated text in
 * toString and parse.
 */
public class BluetoothParam {
    public ConnectMode connectMode = ConnectMode.CORS_CONNECT_MODE_NTRIP;
    public String address = "";
    public int port = 2101;
    public String user = "";
    public String password = "";
    public String mountPoint = "";

    public void parse(String text) {
        if (text == null || text.isEmpty())
            return;
        DelimitedText dt = new DelimitedText();
        if (dt.split(text, ",") < 6)
            return;
        connectMode = ConnectMode.fromId(dt.getInt(0));
        address = dt.getString(1);
        port = dt.getInt(2);
        user = dt.getString(3);
        password = dt.getString(4);
        mountPoint = dt.getString(5);
    }

    public void copyFrom(BluetoothParam other) {
        connectMode = other.connectMode;
        address = other.address;
        port = other.port;
        user = other.user;
        password = other.password;
        mountPoint = other.mountPoint;
    }

    @Override
    public String toString() {
        return StringUtils2.format("%d,%s,%d,%s,%s,%s", connectMode.getId(), address, port, user, password, mountPoint);
    }
}
