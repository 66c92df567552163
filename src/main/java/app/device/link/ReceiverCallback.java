package app.device.link;

public interface ReceiverCallback {
    /**
     * Readers should use lenght as the count of valid bytes, not buffer.length.
     */
    void onReceiverCallBack(int lenght, byte[] buffer);
}
