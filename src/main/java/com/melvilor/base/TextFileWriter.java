package com.melvilor.base;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A file written (exports, reports) or read (backups) in one pass. open() opens the file for
 * reading and writing, creating it; what is written replaces the old content (the file ends at
 * the last byte written when it is closed). hasError() tells that opening or a write failed;
 * delete() (also abort/cancel) closes the file and removes it, for a failed or cancelled export.
 */
public class TextFileWriter {

	/** create()'s code for UTF-8 text: the file starts with the UTF-8 byte-order mark. */
	public static final int ENCODING_UTF8_BOM = 4;

	private final String path;
	private RandomAccessFile file = null;
	private boolean failed = false;
	private boolean written = false;

	public TextFileWriter(String path) {
		this.path = path;
		failed = path == null || path.isEmpty() || new File(path).isDirectory();
	}

	public boolean exists() {
		return path != null && new File(path).isFile();
	}

	/** Opens the file at its start (created when missing); false and hasError() when it cannot. */
	public boolean open() {
		if (failed) {
			return false;
		}
		if (file != null) {
			return true;
		}
		try {
			File parent = new File(path).getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			file = new RandomAccessFile(path, "rw");
			written = false;
			return true;
		} catch (IOException e) {
			failed = true;
			return false;
		}
	}

	/** Opens the file emptied; with ENCODING_UTF8_BOM it starts with the byte-order mark. */
	public boolean create(int encoding) {
		if (!open()) {
			return false;
		}
		try {
			file.setLength(0);
		} catch (IOException e) {
			failed = true;
			return false;
		}
		written = true;
		return encoding != ENCODING_UTF8_BOM || writeBytes(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, 3);
	}

	public boolean isOpen() {
		return file != null;
	}

	public boolean isOpened() {
		return isOpen();
	}

	public boolean hasError() {
		return failed;
	}

	public boolean isFailed() {
		return failed;
	}

	/** Text in UTF-8. */
	public boolean write(String text) {
		return write(text, "UTF-8");
	}

	/** Text in the named character set (UTF-8 when the name is empty or unknown). */
	public boolean write(String text, String charsetName) {
		if (text == null) {
			return true;
		}
		byte[] bytes = text.getBytes(toCharset(charsetName));
		return writeBytes(bytes, bytes.length);
	}

	public boolean write(byte[] bytes, int length) {
		return writeBytes(bytes, length);
	}

	public boolean writeText(String text, String charsetName) {
		return write(text, charsetName);
	}

	/** The first length bytes; false (and hasError()) when the file is not open or the write fails. */
	public boolean writeBytes(byte[] bytes, int length) {
		if (file == null) {
			failed = true;
			return false;
		}
		try {
			file.write(bytes, 0, Math.min(length, bytes.length));
			written = true;
			return true;
		} catch (IOException e) {
			failed = true;
			return false;
		}
	}

	/** Reads into buffer from the current position; the number of bytes read, 0 at the end. */
	public int read(byte[] buffer) {
		if (file == null) {
			return 0;
		}
		try {
			return Math.max(0, file.read(buffer));
		} catch (IOException e) {
			failed = true;
			return 0;
		}
	}

	public void close() {
		if (file == null) {
			return;
		}
		try {
			if (written) {
				file.setLength(file.getFilePointer());
			}
			file.close();
		} catch (IOException e) {
			failed = true;
		}
		file = null;
	}

	public void finish() {
		close();
	}

	/** Closes the file and deletes it. */
	public boolean delete() {
		close();
		return path != null && new File(path).delete();
	}

	public void abort() {
		delete();
	}

	public void cancel() {
		delete();
	}

	private static Charset toCharset(String name) {
		try {
			return name == null || name.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(name);
		} catch (RuntimeException e) {
			return StandardCharsets.UTF_8;
		}
	}
}
