package core.bus.events;

/**
 * Asks the main screen to refresh its title bar and connection state.
 */
public class RefreshRequestEvent {
}
