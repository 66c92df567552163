package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceCommandQueue;

/**
 * Link to the total station: opened with the connection type and parameter of
 * TpsConnectionManager (load), its replies go to TpsCommandQueue.
 */
public class FormatType extends CommandSender {
    private static FormatType instance;

    public static synchronized FormatType getInstance() {
        if (instance == null) {
            instance = new FormatType();
        }
        return instance;
    }

    /** Takes over the connection set on TpsConnectionManager. */
    public void load() {
        TpsConnectionManager manager = TpsConnectionManager.getInstance();
        setConnectionType(manager.getConnectionType());
        setConnectionParam(manager.getConnectParam());
    }

    @Override
    public void reconnect() {
        load();
        super.reconnect();
    }

    public void powerOff(TpsCommandBase device) {
        if (device != null && device.getPowerOffCommand() != null) {
            send(device.getPowerOffCommand());
        }
    }

    @Override
    protected DeviceCommandQueue queue() {
        return TpsCommandQueue.getInstance();
    }

    @Override
    protected void onLine(String line) {
        queue().onReply(line);
    }
}
