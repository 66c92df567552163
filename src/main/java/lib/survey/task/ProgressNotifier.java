package lib.survey.task;

/// 任务进度
/**
 * Progress (percent) of the long task running now (exports, reports), for the screen that shows
 * it; listeners hear each change.
 */
public class ProgressNotifier {

	public interface Listener {
		void onProgress(int percent);
	}

	private static volatile int progress = 0;
	private static volatile Listener listener = null;

	public static void setListener(Listener value) {
		listener = value;
	}

	public static void setProgress(int percent) {
		progress = percent;
		Listener current = listener;
		if (current != null) {
			current.onProgress(percent);
		}
	}

	public static int getProgress() {
		return progress;
	}
}
