package event.bus.data;

/**
 * Posted when a new position arrived.
 */
public class LocationUpdateEvent {
}
