package core.device.model.receiver;

/**
 * Static collection parameters of the data link: points to collect, repeats, and the interval
 * between epochs in milliseconds.
 */
public class DataLinkParams {
	public int pointCount = 0;
	public int repeatCount = 0;
	public int intervalMs = 1000;
}
