package com.melvilor.device.command;

/**
 * Runs on the main screen's timer tick: commands queued for the receiver are sent once the link
 * is up and no run is under way.
 */
public class CommandProcessor {
    private static CommandProcessor instance;

    public static synchronized CommandProcessor getInstance() {
        if (instance == null) {
            instance = new CommandProcessor();
        }
        return instance;
    }

    public void process() {
        DeviceCommandQueue queue = DeviceCommandQueue.getInstance();
        if (queue.getPendingCount() > 0 && !queue.isRunning() && CommandSender.getInstance().isConnected()) {
            queue.startSending();
        }
    }
}
