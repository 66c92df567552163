package core.bus.events;

/**
 * Asks the main screen to show the connection alert.
 */
public class AlertEvent {
}
