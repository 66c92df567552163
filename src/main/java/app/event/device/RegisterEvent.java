package app.event.device;

/**
 * The instrument's reply to a registration command (its result code).
 */
public class RegisterEvent {

	/** Registration result: code request failed, code run out, registered. */
	public enum Code {
		CODE_ACTIVATION_FAILED,
		CODE_ACTIVATION_OVERTIME,
		CODE_ACTIVATION_SUCCESS
	}

	private final Code code;

	public RegisterEvent(Code code) {
		this.code = code;
	}

	public Code getCode() {
		return code;
	}
}
