/*
 * Exercises MenuController against a bare Robolectric activity. It builds each tab's grid adapter
 * and checks which MainMenuType entries it lists, then follows a selection through createIntent or
 * onMenuSelected to the started activity and its extras. Several cases swap process-wide
 * singletons: the connected device in DeviceConnectManager, the command device in CommandManager,
 * and the GisDataManager instance. The device swaps are put back in finally blocks so later tests
 * see the default receiver. Paging state lives in the controller, and setUp gives every test a
 * fresh one.
 */
package com.melvilor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.SingularDevice;
import com.melvilor.gis.activity.GisEntityLibraryActivity;
import com.melvilor.software.config.ConnectState;
import com.south.survx.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import core.gis.data.GisDataManager;

@RunWith(RobolectricTestRunner.class)
public class MenuControllerTest {

	/**
	 * Host for the controller and the recorder of what it starts, read back through shadowOf.
	 */
	private Activity activity;
	/**
	 * Rebuilt before each test, so page and listener state never carries over between tests.
	 */
	private MenuController controller;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so the activity can both start other activities
		// and show a content view.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		controller = new MenuController(activity);
	}

	/**
	 * Copies the adapter's entries in display order, so tests can use contains, indexOf and
	 * position checks.
	 */
	private static List<MainMenuType> items(CustomMenuGridAdapter adapter) {
		List<MainMenuType> list = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			list.add(adapter.getItem(i));
		}
		return list;
	}

	@Test
	public void tabGridOpensItsEntriesScreens() {
		// The tools tab grid, as the main screen shows it.
		CustomMenuGridAdapter tools = controller.buildMenu(MainMenuType.MENU_TYPE_MAIN_TOOLS);
		List<MainMenuType> entries = items(tools);
		assertTrue(entries.contains(MainMenuType.MENU_TYPE_TOOLS_CALCULATOR));
		// MORE comes after the tab's own entries, as the last cell.
		assertEquals(MainMenuType.MENU_TYPE_MORE, entries.get(entries.size() - 1));
		for (MainMenuType entry : entries) {
			// The tools tab itself has value 4 (see the cycle check further down), so every tools
			// entry except MORE shares its tab's value.
			assertTrue(entry == MainMenuType.MENU_TYPE_MORE || entry.getValue() == 4);
		}

		// Goes through the same path as a tap on the grid cell.
		controller.onMenuSelected(MainMenuType.MENU_TYPE_TOOLS_CALCULATOR);

		// The screen is started for a result, so it is read from the for-result record.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.melvilor.tools.ToolsCalculatorActivity", started.intent.getComponent().getClassName());
		// The request code is the entry's own code.
		assertEquals(MainMenuType.MENU_TYPE_TOOLS_CALCULATOR.getCode(), started.requestCode);
	}

	@Test
	public void gridViewClickReachesTheListener() {
		CustomMenuGridAdapter adapter = controller.buildMenu(MainMenuType.MENU_TYPE_MAIN_PROJECT);
		final MainMenuType[] clicked = new MainMenuType[1];
		adapter.setOnMenuClickListener(new CustomMenuGridAdapter.OnMenuClickListener() {
			@Override
			public void onMenuClick(MainMenuType menuType) {
				clicked[0] = menuType;
			}
		});
		// Set before the adapter is bound, so the bound About cell already shows its new-version
		// badge.
		controller.markNewVersion(MainMenuType.MENU_TYPE_SOFTWARE_ABOUT);
		RecyclerView grid = new RecyclerView(activity);
		// Three columns, as the menu grid lays them out.
		grid.setLayoutManager(new GridLayoutManager(activity, 3));
		grid.setAdapter(adapter);
		activity.setContentView(grid);
		// Lets the RecyclerView lay out and bind its holders; before that,
		// findViewHolderForAdapterPosition finds nothing.
		shadowOf(Looper.getMainLooper()).idle();
		// Position in adapter order, which is also the holder's adapter position.
		int about = items(adapter).indexOf(MainMenuType.MENU_TYPE_SOFTWARE_ABOUT);
		RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(about);

		assertEquals("About", ((TextView) holder.itemView.findViewById(R.id.textView_MenuTitle)).getText().toString());
		// The badge view is visible only because markNewVersion named this entry.
		assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.textView_MenuNew).getVisibility());
		// The click goes through the adapter's own view handler to the listener set on it.
		holder.itemView.performClick();
		assertEquals(MainMenuType.MENU_TYPE_SOFTWARE_ABOUT, clicked[0]);
	}

	@Test
	public void surveyEntriesCarryTheirWorkModeAndCodeRange() {
		// -1 is the fallback when the extra is absent, so a missing WorkMode fails the check.
		assertEquals(15, MenuController.createIntent(activity, MainMenuType.MENU_TYPE_SURVEY_LINE_STATEOUT).getIntExtra("WorkMode", -1));
		assertEquals(14, MenuController.createIntent(activity, MainMenuType.MENU_TYPE_SURVEY_POINT_STATEOUT).getIntExtra("WorkMode", -1));
		// Every real survey entry has a code in 128..191; only MORE is exempt.
		for (MainMenuType entry : items(controller.buildMenu(MainMenuType.MENU_TYPE_MAIN_SURVEY))) {
			assertTrue(entry == MainMenuType.MENU_TYPE_MORE || (entry.getCode() >= 128 && entry.getCode() <= 191));
		}
		// Tab headers and MORE have no screen, so createIntent gives null for them.
		assertNull(MenuController.createIntent(activity, MainMenuType.MENU_TYPE_MAIN_SURVEY));
		assertNull(MenuController.createIntent(activity, MainMenuType.MENU_TYPE_MORE));

		// the AR stake-out screen follows the connected receiver's camera
		DeviceConnectManager before = DeviceConnectManager.getDevice();
		assertEquals("com.melvilor.survey.ar.CameraStakeoutActivity",
				MenuController.createIntent(activity, MainMenuType.MENU_TYPE_SURVEY_AR_STAKEOUT).getComponent().getClassName());
		// With a SingularDevice connected, the same entry resolves to the Singular variant of the
		// screen.
		DeviceConnectManager.setDevice(new SingularDevice());
		try {
			assertEquals("com.melvilor.survey.ar.CameraStakeoutActivity_Singular",
					MenuController.createIntent(activity, MainMenuType.MENU_TYPE_SURVEY_AR_STAKEOUT).getComponent().getClassName());
		} finally {
			DeviceConnectManager.setDevice(before);
		}
	}

	@Test
	public void registerEntryFollowsTheReceiversProtocol() {
		// Without a command device set, the register entry opens the default register screen.
		assertEquals("com.garnovex.app.component.device.setting.RtkDeviceRegisterActivity",
				MenuController.createIntent(activity, MainMenuType.MENU_TYPE_DEVICE_REGISTER).getComponent().getClassName());
		// An anonymous device whose only override reports the TX command type.
		CommandManager.getInstance().setDevice(new DeviceCommandBase() {
			@Override
			public CommandType getType() {
				return CommandType.TYPE_COMMAND_TX;
			}
		});
		try {
			assertEquals("com.melvilor.device.setting.InstrumentRegisterActivity_TX",
					MenuController.createIntent(activity, MainMenuType.MENU_TYPE_DEVICE_REGISTER).getComponent().getClassName());
		} finally {
			// Null is the state the first assertion ran under, so later tests get the default
			// screen again.
			CommandManager.getInstance().setDevice(null);
		}
	}

	@Test
	public void pagesAndBack() {
		// A fresh controller starts on the main page, with nothing to go back to.
		assertTrue(controller.isMainPage());
		assertFalse(controller.canGoBack());

		// On page 2 the project menu is listed in full: the settings entry is there and no MORE
		// cell.
		controller.setPage(2);
		List<MainMenuType> more = items(controller.buildMenu(MainMenuType.MENU_TYPE_MAIN_PROJECT));
		assertTrue(more.contains(MainMenuType.MENU_TYPE_SOFTWARE_SETTING));
		assertFalse(more.contains(MainMenuType.MENU_TYPE_MORE));
		assertTrue(controller.isMenuOpen());
		// Parent page 0 is the main page the controller left.
		assertEquals(0, controller.getParentPage());

		// Moving on records the page just left (2) as the parent, which is what makes back
		// possible.
		controller.setPage(1);
		assertEquals(2, controller.getParentPage());
		assertTrue(controller.canGoBack());
	}

	@Test
	public void simpleGridHoldsEveryTabAndTabsCycle() {
		// MENU_TYPE_NULL builds the simple grid, which takes entries from every tab and has no
		// MORE cell.
		List<MainMenuType> all = items(controller.buildMenu(MainMenuType.MENU_TYPE_NULL));
		assertFalse(all.contains(MainMenuType.MENU_TYPE_MORE));
		assertTrue(all.contains(MainMenuType.MENU_TYPE_PROJECT_MANAGE));
		assertTrue(all.contains(MainMenuType.MENU_TYPE_DEVICE_COMMUNICATION));
		assertTrue(all.contains(MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY));
		assertTrue(all.contains(MainMenuType.MENU_TYPE_TOOLS_TEC_MAP));
		// The grid just built has entries, so the controller does not report an empty menu.
		assertFalse(controller.isMenuEmpty());
		// The main screen swipes through the tabs by value: 4 % 4 + 1 = 1.
		assertEquals(MainMenuType.MENU_TYPE_MAIN_PROJECT, MainMenuType.fromValue(MainMenuType.MENU_TYPE_MAIN_TOOLS.getValue() % 4 + 1));
	}

	@Test
	public void itemListenerConsumesClicks() {
		// With no item listener set, no click is consumed.
		assertFalse(controller.consumeClick(MainMenuType.MENU_TYPE_MORE));
		// The listener's boolean return value decides consumption; this one takes only MORE.
		controller.setOnMenuItemClickListener(new CustomMenuGridAdapter.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MainMenuType menuType) {
				return menuType == MainMenuType.MENU_TYPE_MORE;
			}
		});
		assertTrue(controller.consumeClick(MainMenuType.MENU_TYPE_MORE));
		// Returning false leaves the click to the controller.
		assertFalse(controller.consumeClick(MainMenuType.MENU_TYPE_TOOLS_CALCULATOR));
	}

	@Test
	public void everyListedEntryNamesADeclaredActivity() {
		// The same simple grid as above, which holds entries from every tab.
		List<MainMenuType> all = items(controller.buildMenu(MainMenuType.MENU_TYPE_NULL));
		// no screen in the app, or none the menu can give what it needs (the control points, CAD objects)
		assertFalse(all.contains(MainMenuType.MENU_TYPE_DEVICE_CAMERA_CALIBRATION));
		assertFalse(all.contains(MainMenuType.MENU_TYPE_CUSTOM_FUNCTION));
		assertFalse(all.contains(MainMenuType.MENU_TYPE_TOOLS_CONTROL_POINT_CHECK));
		assertFalse(all.contains(MainMenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION));
		for (MainMenuType entry : all) {
			android.content.Intent intent = MenuController.createIntent(activity, entry);
			// Robolectric's package manager resolves only activities declared in the manifest, so
			// null means the entry's intent names an undeclared screen. The entry name is the
			// failure message.
			assertTrue(entry.name(), activity.getPackageManager().resolveActivity(intent, 0) != null);
		}
	}

	@Test
	public void sdkLauncherWebPageAndEmptyGisLibrary() {
		// the laser survey opens through the SDK's launcher, which refuses without a laser licence
		controller.onMenuSelected(MainMenuType.MENU_TYPE_SURVEY_LASER);
		// Null means the controller started no activity for this entry.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// the web UI shows the page of the receiver the connect settings hold
		assertEquals("http://" + ConnectState.getInstance().getTcpAddress(),
				MenuController.createIntent(activity, MainMenuType.MENU_TYPE_DEVICE_WEB_UI).getStringExtra("strUrl"));

		// a fresh project has no GIS layer: the library closes at once, without an exception
		ReflectionHelpers.setStaticField(GisDataManager.class, "instance", null);
		// With the instance field cleared, the manager is set up afresh, with no layer.
		android.content.Intent gis = MenuController.createIntent(activity, MainMenuType.MENU_TYPE_PROJECT_GIS_LIBRARY);
		// isFinishing right after setup means the screen called finish while it was being created.
		assertTrue(Robolectric.buildActivity(GisEntityLibraryActivity.class, gis).setup().get().isFinishing());
	}
}
