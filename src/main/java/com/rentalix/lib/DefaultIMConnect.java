package com.rentalix.lib;

import com.rentalix.aidl.IMConnect;
import com.rentalix.aidl.IMConnectListener;

/**
 * The connection in place before connect(): never connected, so calls get the not-connected
 * Response.
 */
public class DefaultIMConnect implements IMConnect {

    private final InvokeHelper helper = new InvokeHelper();

    @Override
    public void connect() {
    }

    @Override
    public boolean getConnectState() {
        return false;
    }

    @Override
    public InvokeHelper getIMInvoke() {
        return helper;
    }

    @Override
    public void setIMConnectListener(IMConnectListener listener) {
    }

    @Override
    public void unConnect() {
    }
}
