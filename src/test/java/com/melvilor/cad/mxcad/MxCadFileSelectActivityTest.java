package com.melvilor.cad.mxcad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.south.survx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 7 (CAD layer import): the file picker offers the files of the listed formats. */
@RunWith(RobolectricTestRunner.class)
public class MxCadFileSelectActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsMatchingFilesAndAnswersThePick() throws Exception {
		folder.newFile("a.dxf");
		folder.newFolder("sub");
		File dwg = folder.newFile("sub/b.DWG");
		folder.newFile("c.txt");

		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MxCadFileSelectActivity.class);
		intent.putExtra("RootPath", folder.getRoot().getAbsolutePath());
		intent.putStringArrayListExtra("FileFormatList", new ArrayList<String>(Arrays.asList("CAD(*.dxf,*.dwg)")));
		Activity activity = Robolectric.buildActivity(MxCadFileSelectActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.listView_File);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a.dxf", list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 1);
		assertEquals(998, Shadows.shadowOf(activity).getResultCode());
		assertEquals(dwg.getAbsolutePath(), Shadows.shadowOf(activity).getResultIntent().getStringExtra("RootPath"));
	}
}
