/*
 * Exercises the receive buffer: chunked appends joined in order, scanning with byteAt and discard
 * from the front, a bounded size that drops the oldest bytes, and a file round trip. The round
 * trip writes little-endian int headers with ByteUtil and reads them back through TextFileWriter.
 * The assertions also fix what read and byteAt do past the end of the data.
 */
package com.melvilor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReceiveBufferTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The caster's answer is scanned as NtripClientDevice does: junk dropped byte by byte, then "200 OK". */
	@Test
	public void scanFindsAnswerSplitOverChunks() {
		ReceiveBuffer buffer = new ReceiveBuffer();
		byte[] first = "ICY 2".getBytes(StandardCharsets.US_ASCII);
		// The status word is split across two appends, so the scan succeeds only if both chunks
		// are joined in order.
		byte[] second = "00 OK\r\n".getBytes(StandardCharsets.US_ASCII);
		buffer.append(first, first.length);
		buffer.append(second, second.length);
		boolean found = false;
		// Trace: 12 bytes in total. "ICY " is dropped one byte at a time, leaving 8 bytes, where
		// "200 OK" matches; discarding 6 then leaves "\r\n".
		while (buffer.size() > 6) {
			if (buffer.byteAt(0) == '2' && buffer.byteAt(1) == '0' && buffer.byteAt(2) == '0' && buffer.byteAt(3) == ' '
					&& buffer.byteAt(4) == 'O' && buffer.byteAt(5) == 'K') {
				found = true;
				buffer.discard(6);
				break;
			}
			buffer.discard(1);
		}
		assertTrue(found);
		byte[] rest = new byte[4];
		// Asked for 4 bytes, read copies the 2 that remain and returns that count, leaving the
		// buffer empty.
		assertEquals(2, buffer.read(rest, 4));
		assertEquals('\r', rest[0]);
		assertEquals(0, buffer.size());
		// byteAt past the end returns 0 instead of throwing.
		assertEquals(0, buffer.byteAt(0));
	}

	@Test
	public void boundedBufferKeepsNewestBytes() {
		// With capacity 4, appending six bytes drops the two oldest, 1 and 2, leaving 3, 4, 5, 6.
		ReceiveBuffer buffer = new ReceiveBuffer(4);
		buffer.append(new byte[] { 1, 2, 3 }, 3);
		buffer.append(new byte[] { 4, 5, 6 }, 3);
		byte[] out = new byte[4];
		assertEquals(4, buffer.read(out, 4));
		assertArrayEquals(new byte[] { 3, 4, 5, 6 }, out);
	}

	/**
	 * A backup record as BackupManager writes and restores it: 8-byte header (type, length,
	 * little-endian ints), then the body; the file read back in 5-byte chunks.
	 */
	@Test
	public void backupRecordRoundTripsThroughFile() throws Exception {
		String path = new File(folder.getRoot(), "sub/p.bak").getPath();
		byte[] body = "abc".getBytes(StandardCharsets.US_ASCII);
		byte[] header = new byte[8];
		// The low byte is stored first, so 0x01020304 puts 0x04 at offset 0.
		ByteUtil.writeInt(0x01020304, header, 0);
		ByteUtil.writeInt(body.length, header, 4);
		assertEquals(0x04, header[0]);

		TextFileWriter writer = new TextFileWriter(path);
		assertTrue(writer.open());
		writer.writeBytes("old content that is longer".getBytes(StandardCharsets.US_ASCII), 26);
		writer.close();
		// Reopening starts the file over: the final length is 11 (8 header + 3 body), not 26 or
		// more.
		assertTrue(writer.open());
		assertTrue(writer.write(header, 8));
		assertTrue(writer.writeBytes(body, body.length));
		writer.close();
		assertEquals(11, new File(path).length());

		TextFileWriter reader = new TextFileWriter(path);
		assertTrue(reader.exists() && reader.open());
		ReceiveBuffer buffer = new ReceiveBuffer();
		byte[] chunk = new byte[5];
		int read;
		// read returns the count read; 11 bytes in 5-byte chunks arrive as 5, 5, 1, and then 0
		// ends the loop.
		while ((read = reader.read(chunk)) > 0) {
			buffer.append(chunk, read);
		}
		reader.close();
		byte[] head = new byte[8];
		buffer.read(head, 8);
		assertEquals(0x01020304, ByteUtil.readInt(head, 0));
		// The body length comes from the header int at offset 4.
		byte[] data = new byte[ByteUtil.readInt(head, 4)];
		assertEquals(3, buffer.read(data, data.length));
		assertEquals("abc", new String(data, StandardCharsets.US_ASCII));

		assertTrue(reader.delete());
		assertFalse(new File(path).exists());
		// A writer on a folder path reports an error at once and refuses to open.
		TextFileWriter onFolder = new TextFileWriter(folder.getRoot().getPath());
		assertTrue(onFolder.hasError());
		assertFalse(onFolder.open());
	}
}
