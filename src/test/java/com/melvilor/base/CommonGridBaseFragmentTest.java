/*
 * Hosts a CommonGridBaseFragment subclass in a plain FragmentActivity and checks tap selection,
 * single and batch delete, back handling, and the notices sent to the host listener. The listener
 * is attached before commitNow, and the ready notice is already recorded when commitNow returns.
 * As in the activity test, rows come from the grid adapter's getView. Confirmations press the
 * latest dialog's positive button, then drain the main looper so the delete has run before the
 * list is checked.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvilor.base.custom.SelectionController;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonGridBaseFragmentTest {

	/** A page in the style of the road design pages: mAdapter made in initList, hooks under the on… names. */
	public static class NamePage extends CommonGridBaseFragment {
		final List<String> names = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
		final List<String> calls = new ArrayList<>();

		@Override
		protected void initList() {
			// initList creates mAdapter over names and sets it on mGridView; each row is a new
			// TextView holding the name.
			mAdapter = new SelectionController(getContext(), this, names) {
				@Override
				protected View getItemView(int position, View convertView, ViewGroup parent) {
					TextView view = new TextView(context);
					view.setText(names.get(position));
					return view;
				}
			};
			mGridView.setAdapter(mAdapter);
		}

		@Override public boolean isEditable() { return true; }
		@Override public String getTitle() { return "Names"; }
		/**
		 * Logs the position a tap reports, by name.
		 */
		@Override public void setCurrentItem(int position) { calls.add("current " + names.get(position)); }
		@Override protected void onDeleteItem(int position) { names.remove(position); }

		@Override
		protected void onDeleteItems(ArrayList<Integer> positions) {
			calls.add("delete " + positions);
			for (int i = positions.size() - 1; i >= 0; i--) {
				names.remove((int) positions.get(i));
			}
		}
	}

	/** Host notices, as LayerSettingActivity and RoadDesignActivity take them. */
	static class Host implements CommonGridBaseFragment.FragmentListener {
		/**
		 * Each listener call is recorded as text, so the order of notices can be compared.
		 */
		final List<String> notices = new ArrayList<>();
		@Override public void onFragmentReady() { notices.add("ready"); }
		@Override public void setWaitingVisible(boolean visible) { notices.add("waiting " + visible); }
		@Override public void onImportFinished(boolean bSuccess) { notices.add("imported " + bSuccess); }
		@Override public void onExportFinished(String shareFilePath, boolean bSuccess) { notices.add("exported " + shareFilePath); }
		@Override public void closeOnRequest() { }
	}

	private NamePage page;
	private Host host;

	/**
	 * A new activity, page and host on each call; the host is attached before the commit, so
	 * onFragmentReady reaches it.
	 */
	private void show() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		page = new NamePage();
		host = new Host();
		page.setFragmentListener(host);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
	}

	private View row(int position) {
		GridView grid = page.getView().findViewById(R.id.gridView_DataList);
		return grid.getAdapter().getView(position, null, grid);
	}

	private void clickPositive() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapSelectsAndRemoveDeletesTheSelectedItem() {
		show();
		assertEquals(Arrays.asList("ready"), host.notices);
		row(1).performClick();
		// A tap selects the row and reports it through setCurrentItem.
		assertEquals(1, page.getSelectedIndex());
		assertEquals(Arrays.asList("current B"), page.calls);

		page.getView().findViewById(R.id.button_Remove).performClick();
		clickPositive();
		assertEquals(Arrays.asList("A", "C", "D"), page.names);
		// Removal clears the selection to -1.
		assertEquals(-1, page.getSelectedIndex());

		// an import's progress reaches the host through the page's task listener
		page.taskListener.onTaskStart(true);
		// The start notice shows waiting; the finish hides it and then reports the import result,
		// here false.
		page.taskListener.onTaskFinish(false);
		assertEquals(Arrays.asList("ready", "waiting true", "waiting false", "imported false"), host.notices);
	}

	@Test
	public void longTapChecksAndBatchDeleteGetsAscendingPositions() {
		show();
		// The long press checks row 3 and starts select mode; the tap on row 0 then checks it too.
		row(3).performLongClick();
		row(0).performClick();
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.linearLayout_Batch).getVisibility());
		page.getView().findViewById(R.id.button_Delete).performClick();
		clickPositive();
		// Rows were checked as 3 and then 0, yet the hook receives them in ascending order.
		assertEquals("delete [0, 3]", page.calls.get(page.calls.size() - 1));
		assertEquals(Arrays.asList("B", "C"), page.names);

		// Back leaves select mode first, then is the host's again
		row(0).performLongClick();
		assertTrue(page.handleBackPressed());
		assertFalse(page.handleBackPressed());
	}
}
