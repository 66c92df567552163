package sdk.device.event;

/**
 * Posted when the receiver's status (fix, satellites, link) changed; screens refresh their
 * status bar.
 */
public class StatusEvent {
}
