/*
 * Checks the password screen against the "Password" config of the open project. With no project
 * open, every entry is refused with a toast and Cancel reports index 1. With a password set, only
 * the exact text finishes the screen, and it reports index 0. The static callback appends to one
 * list across both launches, so indices are read by position.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melvilor.project.data.ProjectData;
import com.south.survx.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputPasswordActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Integer> results = new ArrayList<>();

	/**
	 * Closes the project singleton so the project opened here does not reach later tests.
	 */
	@After
	public void tearDown() {
		ProjectData.getInstance().close();
	}

	private InputPasswordActivity open(String typed) {
		// The callback is set through a static setter before the activity is built, and each
		// launch replaces it.
		InputPasswordActivity.setPasswordCallback(new InputPasswordActivity.PasswordCallback() {
			@Override
			public void onResult(int index) {
				results.add(index);
			}
		});
		InputPasswordActivity activity = Robolectric.buildActivity(InputPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editText_Password)).setText(typed);
		return activity;
	}

	@Test
	public void onlyTheProjectPasswordPasses() {
		// no project open (no password set): every input is refused and the screen stays
		InputPasswordActivity activity = open("");
		activity.findViewById(R.id.button_OK).performClick();
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(results.isEmpty());
		activity.findViewById(R.id.button_Cancel).performClick();
		// The first recorded index comes from Cancel.
		assertEquals(1, (int) results.get(0));

		// Opens a project database in the temporary folder and sets its Password; the second
		// launch checks against it.
		ProjectData.getInstance().open(new File(folder.getRoot(), "p.db").getPath(), "p");
		ProjectData.getInstance().setConfig("Password", "s3cret");
		activity = open("wrong");
		activity.findViewById(R.id.button_OK).performClick();
		assertFalse(activity.isFinishing());
		((EditText) activity.findViewById(R.id.editText_Password)).setText("s3cret");
		activity.findViewById(R.id.button_OK).performClick();
		assertTrue(activity.isFinishing());
		// Index 0 is at position 1 because position 0 holds the earlier Cancel.
		assertEquals(0, (int) results.get(1));
	}
}
