package com.garnovex.device.imp.origindata.base;

/**
 * Receives the data written to a BaseOriginDataClient.
 */
public interface OnSendDataListener {
    void onSendData(byte[] buffer);
}
