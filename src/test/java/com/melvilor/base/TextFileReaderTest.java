/*
 * Writes files that start with a UTF-16LE or UTF-8 byte-order mark and reads them line by line.
 * openReader picks the character set from the mark and skips it, "\r\n" ends a line, and a missing
 * file gives null.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TextFileReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the mark bytes first, then the text; the UTF_16LE and UTF_8 encoders add no mark of
	 * their own.
	 */
	private String write(String name, byte[] mark, String text, java.nio.charset.Charset charset) throws Exception {
		File file = new File(folder.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(mark);
			out.write(text.getBytes(charset));
		}
		return file.getPath();
	}

	/** Imported point files: the byte-order mark picks the character set and is not read as text. */
	@Test
	public void importedLinesReadInTheirCharset() throws Exception {
		String utf16 = write("p16.csv", new byte[] { (byte) 0xFF, (byte) 0xFE }, "Pt1,Höhe\r\nPt2", StandardCharsets.UTF_16LE);
		TextFileReader reader = new TextFileReader(TextFileReader.openReader(utf16));
		// "ö" reads back intact only if the file is decoded as UTF-16LE, and the "\r\n" is not
		// part of the line.
		assertEquals("Pt1,Höhe", reader.readLine());
		assertEquals("Pt2", reader.readLine());
		assertNull(reader.readLine());
		reader.close();

		String utf8 = write("p8.csv", new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, "Pt3,1.5", StandardCharsets.UTF_8);
		reader = new TextFileReader(TextFileReader.openReader(utf8));
		assertEquals("Pt3,1.5", reader.readLine());
		reader.close();

		// A missing file makes openReader return null rather than throw.
		assertNull(TextFileReader.openReader(new File(folder.getRoot(), "missing.csv").getPath()));
	}
}
