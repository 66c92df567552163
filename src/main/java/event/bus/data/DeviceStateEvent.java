package event.bus.data;

/**
 * Connection state of the instrument (0 = disconnected, 1 = connected).
 */
public class DeviceStateEvent {
	private final int state;

	public DeviceStateEvent(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
