package app.device.link;

/**
 * Holds the link of the total-station mode. getInstance is null until a manager is set up (see
 * LocalLinkManager.init).
 */
public class LinkManager {
    private static LinkManager instance;

    protected BaseLinkDevice link;

    public static LinkManager getInstance() {
        return instance;
    }

    protected static void setInstance(LinkManager manager) {
        instance = manager;
    }

    public void disconnect() {
        BaseLinkDevice current = link;
        if (current != null) {
            current.disconnect();
        }
    }
}
