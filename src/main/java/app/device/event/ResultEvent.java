package app.device.event;

/**
 * Result of a device connection attempt; the main screen shows the new connection state.
 */
public class ResultEvent {
    private final boolean success;

    public ResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
