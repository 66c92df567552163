package com.melvilor.device.command;

/**
 * Reacts when the base station's position stops coming (BaseStationLocation.isValid): handled like
 * a lapsed rover solution, so with auto-connect on a dropped link is opened again.
 */
public class CommandController {
    private static CommandController instance;

    public static synchronized CommandController getInstance() {
        if (instance == null) {
            instance = new CommandController();
        }
        return instance;
    }

    public void onBaseLocationTimeout() {
        CommandSender.getInstance().onSolutionTimeout();
    }
}
