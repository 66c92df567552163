package com.melvilor.base;

import com.melvilor.software.setting.SoftwareSettings;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Exported photo and QR-code folders can be zip archives whose entries are encrypted. Such a
 * target is not shared as a plain file and receives encrypted copies. A zip entry is encrypted
 * when bit 0 of its general purpose flags is set (zip local file header: signature PK\3\4, the
 * flags at byte 6). Encrypted entries are written with AES-256 under the export password of the
 * software settings (zip4j); with no export password nothing can be encrypted and the add fails.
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

	/** An open archive that exported files are added to (encrypted or not). */
	public static class Archive {
		final ZipFile zipFile;
		final String path;
		final boolean encrypted;

		Archive(String path, boolean encrypted) {
			this.path = path;
			this.encrypted = encrypted;
			String password = SoftwareSettings.getInstance().getExportPassword();
			zipFile = encrypted && password != null && !password.isEmpty() ? new ZipFile(path, password.toCharArray()) : new ZipFile(path);
		}
	}

	/** The encrypted archive at path, to add encrypted copies to. */
	public static Archive getKey(String path, boolean encrypted) {
		return new Archive(path, encrypted);
	}

	/** The zip archive at path; with encrypted, files are added encrypted. */
	public static Archive openZip(String path, boolean encrypted) {
		return new Archive(path, encrypted);
	}

	/** Adds the file encrypted, under its target path (taken relative to the archive's path). */
	public static boolean encryptFile(File file, Archive archive, String targetPath) {
		return add(file, archive, targetPath, true);
	}

	/** Adds the file under entryPath (taken relative to the archive's path), encrypted when the archive is. */
	public static boolean addFile(File file, Archive archive, String entryPath) {
		return add(file, archive, entryPath, archive != null && archive.encrypted);
	}

	private static boolean add(File file, Archive archive, String entryPath, boolean encrypt) {
		if (archive == null || file == null || !file.isFile()) {
			return false;
		}
		String entry = entryPath.startsWith(archive.path + "/") ? entryPath.substring(archive.path.length() + 1) : new File(entryPath).getName();
		ZipParameters parameters = new ZipParameters();
		parameters.setFileNameInZip(entry);
		if (encrypt) {
			String password = SoftwareSettings.getInstance().getExportPassword();
			if (password == null || password.isEmpty()) {
				return false;
			}
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(EncryptionMethod.AES);
			parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
		}
		try {
			archive.zipFile.addFile(file, parameters);
			return true;
		} catch (IOException e) {
			return false;
		}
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
