package com.melvilor.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Debug and error logs: text lines appended to a file. A log that cannot be written is skipped
 * silently (logging never stops the job that logs).
 */
public class ErrorLogger {

	/** Appends the text and a line end to the file at path (created with its folder when missing). */
	public static synchronized void appendLine(String path, String text) {
		if (path == null || path.isEmpty()) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file, true)) {
			out.write(((text == null ? "" : text) + "\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// the log is lost, the job goes on
		}
	}

	/** Appends the text to the named file in the app's Log folder. */
	public static void writeLog(String fileName, String text) {
		appendLine(FileUtils2.getAppDirectory() + "/Log/" + fileName, text);
	}
}
