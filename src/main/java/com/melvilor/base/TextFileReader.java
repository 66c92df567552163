package com.melvilor.base;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads an imported text file line by line. openReader picks the character set from the
 * byte-order mark (UTF-8, UTF-16 LE/BE; the mark itself is skipped), else UTF-8.
 */
public class TextFileReader {

	private final BufferedReader reader;
	private boolean failed;

	public TextFileReader(InputStreamReader inputStreamReader) {
		reader = new BufferedReader(inputStreamReader);
	}

	/** A reader of the file, or null when it cannot be opened. */
	public static InputStreamReader openReader(String path) {
		try {
			InputStream stream = new BufferedInputStream(new FileInputStream(path));
			stream.mark(3);
			byte[] head = new byte[3];
			int read = stream.read(head);
			Charset charset = StandardCharsets.UTF_8;
			int markLength = 0;
			if (read >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
				markLength = 3;
			} else if (read >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
				charset = StandardCharsets.UTF_16LE;
				markLength = 2;
			} else if (read >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
				charset = StandardCharsets.UTF_16BE;
				markLength = 2;
			}
			stream.reset();
			stream.skip(markLength);
			return new InputStreamReader(stream, charset);
		} catch (IOException e) {
			return null;
		}
	}

	/** The next line without its line end; null at the end of the file or when reading failed. */
	public String readLine() {
		try {
			return reader.readLine();
		} catch (IOException e) {
			failed = true;
			return null;
		}
	}

	/** True when a read failed, so the lines read before it are not the whole file. */
	public boolean hasFailed() {
		return failed;
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			// nothing left to read
		}
	}
}
