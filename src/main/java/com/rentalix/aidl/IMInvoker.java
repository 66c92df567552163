package com.rentalix.aidl;

import android.os.RemoteException;

/**
 * Sends one request to the service and returns its reply.
 */
public interface IMInvoker {

    AIDLData invokeMethod(AIDLData data) throws RemoteException;
}
