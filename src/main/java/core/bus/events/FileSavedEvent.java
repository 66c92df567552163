package core.bus.events;

/**
 * Posted when a file has been saved.
 */
public class FileSavedEvent {
	private final String filePath;

	public FileSavedEvent(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
