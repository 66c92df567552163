package app.device.link;

/**
 * Link manager of the pads whose total station is built in.
 */
public class LocalLinkManager extends LinkManager {

    /**
     * Sets up the manager once; later calls keep it.
     */
    public static void init() {
        if (!(getInstance() instanceof LocalLinkManager)) {
            setInstance(new LocalLinkManager());
        }
    }
}
