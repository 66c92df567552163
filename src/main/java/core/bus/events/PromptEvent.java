package core.bus.events;

/**
 * A prompt from the device: a primary (confirm) text and a secondary (information) text; either may be empty.
 */
public class PromptEvent {
	private final String primaryText;
	private final String secondaryText;

	public PromptEvent(String primaryText, String secondaryText) {
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
	}

	public String getPrimaryText() {
		return primaryText;
	}

	public String getSecondaryText() {
		return secondaryText;
	}
}
