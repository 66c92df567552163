/*
 * Callbacks a link device uses to report connect results and disconnection.
 */
package app.device.link;

public interface ConnectionListener {
    public enum ConnectState {
        SUCCESS,
        FAIL,
        CONNECTING,
    }

    void onConnectResult(boolean success);

    void onDisconnected();
}
