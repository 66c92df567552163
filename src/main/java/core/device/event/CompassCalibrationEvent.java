package core.device.event;

/**
 * Posted by the receiver when its electronic compass asks to be calibrated; the main screen then
 * opens the calibration screen.
 */
public class CompassCalibrationEvent {
	private final boolean calibrationNeeded;

	public CompassCalibrationEvent(boolean calibrationNeeded) {
		this.calibrationNeeded = calibrationNeeded;
	}

	public boolean isCalibrationNeeded() {
		return calibrationNeeded;
	}
}
