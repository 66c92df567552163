package com.melvilor.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Exported photo and QR-code folders can be zip archives whose entries are encrypted. Such a
 * target is not shared as a plain file and receives encrypted copies. A zip entry is encrypted
 * when bit 0 of its general purpose flags is set (zip local file header: signature PK\3\4, the
 * flags at byte 6).
 */
public class EncryptedFiles {

	private static final int LOCAL_HEADER_SIGNATURE = 0x04034b50;

	/** A zip archive (by its first bytes), whatever its name. */
	public static boolean isZipFile(String path) {
		byte[] header = readHeader(path);
		return header != null && ByteUtil.readInt(header, 0) == LOCAL_HEADER_SIGNATURE;
	}

	/** A zip archive whose first entry is encrypted. */
	public static boolean isEncrypted(String path) {
		byte[] header = readHeader(path);
		return header != null && ByteUtil.readInt(header, 0) == LOCAL_HEADER_SIGNATURE && (header[6] & 0x01) != 0;
	}

	public static boolean isEncryptedFile(String path) {
		return isEncrypted(path);
	}

	private static byte[] readHeader(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		byte[] header = new byte[8];
		try (InputStream in = new FileInputStream(path)) {
			return in.read(header) == header.length ? header : null;
		} catch (IOException e) {
			return null;
		}
	}
}
