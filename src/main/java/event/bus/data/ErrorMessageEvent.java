package event.bus.data;

/**
 * An error from a device or service: a code (0 = none) and its message.
 */
public class ErrorMessageEvent {
	private final int code;
	private final String message;

	public ErrorMessageEvent(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
