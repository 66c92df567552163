/*
 * Creates projects through ProjectCreateActivity, then lists, opens and deletes them in
 * ProjectManageActivity, checking the results on the ProjectManager2 singleton. The last project
 * created becomes the current one, and the open project cannot be deleted from the manager screen.
 * Because the singleton outlives each test, tearDown closes the open project and deletes every
 * project so the next test starts with none.
 */
package com.melvilor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.south.survx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Projects through the screens: create a project, then list, open and delete in the manager. */
@RunWith(RobolectricTestRunner.class)
public class ProjectScreensTest {

	@After
	public void tearDown() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		// Closing comes first: the test below shows that an open project is not deleted.
		manager.close();
		for (String name : manager.getProjectList()) {
			manager.deleteProject(name);
		}
	}

	private static void create(String name) {
		ProjectCreateActivity activity = Robolectric.buildActivity(ProjectCreateActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editText_ProjectName)).setText(name);
		((EditText) activity.findViewById(R.id.editText_Operator)).setText("Ann");
		activity.findViewById(R.id.button_Create).performClick();
		// Finishing shows the name and operator were accepted.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void createListOpenDelete() {
		create("Bridge");
		create("Canal");
		// Canal, created last, is now the open project, with the operator typed on the create
		// screen.
		assertEquals("Canal", ProjectManager2.getInstance().getProjectName());
		assertEquals("Ann", ProjectManager2.getInstance().getOperator());

		ActivityController<ProjectManageActivity> controller = Robolectric.buildActivity(ProjectManageActivity.class).setup();
		ProjectManageActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.listView_Projects);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bridge", list.getAdapter().getItem(0));

		list.setItemChecked(0, true);
		activity.findViewById(R.id.button_Open).performClick();
		assertEquals("Bridge", ProjectManager2.getInstance().getProjectName());
		assertEquals("Current project: Bridge", ((TextView) activity.findViewById(R.id.textView_CurrentProject)).getText().toString());

		// The open project stays; the other one goes.
		list.setItemChecked(0, true);
		activity.findViewById(R.id.button_Delete).performClick();
		// Bridge is open, so deleting it leaves both projects listed.
		assertEquals(2, list.getAdapter().getCount());
		list.setItemChecked(1, true);
		activity.findViewById(R.id.button_Delete).performClick();
		// Canal at position 1 is not open, so it goes.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("[Bridge]", ProjectManager2.getInstance().getProjectList().toString());
	}

	@Test
	public void emptyNameIsRefusedOnScreen() {
		ProjectCreateActivity activity = Robolectric.buildActivity(ProjectCreateActivity.class).setup().get();
		activity.findViewById(R.id.button_Create).performClick();
		assertEquals("The name is empty or a project of that name exists.",
				((TextView) activity.findViewById(R.id.textView_Prompt)).getText().toString());
	}
}
