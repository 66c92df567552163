/*
 * Drives CommonGridBaseActivity through a subclass over five names whose hooks log calls or edit
 * the list. The tests cover single selection with edit and remove, batch select mode, range
 * selection and the finish path. Rows are fetched by asking the grid's adapter for a view at a
 * position, so clicks and long clicks land on whatever listeners the adapter sets on each row
 * view, without the grid being laid out. Confirmations press the latest dialog's positive button,
 * then idle the main looper so the delete runs before the assertions.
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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.melvilor.base.custom.SelectionController;
import com.south.survx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonGridBaseActivityTest {

	/** A list screen over names, as the app's library screens are built. */
	public static class NameListActivity extends CommonGridBaseActivity {
		/**
		 * Mutable list: the delete hooks remove from it and the asserts read it back.
		 */
		final List<String> names = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E"));
		final List<String> calls = new ArrayList<>();

		@Override
		protected void initDataList() {
			// Built in initDataList and set as the grid's adapter; getItemView reuses a TextView
			// when one is handed back and otherwise makes a new one.
			selectionController = new SelectionController(this, this, names) {
				@Override
				protected View getItemView(int position, View convertView, ViewGroup parent) {
					TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
					view.setText(names.get(position));
					return view;
				}
			};
			gridView.setAdapter(selectionController);
		}

		@Override protected void onImportItems() { calls.add("import"); }
		@Override protected void onExportItems() { calls.add("export"); }
		@Override protected void onConfirmSelection() { calls.add("ok"); }
		@Override protected void openItem(int position) { calls.add("open " + names.get(position)); }
		@Override protected void editItem(int position) { calls.add("edit " + names.get(position)); }
		@Override protected void deleteItem(int position) { names.remove(position); }

		@Override
		protected void deleteItems(ArrayList<Integer> ids) {
			calls.add("delete " + ids);
			for (int i = ids.size() - 1; i >= 0; i--) {
				names.remove((int) ids.get(i));
			}
		}

		@Override protected void onAddItem() { calls.add("add"); }
		@Override protected void onShareItems() { calls.add("share"); }
		@Override protected void onSelectImage() { calls.add("image"); }
	}

	private NameListActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(NameListActivity.class).setup().get();
	}

	/**
	 * A new row view for a position; passing null means no recycled view is offered.
	 */
	private View row(int position) {
		GridView grid = activity.findViewById(R.id.gridView_DataList);
		return grid.getAdapter().getView(position, null, grid);
	}

	private void clickPositive() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clickOpensSelectEditAndRemove() {
		// Outside select mode, a plain tap opens the item.
		row(1).performClick();
		assertEquals(Arrays.asList("open B"), activity.calls);

		// A selected item: Edit edits it, Remove asks and deletes it.
		activity.setSelectedPosition(2);
		activity.findViewById(R.id.button_Edit).performClick();
		assertEquals("edit C", activity.calls.get(1));
		activity.findViewById(R.id.button_Remove).performClick();
		clickPositive();
		assertEquals(Arrays.asList("A", "B", "D", "E"), activity.names);
		// After the removal the selection resets to -1.
		assertEquals(-1, activity.getSelectedPosition());

		// With nothing selected, Remove only asks for a selection.
		activity.findViewById(R.id.button_Remove).performClick();
		assertEquals("Select an item first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void batchSelectAllAndDelete() {
		// A long press enters select mode and checks the row, which shows the batch bar and the
		// Delete button.
		row(3).performLongClick();
		assertTrue(activity.isSelectMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_Batch).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Delete).getVisibility());

		activity.findViewById(R.id.button_Select_All).performClick();
		// All checks every row, and its label carries the count.
		assertEquals(5, activity.getSelectedCount());
		assertEquals("All(5)", ((CheckBox) activity.findViewById(R.id.button_Select_All)).getText().toString());

		activity.findViewById(R.id.button_Delete).performClick();
		clickPositive();
		// The batch hook receives every position, in ascending order.
		assertEquals("delete [0, 1, 2, 3, 4]", activity.calls.get(activity.calls.size() - 1));
		assertTrue(activity.names.isEmpty());
		// With the list emptied, select mode ends.
		assertFalse(activity.isSelectMode());
	}

	@Test
	public void rangeSelectChecksTheItemsBetween() {
		row(1).performLongClick();
		// One item checked: the range box shows; checking it makes the next check a range.
		CheckBox range = activity.findViewById(R.id.button_Select_Range);
		assertEquals(View.VISIBLE, range.getVisibility());
		range.performClick();
		// With row 1 checked and range mode on, checking row 3 also checks row 2, giving 1, 2, 3.
		row(3).performClick();
		assertEquals(Arrays.asList(1, 2, 3), activity.getSelectedIds());
		// Two or more checked: the range box hides and range mode ends.
		assertEquals(View.GONE, range.getVisibility());
		assertFalse(range.isChecked());
		// Range mode has ended, so row 4 adds only itself.
		row(4).performClick();
		assertEquals(Arrays.asList(1, 2, 3, 4), activity.getSelectedIds());
	}

	@Test
	public void finishFirstLeavesSelectMode() {
		row(0).performLongClick();
		// In select mode the first finish only leaves select mode; the second one really finishes.
		activity.finish();
		assertFalse(activity.isFinishing());
		assertFalse(activity.isSelectMode());
		activity.finish();
		assertTrue(activity.isFinishing());
	}
}
