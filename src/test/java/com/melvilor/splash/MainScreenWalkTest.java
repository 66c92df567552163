/*
 * Registers a back camera, then starts the main screen behind its licence check by calling
 * initServices, setting the layout and calling initializeApp by reflection. It touches each of the
 * four tabs. walkGrid then touches each grid entry and sorts the outcome into three cases: a new
 * dialog, a sub-page shown with its back button, or an in-app activity, which open() builds.
 * walkGrid recurses into sub-pages. check walks each view tree and adds findings to a shared list
 * instead of failing at the first one, so the final assertion reports every fault at once. target,
 * reaches, inScroll and rect supply the geometry; name labels views in the messages.
 */
package com.melvilor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The walk a user makes by touch on a phone of 360 x 740 dp: behind the licence check (which stays
 * in force, see MainScreenEventsTest), each tab of the main screen, then each entry of its grid,
 * then the screen that the entry opens. On every screen each control and text that shows must have
 * a size, lie on the screen (or in its scrolling part) and take the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenWalkTest {

	@Test
	public void everyTabEntryAndTheScreenItOpensIsUsableByTouch() throws Exception {
		// the phone's back camera, which the AR stake-out screen opens
		CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
		// The only output size is YUV 1280x720, registered under camera id "0".
		shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
				.addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720)).build());
		shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
		MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
		ReflectionHelpers.callInstanceMethod(main, "initServices");
		main.setContentView(R.layout.activity_main_navigation);
		ReflectionHelpers.callInstanceMethod(main, "initializeApp");
		ShadowLooper.idleMainLooper();
		// Fault strings carry a path such as "Project/New/..." built from tab and entry titles, so
		// each line says where the fault was found.
		List<String> faults = new ArrayList<>();
		int[] tabs = {R.id.radioButton_Project, R.id.radioButton_Device, R.id.radioButton_Survey, R.id.radioButton_Tools};
		for (int tab : tabs) {
			RadioButton button = main.findViewById(tab);
			touch(main, button);
			// This assertion fails if the touch dispatched from the window does not reach the tab
			// button.
			assertTrue(button.getText() + " tab", button.isChecked());
			check(main, "main/" + button.getText(), faults);
			walkGrid(main, String.valueOf(button.getText()), faults);
		}
		assertEquals(String.join("\n", faults), 0, faults.size());
	}

	/** Each entry of the grid: its screen, or for "more" the next page's entries and then back. */
	private static void walkGrid(MainNavigationActivity main, String path, List<String> faults) throws Exception {
		RecyclerView grid = main.findViewById(R.id.gridView_Menu);
		// getItemCount is read again on each pass. Scrolling to i and idling lays out that
		// position's holder before findViewHolderForAdapterPosition looks it up.
		for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
			grid.scrollToPosition(i);
			ShadowLooper.idleMainLooper();
			View item = grid.findViewHolderForAdapterPosition(i).itemView;
			String entry = path + "/" + ((TextView) item.findViewById(R.id.textView_MenuTitle)).getText();
			// getNextStartedActivity removes each intent it returns. Draining the queue here means
			// the intent read after the touch comes from this touch.
			while (shadowOf(main).getNextStartedActivity() != null) {
				// screens started by the startup itself (e.g. the new-project screen) are not this touch's
			}
			// The dialog from before the touch is kept so that an older dialog is not taken as
			// this entry's.
			Dialog before = ShadowDialog.getLatestDialog();
			touch(main, item);
			Intent next = shadowOf(main).getNextStartedActivity();
			View back = main.findViewById(R.id.button_MenuBack);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The cases are tried in this order: a newly shown dialog, then a sub-page when
			// nothing was started and the back button is visible, then an activity in the app's
			// own package. Anything else, such as an intent for another package, is left
			// unchecked.
			if (next == null && dialog != null && dialog != before && dialog.isShowing()) {
				View root = dialog.getWindow().getDecorView();
				check(root, root, entry + " (dialog)", faults);
				dialog.dismiss();
			} else if (next == null && back.isShown()) {
				check(main, entry, faults);
				// The sub-page is walked with the extended path, then left by touching back. The
				// grid is looked up again afterwards instead of reusing the old reference.
				walkGrid(main, entry, faults);
				touch(main, back);
				assertTrue(entry + " back", !back.isShown());
				grid = main.findViewById(R.id.gridView_Menu);
			} else if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(main.getPackageName())) {
				System.out.println(entry + " -> " + next.getComponent().getShortClassName());
				open(next, entry, faults);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void open(Intent intent, String entry, List<String> faults) throws Exception {
		// The screen class is loaded from the started intent's component name. The cast is
		// unchecked because Class.forName returns Class<?>.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		check(activity, entry + " -> " + screen.getSimpleName(), faults);
		// The screen is finished once it has been checked.
		activity.finish();
	}

	/** A finger down and up at the view's centre, dispatched from the window as the screen gets it. */
	private static void touch(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre in window coordinates. A view at (40, 100) sized 200x48 is touched at (140, 124).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View root = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, go to the decor view so the whole hierarchy
		// dispatches them. The idle then runs any click handling that was posted.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private static void check(Activity activity, String where, List<String> faults) {
		View root = activity.getWindow().getDecorView();
		check(root, root, where, faults);
	}

	private static void check(View root, View v, String where, List<String> faults) {
		// isShown is false for a view with any hidden ancestor, so a hidden group skips its whole
		// subtree.
		if (!v.isShown()) return;
		// && binds tighter than ||. A view counts as a control if it is clickable and enabled, or
		// if it is a TextView with non-empty text.
		boolean control = v.isClickable() && v.isEnabled() || v instanceof TextView && ((TextView) v).getText().length() > 0;
		if (control) {
			Rect r = rect(v);
			String name = name(v);
			// The size, position and touch checks are tried in order, and only the first one that
			// fails is recorded for a view.
			if (v.getWidth() == 0 || v.getHeight() == 0) {
				faults.add(where + ": " + name + " is 0 px");
			} else if (!inScroll(v, true) && (r.top < 0 || r.bottom > root.getHeight())
					|| !inScroll(v, false) && (r.left < 0 || r.right > root.getWidth())) {
				faults.add(where + ": " + name + " is off the screen at " + r.toShortString());
			} else if (v.isClickable() && r.intersect(0, 0, root.getWidth(), root.getHeight()) && !reaches(target(root, r.centerX(), r.centerY()), v)) {
				// the centre of its part on the screen; the rest is scrolled to
				faults.add(where + ": " + name + " does not take the touch at its centre (" + name(target(root, r.centerX(), r.centerY())) + " does)");
			}
		}
		// Children are checked even when their parent was recorded as a fault.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(root, ((ViewGroup) v).getChildAt(i), where, faults);
		}
	}

	/** The view a touch at (x, y) goes to: the topmost clickable view under it. */
	private static View target(View v, int x, int y) {
		// Children are tried from last to first, since later children are drawn over earlier ones.
		// rect gives window coordinates at every level, so no offset is carried down the
		// recursion.
		if (v.getVisibility() != View.VISIBLE || !rect(v).contains(x, y)) return null;
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View t = target(((ViewGroup) v).getChildAt(i), x, y);
				if (t != null) return t;
			}
		}
		// A hit view that is neither clickable nor long-clickable yields null, so an unclickable
		// group does not count as the touch target.
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	/**
	 * This is true when v is the target or one of its ancestors, so a touch landing on a clickable
	 * child of v counts for v. A null target gives false.
	 */
	private static boolean reaches(View target, View v) {
		for (View t = target; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
			if (t == v) return true;
		}
		return false;
	}

	/**
	 * Any RecyclerView or ViewPager ancestor counts for both axes. The other scroll containers
	 * count for one axis each.
	 */
	private static boolean inScroll(View v, boolean vertical) {
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof RecyclerView || p instanceof androidx.viewpager.widget.ViewPager) return true;
			if (vertical ? p instanceof ScrollView || p instanceof NestedScrollView || p instanceof AbsListView : p instanceof HorizontalScrollView) return true;
		}
		return false;
	}

	/**
	 * The rectangle is in window coordinates, which are the same for every view, so rectangles
	 * from different levels compare directly.
	 */
	private static Rect rect(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	private static String name(View v) {
		if (v == null) return "nothing";
		String name = v.getClass().getSimpleName();
		if (v.getId() != View.NO_ID) {
			try {
				// If no resource entry name is found, the numeric id is used instead. A result
				// looks like "RadioButton#radioButton_Project" followed by its quoted text.
				name += "#" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				name += "#" + v.getId();
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) name += " \"" + ((TextView) v).getText() + "\"";
		return name;
	}
}
