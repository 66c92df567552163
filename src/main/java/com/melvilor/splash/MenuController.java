package com.melvilor.splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.south.survx.R;
import com.garnovex.sdk4business.SdkServiceApi;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.device.command.CameraType2;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.software.config.ConnectState;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the main menu grids and opens the entries' screens. Page 0 is a tab's grid, page 2 the
 * "more" page (software entries), page 1 the tab's grid for reordering (reached from page 2).
 */
public class MenuController {

	private static final MainMenuType[] MORE_ENTRIES = {
			MainMenuType.MENU_TYPE_SOFTWARE_SETTING,
			MainMenuType.MENU_TYPE_SOFTWARE_ABOUT,
	};

	private final Activity activity;
	private final Set<MainMenuType> newVersionMarks = EnumSet.noneOf(MainMenuType.class);
	private CustomMenuGridAdapter.OnMenuItemClickListener itemClickListener = null;
	private int page = 0;
	private boolean menuEmpty = true;

	public MenuController(Activity activity) {
		this.activity = activity;
	}

	public void setOnMenuItemClickListener(CustomMenuGridAdapter.OnMenuItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * The grid for a tab: its entries and, on page 0, the "more" entry. MENU_TYPE_NULL gives the
	 * entries of all four tabs in one grid. The "more" page lists the software entries.
	 */
	public CustomMenuGridAdapter buildMenu(MainMenuType menuType) {
		List<MainMenuType> items = new ArrayList<>();
		if (page == 2) {
			for (MainMenuType item : MORE_ENTRIES) {
				items.add(item);
			}
		} else {
			for (MainMenuType item : MainMenuType.values()) {
				if (isEntry(item) && (menuType == MainMenuType.MENU_TYPE_NULL ? item.getValue() > 0 : item.getValue() == menuType.getValue())) {
					items.add(item);
				}
			}
			if (page == 0 && menuType != MainMenuType.MENU_TYPE_NULL && !items.isEmpty()) {
				items.add(MainMenuType.MENU_TYPE_MORE);
			}
		}
		menuEmpty = items.isEmpty();
		return new CustomMenuGridAdapter(items, newVersionMarks, SoftwareSettings.getInstance().getMenuParameter().getMenuStyle());
	}

	/** An entry without a screen is not listed. */
	private boolean isEntry(MainMenuType item) {
		return item.getCode() >= 0x10 && createIntent(activity, item) != null;
	}

	/** True when the click was handled by the menu item listener. */
	public boolean consumeClick(MainMenuType menuType) {
		return itemClickListener != null && itemClickListener.onMenuItemClick(menuType);
	}

	/** Opens the entry's screen; its request code is the entry's code. */
	public void onMenuSelected(MainMenuType menuType) {
		// the SDK screens open through their own launchers, which check the licence and the receiver
		switch (menuType) {
			case MENU_TYPE_SURVEY_LASER:
				SdkServiceApi.startLaserSurveyActivity(activity, null, null, "");
				return;
			case MENU_TYPE_SURVEY_PHOTOGRAMMETRY:
				SdkServiceApi.startPhotogrammetryActivity(activity, null, null);
				return;
			case MENU_TYPE_DEVICE_SLAM_SURVEY:
				SdkServiceApi.openSlamMix(activity);
				return;
			default:
				break;
		}
		Intent intent = createIntent(activity, menuType);
		if (intent == null) {
			return;
		}
		try {
			activity.startActivityForResult(intent, menuType.getCode());
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getString(R.string.string_function_unavailable), Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows the main page and opens an entry directly (a shortcut key). */
	public void switchMenu(MainMenuType menuType, MainMenuType entry) {
		setPage(0);
		onMenuSelected(entry);
	}

	public void markNewVersion(MainMenuType menuType) {
		newVersionMarks.add(menuType);
	}

	public void clearNewVersion(MainMenuType menuType) {
		newVersionMarks.remove(menuType);
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCurrentPage() {
		return page;
	}

	/** The page Back returns to: the reorder page goes back to "more", "more" to the main page. */
	public int getParentPage() {
		return page == 1 ? 2 : 0;
	}

	public int getPage() {
		return getParentPage();
	}

	public boolean canGoBack() {
		return page != 0;
	}

	public boolean isMainPage() {
		return page == 0;
	}

	/** A page other than the main one is open. */
	public boolean isMenuOpen() {
		return page != 0;
	}

	/** The last grid built had no entries. */
	public boolean isMenuEmpty() {
		return menuEmpty;
	}

	/**
	 * The screen of an entry, or null for the tabs, "more" and entries without a screen (the control
	 * point check needs the control points an SDK client hands over; CAD stake-out takes its objects
	 * from a drawing screen that is not in the app). Screens of
	 * other parts are named by class, so an entry whose screen is not in the app yet fails to start
	 * rather than to build.
	 */
	public static Intent createIntent(Context context, MainMenuType menuType) {
		String className = null;
		int workMode = -1;
		String flagExtra = null;
		String url = null;
		switch (menuType) {
			case MENU_TYPE_PROJECT_MANAGE:
				className = "com.melvilor.project.ProjectManageActivity";
				break;
			case MENU_TYPE_PROJECT_COORDINATE_SYSTEM:
				className = "com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CoordinateSystemActivity";
				break;
			case MENU_TYPE_PROJECT_LAYER:
				className = "com.melvilor.layer.LayerSettingActivity";
				break;
			case MENU_TYPE_PROJECT_BG_LAYER:
				className = "com.melvilor.layer.LayerSettingActivity";
				flagExtra = "BgLayer";
				break;
			case MENU_TYPE_PROJECT_GIS_LIBRARY:
				className = "com.melvilor.gis.activity.GisEntityLibraryActivity";
				break;
			case MENU_TYPE_PROJECT_CLOUD:
				className = "com.garnovex.southcloud.ui.LoginAndRegisterActivity";
				break;
			case MENU_TYPE_SOFTWARE_SETTING:
				className = "com.melvilor.software.setting.SettingSoftwareActivity";
				break;
			case MENU_TYPE_SOFTWARE_ABOUT:
				className = "com.melvilor.software.AboutProgramActivity";
				break;
			case MENU_TYPE_DEVICE_COMMUNICATION:
				className = "com.garnovex.app.component.device.connect.DeviceConnectActivity";
				break;
			case MENU_TYPE_DEVICE_SETTING:
				className = "com.garnovex.app.component.device.DeviceActivity";
				break;
			case MENU_TYPE_DEVICE_ROVER:
				className = "com.garnovex.app.component.device.setting.RtkRoverStationActivity";
				break;
			case MENU_TYPE_DEVICE_BASE:
				className = "com.garnovex.app.component.device.setting.RtkBaseStationActivity";
				break;
			case MENU_TYPE_DEVICE_STATIC:
				className = "com.garnovex.app.component.device.setting.RtkStaticCollectActivity";
				break;
			case MENU_TYPE_DEVICE_INFO:
				className = "com.garnovex.app.component.device.setting.RtkGnssInfoActivity";
				break;
			case MENU_TYPE_DEVICE_REGISTER:
				// a TX receiver is registered through its own protocol's screen
				className = CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX
						? "com.melvilor.device.setting.InstrumentRegisterActivity_TX"
						: "com.garnovex.app.component.device.setting.RtkDeviceRegisterActivity";
				break;
			case MENU_TYPE_DEVICE_CORS:
				className = "com.garnovex.app.component.device.setting.CorsSettingActivity";
				break;
			case MENU_TYPE_DEVICE_SERVER_LIST:
				className = "com.melvilor.device.ntrip.ServerIPManageActivity";
				break;
			case MENU_TYPE_DEVICE_LASER_CORRECTION:
				className = "com.garnovex.sdk4business.laser.LaserSettingActivity";
				break;
			case MENU_TYPE_DEVICE_SLAM_SURVEY:
				className = "com.garnovex.sdk4business.slam.combine.WqCombineDialogActivity";
				break;
			case MENU_TYPE_DEVICE_WEB_UI:
				className = "com.garnovex.ui.webview.SouthWebViewActivity";
				// the page of the receiver the connect settings hold
				url = "http://" + ConnectState.getInstance().getTcpAddress();
				break;
			case MENU_TYPE_TPS_DEVICE_FACTORY_SETTING:
				className = "com.melvilor.base.InputPasswordActivity";
				break;
			case MENU_TYPE_SURVEY_POINT_SURVEY:
			case MENU_TYPE_SURVEY_CUSTOM_1:
				className = "com.melvilor.survey.MainPointSurveyActivity";
				workMode = 1;	// WorkMode.WORK_MODE_SURVEY
				break;
			case MENU_TYPE_SURVEY_POINT_STATEOUT:
				className = "com.melvilor.survey.MainPointSurveyActivity";
				workMode = 14;	// WorkMode.WORK_MODE_STAKEOUT_POINT
				break;
			case MENU_TYPE_SURVEY_LINE_STATEOUT:
				className = "com.melvilor.survey.MainPointSurveyActivity";
				workMode = 15;	// WorkMode.WORK_MODE_STAKEOUT_LINE
				break;
			case MENU_TYPE_SURVEY_POINT_SURVEY_TEXT:
				className = "com.melvilor.survey.record.TextPointSurveyActivity";
				break;
			case MENU_TYPE_SURVEY_AR_STAKEOUT:
				// the variant that reads the connected receiver's camera
				CameraType2 camera = DeviceConnectManager.getDevice().getCameraType();
				className = "com.melvilor.survey.ar.CameraStakeoutActivity" + (camera == CameraType2.TYPE_SOUTH ? "_South"
						: camera == CameraType2.TYPE_SINGULAR || camera == CameraType2.TYPE_FMI ? "_Singular" : "");
				break;
			case MENU_TYPE_SURVEY_ROAD_DESIGN:
				className = "com.melvilor.survey.road.RoadLibraryActivity";
				break;
			case MENU_TYPE_SURVEY_PHOTOGRAMMETRY:
				className = "com.garnovex.sdk4business.photogrammetry.PhotogrammetryActivity";
				break;
			case MENU_TYPE_SURVEY_LASER:
				className = "com.garnovex.sdk4business.laser.LaserSurveyActivity";
				break;
			case MENU_TYPE_TOOLS_CALCULATOR:
				className = "com.melvilor.tools.ToolsCalculatorActivity";
				break;
			case MENU_TYPE_TOOLS_TEC_MAP:
				className = "com.melvilor.tools.ToolsTecMapActivity_hu";
				break;
			case MENU_TYPE_TOOLS_COORD_CONVERSION:
				className = "com.garnovex.app.component.coordinatesystem.transform_parameter.ComputeConversionActivity";
				break;
			case MENU_TYPE_TOOLS_CORRECT_PARAMETER:
				className = "com.garnovex.sdk4business.activity.ToolCalculateCorrectParameterCalculateActivity";
				break;
			default:
				return null;
		}
		Intent intent = new Intent();
		intent.setClassName(context, className);
		if (workMode >= 0) {
			intent.putExtra("WorkMode", workMode);
		}
		if (flagExtra != null) {
			intent.putExtra(flagExtra, true);
		}
		if (url != null) {
			intent.putExtra("strUrl", url);
		}
		return intent;
	}
}
