package app.event.data;

/**
 * Asks a screen to update; the type names what changed.
 */
public class UpdateEvent {
	private final int type;

	public UpdateEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
