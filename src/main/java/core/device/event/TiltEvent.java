package core.device.event;

/**
 * Tilt of the pole reported by the receiver (degrees) and the height offset that the tilt adds to
 * the displayed value.
 */
public class TiltEvent {
	private final double value;
	private final double offset;

	public TiltEvent(double value, double offset) {
		this.value = value;
		this.offset = offset;
	}

	public double getValue() {
		return value;
	}

	public double getOffset() {
		return offset;
	}
}
