package app.event.device;

/**
 * A configuration reply from the instrument: its type and data.
 */
public class ConfigEvent {
	private final int type;
	private final String data;

	public ConfigEvent(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
