package gnss.receiver.link.data;

import com.melvilor.nmeaparse.FixType;

/**
 * RTK solution reported beside the position: its fix type, a text to announce, and whether it is
 * still current.
 */
public class RtkSolutionInfo {
	public boolean valid = false;
	public FixType fixType = null;
	public String text = "";
}
