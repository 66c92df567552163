package common.core.device.antenna;

/**
 * Antenna of a GNSS receiver: its name and the offsets (metres) from the measuring mark to the
 * antenna reference point and to the L1 and L2 phase centres.
 */
public class AntennaInfo {
	public String name = "";
	public double heightOffset = 0.0;
	public double l1Offset = 0.0;
	public double l2Offset = 0.0;
}
