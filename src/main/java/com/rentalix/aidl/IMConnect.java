package com.rentalix.aidl;

import com.rentalix.lib.InvokeHelper;

/**
 * A connection to the companion service.
 */
public interface IMConnect {

    void connect();

    boolean getConnectState();

    InvokeHelper getIMInvoke();

    void setIMConnectListener(IMConnectListener listener);

    void unConnect();
}
