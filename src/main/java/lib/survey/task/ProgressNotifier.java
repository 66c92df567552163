package lib.survey.task;

/// 任务进度
/**
 * Progress (percent) of the long task running now (exports, reports), for the screen that shows
 * it.
 */
public class ProgressNotifier {

	private static volatile int progress = 0;

	public static void setProgress(int percent) {
		progress = percent;
	}

	public static int getProgress() {
		return progress;
	}
}
