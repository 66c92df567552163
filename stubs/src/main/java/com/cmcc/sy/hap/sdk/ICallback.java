// Stand-in for the CMCC network-RTK SDK (com.cmcc.sy.hap, a vendor library no registry serves).
package com.cmcc.sy.hap.sdk;

/** Receives differential data and the SDK's status code. */
public interface ICallback {
    void rtcmConsumer(byte[] value, Integer length, Integer status);
}
