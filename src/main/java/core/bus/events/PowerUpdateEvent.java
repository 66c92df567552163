package core.bus.events;

/**
 * Posted when the instrument's battery state changed.
 */
public class PowerUpdateEvent {
}
