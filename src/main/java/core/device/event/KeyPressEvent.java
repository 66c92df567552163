package core.device.event;

/**
 * A key pressed on the receiver or handheld keypad.
 */
public class KeyPressEvent {
	private final int keyCode;

	public KeyPressEvent(int keyCode) {
		this.keyCode = keyCode;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
