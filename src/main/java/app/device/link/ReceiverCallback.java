package app.device.link;

public interface ReceiverCallback {
    /**
     * Readers should use length as the count of valid bytes, not buffer.length.
     */
    void onReceiverCallBack(int length, byte[] buffer);
}
