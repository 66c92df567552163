package event.bus.data;

/**
 * A measured value (e.g. piling depth) with its second value and status (0 = valid).
 */
public class MeasureValueEvent {
	private final double value;
	private final double secondaryValue;
	private final int status;

	public MeasureValueEvent(double value, double secondaryValue, int status) {
		this.value = value;
		this.secondaryValue = secondaryValue;
		this.status = status;
	}

	public double getValue() {
		return value;
	}

	public double getSecondaryValue() {
		return secondaryValue;
	}

	public int getStatus() {
		return status;
	}
}
