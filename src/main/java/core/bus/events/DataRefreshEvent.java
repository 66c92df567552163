package core.bus.events;

/**
 * Asks the open screens to refresh their shown data.
 */
public class DataRefreshEvent {
}
