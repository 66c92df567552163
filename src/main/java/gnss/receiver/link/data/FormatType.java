package gnss.receiver.link.data;

/**
 * Differential data seen from the base: its description (e.g. format and station) and whether it
 * is still current.
 */
public class FormatType {
	public boolean valid = false;
	public String text = "";
}
