package core.bus.events;

/**
 * Posted when the device command set (protocol) changes.
 */
public class CommandChangedEvent {
}
