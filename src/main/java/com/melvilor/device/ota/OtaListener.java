package com.melvilor.device.ota;

/** Progress of a firmware update over the OTA link (OtaBleDevice). */
public interface OtaListener {
    void onInfoReceived(OtaDeviceInfo info);

    void onDataRead(int offset, byte[] data);

    void onStatusReceived(int status);

    void onChunkWritten(int offset, int length);

    void onVerifyChunkWritten(int offset, int length);

    void onEndAcknowledged();
}
