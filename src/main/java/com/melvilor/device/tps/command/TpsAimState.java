package com.melvilor.device.tps.command;

/** Whether the total station holds its aim locked on the prism. */
public class TpsAimState {
    private static TpsAimState instance;
    private boolean locked = false;

    public static synchronized TpsAimState getInstance() {
        if (instance == null) {
            instance = new TpsAimState();
        }
        return instance;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
