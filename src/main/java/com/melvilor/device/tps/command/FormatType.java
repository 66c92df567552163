package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceCommandQueue;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.OperationResultEvent;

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

    /** The total station's connection result. */
    @Override
    protected void postConnectResult(boolean success) {
        EventBus.getDefault().post(new OperationResultEvent(success));
    }

    /** The total station's bytes are not the receiver's data rate. */
    @Override
    protected void onBytesReceived(int length) {
    }

    @Override
    protected void onLine(String line) {
        queue().onReply(line);
    }
}
