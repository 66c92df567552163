package com.rentalix.aidl;

/**
 * Hears when the companion service connection opens or is lost.
 */
public interface IMConnectListener {

    void connected();

    void disConnected();
}
