package core.bus.events;

/**
 * Total station aim/lock state change (state 2: the aim or lock finished).
 */
public class TpsStateEvent {
	private final int state;
	private final boolean locked;

	public TpsStateEvent(int state, boolean locked) {
		this.state = state;
		this.locked = locked;
	}

	public int getState() {
		return state;
	}

	public boolean isLocked() {
		return locked;
	}
}
