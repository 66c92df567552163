/*
 * Tests the encrypted-archive helpers against a zip4j archive built in a temporary folder: zip and
 * encryption detection, adding a photo at a path inside the archive, and refusal when no export
 * password is set. The export password is written to the preferences the settings read, and the
 * settings singleton is reset by reflection. tearDown restores an empty password.
 */
package com.melvilor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvilor.software.setting.SoftwareSettings;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EncryptedFilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Stores the value under "exportPassword" in "software_settings", using commit so it is
	 * written at once. It then nulls the private static "instance" field of SoftwareSettings so
	 * the new value is read rather than a cached settings object.
	 */
	private void useExportPassword(String password) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("software_settings", Context.MODE_PRIVATE).edit()
				.putString("exportPassword", password).commit();
		Field instance = SoftwareSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		useExportPassword("");
	}

	private File file(String name, byte[] content) throws Exception {
		File file = new File(folder.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		return file;
	}

	/**
	 * The photo export into an encrypted target: the target is found encrypted, the photo goes in
	 * encrypted under its name and reads back only with the export password; with no export
	 * password nothing is added.
	 */
	@Test
	public void photosGoIntoTheEncryptedTarget() throws Exception {
		useExportPassword("pw-1");
		// The target path has no extension; isZipFile below still accepts it, so it is recognised
		// by its content.
		String target = new File(folder.getRoot(), "surveymark").getPath();
		// The first entry is AES-encrypted with the same password as the export password, so the
		// archive counts as encrypted.
		ZipParameters first = new ZipParameters();
		first.setEncryptFiles(true);
		first.setEncryptionMethod(EncryptionMethod.AES);
		new ZipFile(target, "pw-1".toCharArray()).addFile(file("readme.txt", new byte[] { 1 }), first);
		assertTrue(EncryptedFiles.isZipFile(target));
		assertTrue(EncryptedFiles.isEncrypted(target));
		// A short file with the zip signature but nothing encrypted in it is not reported as
		// encrypted.
		assertFalse(EncryptedFiles.isEncrypted(file("plain.jpg", new byte[] { 'P', 'K', 3, 4, 0, 0, 0, 0 }).getPath()));

		byte[] photo = { 9, 8, 7, 6 };
		EncryptedFiles.Archive key = EncryptedFiles.getKey(target, true);
		// The destination is the archive path plus "/" plus the entry name, and the photo is
		// stored inside the archive as "P1-2.jpg", as the header lookup below shows.
		assertTrue(EncryptedFiles.encryptFile(file("12.jpg", photo), key, target + "/P1-2.jpg"));

		ZipFile check = new ZipFile(target, "pw-1".toCharArray());
		assertTrue(check.getFileHeader("P1-2.jpg").isEncrypted());
		try (InputStream in = check.getInputStream(check.getFileHeader("P1-2.jpg"))) {
			byte[] read = new byte[4];
			// The four bytes read back with the export password match the original photo, so the
			// content went in unchanged.
			assertTrue(in.read(read) == 4);
			assertArrayEquals(photo, read);
		}

		useExportPassword("");
		// The key is fetched again after the password is cleared, and encryptFile then returns
		// false without adding "P2.jpg".
		assertFalse(EncryptedFiles.encryptFile(file("13.jpg", photo), EncryptedFiles.getKey(target, true), target + "/P2.jpg"));
	}
}
