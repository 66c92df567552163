package core.device.model.receiver;

/**
 * How tilt is measured: off, or with the receiver on a pole (tilt compensation).
 */
public enum TiltMode {
	None,
	Pole
}
