/*
 * Holds the total station's chosen link: an id, a connection type that starts as Bluetooth, and a
 * parameter that starts empty. FormatType.load copies the type and parameter each time it runs,
 * including on each reconnect, so a change here reaches the open link only at the next load. Link
 * state and readiness are read back from FormatType rather than stored here.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.ConnectionType;

import java.util.ArrayList;
import java.util.Arrays;

import app.device.link.ConnectionListener;

/**
 * Connection chosen for the total station (its id suffix, type and parameter); FormatType opens
 * it. getConfig lists the links a total station can be reached on.
 */
public class TpsConnectionManager {
    private static TpsConnectionManager instance;

    public static class TpsConfig {
        private final ArrayList<ConnectionType> supportedTypes = new ArrayList<>(Arrays.asList(
                ConnectionType.BLUETOOTH, ConnectionType.BLUETOOTH_BLE, ConnectionType.NETWORK_TCP));

        public ArrayList<ConnectionType> getSupportedTypes() {
            return supportedTypes;
        }
    }

    private final TpsConfig config = new TpsConfig();
    private String tpsId = "";
    private ConnectionType connectionType = ConnectionType.BLUETOOTH;
    private String connectParam = "";

    public static synchronized TpsConnectionManager getInstance() {
        if (instance == null) {
            instance = new TpsConnectionManager();
        }
        return instance;
    }

    public void setTpsId(String tpsId) {
        // Null is kept as the empty string, so the id is never null; setConnectParam does the same
        // for the parameter.
        this.tpsId = tpsId == null ? "" : tpsId;
    }

    public TpsConfig getConfig() {
        return config;
    }

    public void setConnection(ConnectionType connectionType, String connectParam) {
        this.connectionType = connectionType;
        setConnectParam(connectParam);
    }

    public void setConnectParam(String connectParam) {
        this.connectParam = connectParam == null ? "" : connectParam;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public String getConnectParam() {
        return connectParam;
    }

    /**
     * Asks FormatType, which owns the link, so the answer tracks the live connection and not the
     * stored settings.
     */
    public ConnectionListener.ConnectState getConnectState() {
        return FormatType.getInstance().getConnectState();
    }

    /** The total station's link is up. */
    public boolean isTpsReady() {
        return FormatType.getInstance().isConnected();
    }
}
