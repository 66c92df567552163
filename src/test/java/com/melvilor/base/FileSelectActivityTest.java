/*
 * Runs the file picker over a temporary tree in two modes: picking an existing file with
 * InputNameEnable false, and typing a new name with it true. The helpers start the activity with a
 * root path and two format labels, read the names the list adapter shows, and click rows by their
 * shown text. Every check therefore goes through the visible list and the activity result.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melvilor.base.custom.FileSelectActivity;
import com.south.survx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds roads.shp and notes.txt at the root and sub/b.SHP in a subfolder. notes.txt never
	 * appears, so only the first format label, "Shape file(*.shp)", filters the list.
	 */
	private FileSelectActivity start(boolean inputName) throws Exception {
		folder.newFolder("sub");
		folder.newFile("roads.shp");
		folder.newFile("notes.txt");
		folder.newFile("sub/b.SHP");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FileSelectActivity.class);
		intent.putExtra("RootPath", folder.getRoot().getPath());
		intent.putExtra("InputNameEnable", inputName);
		intent.putStringArrayListExtra("FileFormatList", new ArrayList<>(Arrays.asList("Shape file(*.shp)", "Text(*.txt,*.csv)")));
		return Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
	}

	/**
	 * Uses String.valueOf, so a null adapter item shows as "null" instead of throwing.
	 */
	private List<String> shown(FileSelectActivity activity) {
		ListView list = activity.findViewById(R.id.listView_File);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return names;
	}

	/**
	 * Clicks the row whose shown text equals the name, passing its index as both position and id;
	 * no row view is supplied.
	 */
	private void tap(FileSelectActivity activity, String name) {
		ListView list = activity.findViewById(R.id.listView_File);
		int position = shown(activity).indexOf(name);
		list.performItemClick(null, position, position);
	}

	/** As the GIS import starts it: only the chosen format's files; a tap on a file answers it. */
	@Test
	public void importPicksAFileOfTheFormatInASubfolder() throws Exception {
		FileSelectActivity activity = start(false);
		// ".." comes first and folders end with "/"; notes.txt is left out by the chosen format.
		assertEquals(Arrays.asList("..", "sub/", "roads.shp"), shown(activity));
		tap(activity, "sub/");
		// Tapping "sub/" lists that folder's contents. b.SHP passes the *.shp filter, so the
		// extension match ignores case.
		assertEquals(Arrays.asList("..", "b.SHP"), shown(activity));
		tap(activity, "b.SHP");
		ShadowActivity shadow = shadowOf(activity);
		// A picked file is answered with result code 998 and its absolute path in the "RootPath"
		// extra.
		assertEquals(998, shadow.getResultCode());
		assertEquals(new File(folder.getRoot(), "sub/b.SHP").getAbsolutePath(), shadow.getResultIntent().getStringExtra("RootPath"));
	}

	/** As the layer export starts it: a typed name gets the format's extension; an empty name is refused. */
	@Test
	public void exportTakesATypedNameWithTheExtension() throws Exception {
		FileSelectActivity activity = start(true);
		// With the name field empty, OK is refused and the activity keeps running.
		activity.findViewById(R.id.button_OK).performClick();
		assertTrue(!activity.isFinishing());
		((EditText) activity.findViewById(R.id.editText_FileName)).setText("parcels");
		activity.findViewById(R.id.button_OK).performClick();
		// The typed "parcels" gets ".shp" from the first format label and is placed in the root
		// folder.
		assertEquals(new File(folder.getRoot(), "parcels.shp").getAbsolutePath(),
				shadowOf(activity).getResultIntent().getStringExtra("RootPath"));
	}
}
