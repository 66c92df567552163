package app.event.device;

/**
 * The instrument's reply to a registration command (its result code).
 */
public class RegisterEvent {
	private final int code;

	public RegisterEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
