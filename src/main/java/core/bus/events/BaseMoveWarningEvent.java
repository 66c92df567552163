package core.bus.events;

/**
 * Posted when the base station reports that it has moved.
 */
public class BaseMoveWarningEvent {
}
