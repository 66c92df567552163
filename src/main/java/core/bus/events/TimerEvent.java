package core.bus.events;

/**
 * A timer tick for the main screen.
 */
public class TimerEvent {
}
