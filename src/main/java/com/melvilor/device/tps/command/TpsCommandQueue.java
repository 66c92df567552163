package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceCommandQueue;

/** Commands waiting for the total station; they go out on FormatType's link. */
public class TpsCommandQueue extends DeviceCommandQueue {
    private static TpsCommandQueue instance;

    public static synchronized TpsCommandQueue getInstance() {
        if (instance == null) {
            instance = new TpsCommandQueue();
        }
        return instance;
    }

    @Override
    protected CommandSender sender() {
        return FormatType.getInstance();
    }
}
