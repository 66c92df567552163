/*
 * Saves typed settings through IniFile to a file under a Config folder that does not yet exist,
 * then reads them back with a fresh instance; load fails before the file is there. Keys are
 * written with their square brackets.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IniFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The export format settings as DataFormatBase saves and loads them. */
	@Test
	public void settingsSurviveSaveAndLoad() {
		String path = new File(folder.getRoot(), "Config/ConfigFormatDefined.ini").getPath();
		IniFile ini = new IniFile();
		// The file does not exist yet, so load returns false.
		assertFalse(ini.load(path));
		ini.setString("[Version]", "V1.1.0");
		ini.setInt("[FormatItemCount3]", 2);
		ini.setBoolean("[FormatWriteHead3_1]", true);
		ini.setString("[FormatTableName3_1]", "a=b\nc");
		// The fresh temporary folder has no Config subfolder, so a successful save shows that
		// missing parent folders are created.
		assertTrue(ini.save(path));

		IniFile loaded = new IniFile();
		assertTrue(loaded.load(path));
		assertEquals("V1.1.0", loaded.getString("[Version]"));
		assertEquals(2, loaded.getInt("[FormatItemCount3]"));
		assertTrue(loaded.getBoolean("[FormatWriteHead3_1]"));
		// The line break in the value comes back as a space, while the "=" inside the value
		// survives.
		assertEquals("a=b c", loaded.getString("[FormatTableName3_1]"));
		// A missing key gives "" for strings and false for booleans rather than null or an
		// exception.
		assertEquals("", loaded.getString("[Missing]"));
		assertFalse(loaded.getBoolean("[Missing]"));
	}
}
