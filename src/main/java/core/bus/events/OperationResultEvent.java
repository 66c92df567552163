package core.bus.events;

/**
 * Posted when a device operation ends; the main screen passes the result to its handler.
 */
public class OperationResultEvent {
	private final boolean success;

	public OperationResultEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
