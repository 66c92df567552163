/*
 * Runs the main menu screen and the app's start sequence. onCreate checks permissions,
 * initSplashScreen shows the splash and posts message 0, and message 0 presets total station
 * defaults and calls initializeApp, which builds the menu and opens the project on a worker
 * thread. Work from threads, bus events and key presses goes to the integer-coded handler so it
 * runs on the main thread: messages 1 to 4 report the project load, message 15 counts the splash
 * down, and the device is connected only once startCountdown has run out and dataReady is set.
 * Tabs, swipes and pages go through setCurrentMenu, setMenuPage and refreshMenuGrid on one shared
 * MenuController, while refreshTitleBar mirrors the link state. Exit goes through showExitDialog
 * and shutdownApp, which release links and receivers, save the floating button position and end
 * the process.
 */
package com.melvilor.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.device.data.DataCenter;
import app.device.event.ResultEvent;
import app.device.link.ConnectionListener;
import app.device.link.LinkManager;
import app.device.link.LocalLinkManager;
import app.device.store.DataStore;
import com.baidu.mapapi.SDKInitializer;
import com.devecent.zx_bluetooth.BluetoothController;
import com.devecent.zx_bluetooth.ZxBluetoothManager;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.goodsurvey.tiltlaserlibrary.TiltLaserMethod;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.LanguageType;
import com.melvilor.base.MenuParameter;
import com.melvilor.base.MenuStyle;
import com.melvilor.base.NumberParser;
import com.melvilor.base.ReportUploader;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCommandTextView;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.PowerView;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.cloud.DownloadShareDataActivity;
import com.melvilor.cloud.PointProjectDownloadActivity;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.custom.AzimuthSurveyActivity;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandProcessor;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.ConnectSettings;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceBrand;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.SurveyMode;
import com.melvilor.device.connect.ConnectManager;
import com.melvilor.device.connect.ConnectWarningActivity;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.TpsConnectWarningActivity;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.datalink.DeviceConfig;
import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.location.DeviceLocation;
import com.melvilor.device.location.QxwzLocation;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.device.setting.CompassCalibrationActivity;
import com.melvilor.device.setting.DeviceCorsLoginActivity;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.device.setting.SdkRegisterActivity_GoodSurvey;
import com.melvilor.device.setting.TiltSurveyInitializeActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_ComNav;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Emilid;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Fmi;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_HiTarget;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Unicore;
import com.melvilor.device.setting.TiltSurveyMagneticActivity;
import com.melvilor.device.tps.command.FormatType;
import com.melvilor.device.tps.command.TpsAimState;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsCommandQueue;
import com.melvilor.device.tps.command.TpsConnectionManager;
import com.melvilor.network.NetworkClient;
import com.melvilor.network.NetworkManager;
import com.melvilor.network.NetworkServer;
import com.melvilor.network.UpdateChecker;
import com.melvilor.network.splash.SplashInfo;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManageActivity;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.ProjectRegistry;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.project.data.LayerManager;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.setting.correct.BaseCorrectParameterCalculateActivity;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.software.AboutProgramActivity;
import com.melvilor.software.CloudSyncManager;
import com.melvilor.software.CompanyInfo;
import com.melvilor.software.CustomerServiceCenterActivity;
import com.melvilor.software.SoftwareConfig;
import com.melvilor.software.SoftwareManager;
import com.melvilor.software.SoftwareVideoActivity;
import com.melvilor.software.SplashSettings;
import com.melvilor.software.UserFeedbackActivity;
import com.melvilor.software.config.ConnectState;
import com.melvilor.software.config.LocalConnectState;
import com.melvilor.software.config.MenuLayoutConfig;
import com.melvilor.software.config.SlamConnectState;
import com.melvilor.software.config.TpsConnectState;
import com.melvilor.software.setting.AppSettingStore;
import com.melvilor.software.setting.KeySettings;
import com.melvilor.software.setting.NewVersionWarningActivity;
import com.melvilor.software.setting.SensorModeType;
import com.melvilor.software.setting.SettingSoftwareActivity;
import com.melvilor.software.setting.SettingsHolder;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.software.setting.SurveyMath;
import com.melvilor.software.settings.InterfaceSettings;
import com.garnovex.sdk4business.laser.LaserSurveyActivity;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.PhotoSurveyActivity_TX;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.SurveyVoicePrompt;
import com.melvilor.survey.WorkMode;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.function.KeyFunction;
import com.melvilor.survey.photo.CameraSurveyActivity;
import com.melvilor.survey.photo.tersus.CameraSurveyActivity_Tersus;
import com.melvilor.survey.photo.tersus.CameraSurveyLibraryActivity_Tersus;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.railway.RailwayManager;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.tools.ScanResultHandler;
import com.qx.wz.device.QxDeviceManager;
import com.south.survx.R;
import com.txkj.cors.sdk.util.RegisterServiceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import core.bus.events.AlertEvent;
import core.bus.events.BaseMoveWarningEvent;
import core.bus.events.CommandChangedEvent;
import core.bus.events.DataRefreshEvent;
import core.bus.events.FileSavedEvent;
import core.bus.events.OperationResultEvent;
import core.bus.events.PowerUpdateEvent;
import core.bus.events.PromptEvent;
import core.bus.events.RefreshRequestEvent;
import core.bus.events.TimerEvent;
import core.bus.events.TpsStateEvent;
import core.device.event.CompassCalibrationEvent;
import core.device.event.DataReceivedEvent;
import core.device.event.FormatField;
import core.device.event.KeyPressEvent;
import core.device.event.MenuRefreshEvent;
import core.device.event.SlamPointEvent;
import core.device.event.TiltEvent;
import core.device.model.receiver.DataLinkParams;
import core.device.model.receiver.TiltMode;
import event.bus.data.DeviceEvents;
import event.bus.data.DeviceStateEvent;
import event.bus.data.ErrorMessageEvent;
import event.bus.data.LocationUpdateEvent;
import event.bus.data.MeasureValueEvent;
import framework.platform.debug.DebugLog;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 主界面.
 *
 * 主导航界面 Activity 类 功能：应用程序的主导航界面，显示功能菜单和导航选项 特点：展示应用程序的各个主要功能模块 应用场景：提供应用程序的主入口和导航功能
 *
 * Main menu screen. It switches menu pages by swipe and tab, routes hardware keys, and turns bus
 * events into dialogs, title refreshes and handler messages.
 *
 * Main menu screen. It reacts to receiver events by sending brand-specific tilt commands, opening
 * tilt and calibration screens, and refreshing the title bar and menu.
 */
public class MainNavigationActivity extends CommonEventBaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Helper that joins the Wi-Fi network named in the connection settings. connectSelectedDevice
	 * creates it only when no join is running, and wifiConnectListener releases it and sets it
	 * back to null on success, failure, timeout or error.
	 */
	private WifiConnectHelper wifiConnectHelper = null;

	/**
	 * The base-move warning dialog that is showing. BaseMoveWarningEvent builds a new one only
	 * while this is null or no longer showing, and both of its buttons clear it.
	 */
	private MessageDialog pendingDialog = null;

	/**
	 * Dialog for the secondary text of a PromptEvent. While it shows, later secondary texts
	 * replace the text in messageView instead of opening another dialog, and a worker thread waits
	 * for this field to become null before it logs the primary text.
	 */
	private MessageDialog confirmDialog = null;

	/**
	 * Running byte count for the receive meter. Message 6 keeps it below 8000, the same maximum
	 * initMenuView gives timerView_BlueRev, so the meter wraps round instead of stopping at full.
	 */
	int receivedBytes = 0;

	/**
	 * Time in milliseconds at which the current one-second counting bucket of the
	 * DataReceivedEvent handler began.
	 */
	long lastReceiveTime = 0;

	/**
	 * Set once device registration has started for the current connection, so state 1 events do
	 * not register again. Message 7 clears it, and each state 0 event recomputes it from the
	 * correction offsets.
	 */
	private boolean connecting = false;

	/**
	 * Registered by message 0 for network state changes. Each change schedules the cellular
	 * binding check (message 255) one second later.
	 */
	public class WifiStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only network-state changes are acted on; any other action is ignored.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
			{
				// 更新wifi状态
				MainNavigationActivity.this.handler.sendEmptyMessageDelayed(255, 1000);
			}
		}
	}

	/**
	 * The menu grid. It is fetched again in initMenuView and setCurrentMenu because
	 * onConfigurationChanged inflates a new layout, which leaves the old view reference pointing
	 * at a detached grid.
	 */
	private RecyclerView					menuRecyclerView	= null;
	/**
	 * Adapter that refreshMenuGrid builds anew on every refresh. itemTouchHelper moves items in it
	 * while the user drags on page 1.
	 */
	private CustomMenuGridAdapter			menuAdapter		= null;
	/**
	 * Menu controller holding the current page and menu state. initMenuView creates it only once
	 * and reuses it after a layout reload, so the page and selection survive a rotation.
	 */
	private MenuController					mainMenuAdapter		= null;
	/**
	 * The bottom tab whose menu is shown. It stays null until initializeApp selects the project
	 * menu, and setCurrentMenu keeps the radio buttons in step with it.
	 */
	private MainMenuType					currentMenuType		= null;
	/**
	 * Turns touches on the grid into onFling and onLongPress calls. It is created once and reused
	 * when the layout is reloaded.
	 */
	private GestureDetector					gestureDetector   = null;
	/**
	 * Receiver for custom-function broadcasts, registered in initializeApp for two app ids only.
	 * onDestroy and shutdownApp unregister it and set it to null, so the second of them skips it.
	 */
	private CustomFunctionReceiver			functionReceiver  = null;
	/**
	 * BluetoothStateReceiver, registered while a BLE scan for the configured device runs. Null
	 * means no scan is running, and BluetoothStateReceiver checks this before it restarts
	 * discovery when the adapter turns on.
	 */
	private BroadcastReceiver				connectReceiver   = null;
	/**
	 * WifiStateReceiver. Message 0 registers it only while this field is null.
	 */
	private BroadcastReceiver				broadcastReceiver   = null;
	private boolean							initialized		    = false;
	/**
	 * Splash countdown in seconds and startup state. Positive values are the seconds left, and
	 * each message 15 first decrements it. At 0 or below, with data ready, startup runs. -5 marks
	 * startup as done, so later ticks do nothing. -1 is set to skip the splash, and the next tick
	 * makes it -2.
	 */
	private int								startCountdown		   = 2;
	/**
	 * Set by message 3 or 4 once the project step has finished. The startup block in message 15
	 * waits for it.
	 */
	private boolean							dataReady		    = false;
	/**
	 * Makes the startup block in message 15 run only once.
	 */
	private boolean							hasStarted		   = false;
	/**
	 * Location listener that initializeApp registers with QxDeviceManager on that device family;
	 * onDestroy unregisters it.
	 */
	private QxwzLocation					qxwzLocation		 = null;
	/**
	 * Request code shared by checkPermissions and onRequestPermissionsResult, so that the answer
	 * can be matched to the request.
	 */
	private int								permissionRequestCode  = 101;


	/**
	 * Main-thread dispatcher for integer message codes. Worker threads, bus event handlers and key
	 * events post codes here, so that all view work runs on the main thread. Negative codes select
	 * the project step, 0 to 4 run the start and project-load chain, 15 is the splash tick, 80 to
	 * 111 come from keys, 255 is the cellular binding check and 10000 ends the app.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// True while a bind or an unbind is running. Message 255 returns at once while it is set.
		private boolean bindingNetwork = false;

		// The cellular request that is currently registered, if any.
		private ConnectivityManager.NetworkCallback networkCallback = null;

		// Asks the system for a cellular network with internet capability. When onAvailable fires,
		// the whole process is bound to that network, so its sockets use mobile data even while
		// Wi-Fi stays joined to a device network.
		private void bindCellularNetwork(Context context) {
			bindingNetwork = true;
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			// request a cellular network with internet access
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

			// Only one request is kept. An earlier callback is unregistered first, because a
			// registered callback keeps its network request alive.
			if (networkCallback != null) {
				connectivityManager.unregisterNetworkCallback(networkCallback);
			}
			networkCallback = new ConnectivityManager.NetworkCallback()
			{
				@Override
				public void onAvailable(@NonNull Network network)
				{
					super.onAvailable(network);

					// networkBound is the state that message 255 compares with. It is set only
					// when a network is actually delivered, not when the request is made.
					WifiConnectHelper.networkBound = true;

					// API 23 and above bind through the instance method; older levels use the
					// static process-default call.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						connectivityManager.bindProcessToNetwork(network);
					} else {
						//This method was deprecated in API level 23
						ConnectivityManager.setProcessDefaultNetwork(network);
					}

					bindingNetwork = false;
				}
			};
			// requestNetwork returns at once. The binding happens later, when the system calls
			// onAvailable.
			connectivityManager.requestNetwork(builder.build(), networkCallback);
			bindingNetwork = false;
		}

		// Undoes bindCellularNetwork. It clears the process binding so traffic follows the system
		// default network again, withdraws the cellular request and records the unbound state for
		// message 255.
		private void unbindCellularNetwork(Context context) {
			bindingNetwork = true;

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Passing null removes the process binding.
				cm.bindProcessToNetwork(null);
			} else {

				//This method was deprecated in API level 23
				ConnectivityManager.setProcessDefaultNetwork(null);
			}

			// Unregistering the callback withdraws its network request. The field is then cleared
			// so that the next bind does not unregister it a second time.
			if (networkCallback != null) {
				cm.unregisterNetworkCallback(networkCallback);
				networkCallback = null;
			}

			WifiConnectHelper.networkBound = false;

			bindingNetwork = false;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The project is open: the title is refreshed, and cloud sync starts if the project
			// enables it.
			case -2:
				onProjectLoaded();
				break;

			case -1:	//主动创建项目
				// The create screen opens only when the app id allows project creation and does
				// not make the project optional. One app id with project creation skipped never
				// opens it.
				if (!AppContext.getAppId().isProjectCreateDisabled() && !AppContext.getAppId().isProjectOptional()
						&& !(AppId.APP_ID_SURVEY_SOUTH_CH == AppContext.getAppId() && AppContext.getAppId().isProjectCreateSkipped()))
				{
					Intent intent = new Intent();
					// 指定该类所在的包名
					intent.setClass(MainNavigationActivity.this.getApplicationContext(), ProjectCreateActivity.class);
					MainNavigationActivity.this.startActivity(intent);
				}
				break;

			// First message after initSplashScreen. It registers the Wi-Fi receiver, presets total
			// station settings from the handset model name, starts the splash countdown and runs
			// initializeApp.
			case 0:
				if (broadcastReceiver == null) {
					IntentFilter filter = new IntentFilter();
					// The null check keeps a repeated message 0 from registering a second
					// receiver.
					filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
					broadcastReceiver = new WifiStateReceiver();
					MainNavigationActivity.this.registerReceiver(broadcastReceiver, filter);
				}

				// default total station settings for the built-in device models
				if ("Alpha_T_Android".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "TPS_Android".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					// LocalLinkManager.init runs only for these two built-in models, before the
					// total station defaults are written.
					LocalLinkManager.init();
					// Each branch compares the handset model name case-insensitively, then usually
					// the app id. Handsets and app ids that match no branch keep the stored total
					// station settings unchanged.
					if (AppContext.getAppId().isTpsVendorBrand() || AppContext.getAppId() == AppId.APP_ID_SURVEY_TOOL_TS) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_ALPHA_PAD);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.COM_ALPHA_TSPAD);
					} else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_ALPHA_PAD);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.COM_ALPHA_TSPAD);
					}
				} else if ("Y56".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "MTS-A1".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_TX_PAD);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.COM_TX_TSPAD);
					}
				} else if ("ALPHA_Y".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "ALPHA_Z".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId().isOemBrand()) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
					}
				} else if ("CT2-B".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "CT2-Bplus".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_FIELD_PRO
							|| AppContext.getAppId() == AppId.APP_ID_SURVEY_LOGO_FIELD_PRO
							|| AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_SURVX) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_SOUTH_PAD);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.LOCAL_SOUTH_TSPAD);
					}
				} else if ("TS-R900".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_SOUTH_AUTO);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.LOCAL_SOUTH_TSAUTO);
					} else {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_SOUTH_AUTO);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.LOCAL_SOUTH_TSAUTO);
					}
				} else if ("msm8953 for arm64".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_PAD) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SINGULAR);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD_1);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.LOCAL_RENTALIX_SINGULAR_PAD);
					} else if (AppContext.getAppId().isOemBrand()) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.LOCAL_RENTALIX_ALPHA_R1);
					} else if (AppContext.getAppId().isStandardBrand() || AppContext.getAppId() == AppId.APP_ID_X_SURVEY) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
						// Standard brands keep a stored total station model. The stored model is
						// overwritten only when it is neither the auto pad model nor any TPS
						// model.
						if (TpsConnectState.getInstance().getDeviceModel() != DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO
								&& !TpsConnectState.getInstance().getDeviceModel().isTps()) {
							TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD);
							TpsConnectState.getInstance().setConnectionType(ConnectionType.LOCAL_RENTALIX_TSAUTO);
						}
					}
				} else if ("ALPHA_SMTPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId().isOemBrand()) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
						TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
						TpsConnectState.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
					}
				} else if ("FOIF_MODSMTPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "FOIF_SMTPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					// Here only the factory depends on the brand. Model and connection type are
					// written for every app id.
					if (AppContext.getAppId().isOemBrand()) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
					} else {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_FOIF);
					}
					TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
					TpsConnectState.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
				} else if ("FOIF_MODSIMPLEPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "FOIF_TSPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId().isOemBrand()) {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
					} else {
						TpsConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_FOIF);
					}
					TpsConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD);
					TpsConnectState.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
				}

				// When launched with a request, the back button is shown and the countdown is
				// skipped. startCountdown -1 becomes -2 on the immediate message 15, so startup can
				// begin at once if data is ready.
				if (AppContext.launchRequest != null) {
					setViewVisibility(R.id.button_MenuBack, View.VISIBLE);
					startCountdown = -1;
					MainNavigationActivity.this.handler.sendEmptyMessage(15);
				} else {
					// On a normal launch the first tick comes after one second, so the full splash
					// duration is shown.
					MainNavigationActivity.this.handler.sendEmptyMessageDelayed(15, 1000);
					// These two app ids start connecting during the splash instead of after it.
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
							|| AppContext.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
						connectSelectedDevice();
					}
				}
				// initializeApp runs after the first tick has been scheduled. It builds the menu
				// and starts the project load, whose messages 1 to 4 later set dataReady.
				initializeApp();
				break;

			// Posted by the project-load thread before openProject runs.
			case 1:
				showWaiting(true);
				break;

			case 2:	//检查是否工程
				// Reached when openProject succeeds. The four stores are loaded in this order on a
				// worker thread, and message 4 then returns to the main thread.
				if (ProjectManager2.getInstance().isLoaded()) {
					resetProjectData();
				}
				(new Thread(new Runnable() {
					@Override
					public void run() {
						// The loads run off the main thread, so no view is touched until message 4
						// arrives.
						DataStore.getInstance().load();

						ProjectDataSet.getInstance().load();

						LayerManager.getInstance().load();

						RailwayManager.getInstance().load();

						MainNavigationActivity.this.handler.sendEmptyMessage(4);
					}
				})).start();
				break;

			// openProject failed, so there is no data to load. The app counts as ready, and the
			// project-create step (-1) follows.
			case 3:
				showWaiting(false);

				dataReady = true;

				// While the splash still runs, an extra tick shortens it by one second. The
				// project step then comes from message 15 when the count reaches 0.
				if (startCountdown > 0) {
					MainNavigationActivity.this.handler.sendEmptyMessage(15);
					break;
				}

				// After the countdown, a startup that waited for the data runs on this tick.
				if (startCountdown > -5) {
					MainNavigationActivity.this.handler.sendEmptyMessage(15);
				}

				// Once the count is at 0 or below, message 15 never reaches its count-0 branch
				// again, so -1 is sent here directly.
				MainNavigationActivity.this.handler.sendEmptyMessage(-1);
				break;

			// Data loaded. The title shows the project name, with the coordinate system name in
			// brackets when there is one; data is then marked ready.
			case 4: {
				showWaiting(false);

				String projectName = ProjectManager2.getInstance().getProjectName();
				if (ProjectManager2.getInstance().getCoordSystemName().isEmpty()) {
					String strCurrentCoordSystem = "";
					// With no system name, one app id in GNSS mode shows the local coordinate
					// system name instead, unless it equals the project name. Example: project
					// Site1 with local system Grid2 shows Site1[Grid2].
					if (ProjectManager2.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL
							&& AppId.APP_ID_SURVEY_K_PAD == AppContext.getAppId() && !AppContext.isTpsMode()) {
						strCurrentCoordSystem = CoordSystemSettings.getInstance().getName();
					}

					if (!strCurrentCoordSystem.isEmpty() && !strCurrentCoordSystem.equals(projectName)) {
						setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", projectName, strCurrentCoordSystem));
					} else {
						setViewText(R.id.textView_ProjectName, projectName);
					}
				} else {
					setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", projectName, ProjectManager2.getInstance().getCoordSystemName()));
				}

				dataReady = true;

				// Each extra message 15 also decrements startCountdown, so a load that finishes early
				// shortens the countdown by one step.
				if (startCountdown > -5) {
					MainNavigationActivity.this.handler.sendEmptyMessage(15);
				}

				// -2 refreshes the title and may start cloud sync for the loaded project.
				MainNavigationActivity.this.handler.sendEmptyMessage(-2);
			}
				break;

			// Posted for RefreshRequestEvent. During the splash it only retries the GNSS link.
			// After the splash, a failed link opens the connection warning screen.
			case 5:
				if (startCountdown > 0) {
					CommandSender.getInstance().reconnect();
					break;
				}

				// The isShowing flags of the three connection screens keep a warning from being
				// stacked over a screen that is already open.
				if (!ConnectWarningActivity.isShowing && !TpsConnectWarningActivity.isShowing && !DeviceConnectActivity.isShowing
						&& CommandSender.getInstance().getConnectState() == ConnectionListener.ConnectState.FAIL) {
					// 弹出连接窗口
					Intent intent = new Intent(MainNavigationActivity.this.getApplicationContext(), ConnectWarningActivity.class);
					MainNavigationActivity.this.startActivity(intent);
				}
				break;

			// Posted by the DataReceivedEvent handler. The meter shows the running byte count
			// modulo 8000, and the text shows the bytes received in the current second. Example:
			// 7900 plus a 300-byte packet gives 8200 % 8000 = 200. The view is looked up through
			// AppContext.mainActivity.
			case 6: {
				CustomTimerView timerView = (CustomTimerView) AppContext.mainActivity.findViewById(R.id.timerView_BlueRev);
				if (timerView != null && timerView.getVisibility() == View.VISIBLE) {
					receivedBytes += msg.getData().getInt("length");

					receivedBytes = receivedBytes % 8000;

					timerView.setPosValue(receivedBytes);

					timerView.setPromptTextString(StringUtils2.format("%dB", msg.getData().getInt("totalLength")));
				}
			}
				break;

			// Link result from ResultEvent. It rebuilds the menu and title, clears connecting and
			// schedules the cellular binding check one second later.
			case 7: {
				refreshMenuGrid(currentMenuType);

				connecting = false;

				// 显示当前的连接状态
				boolean success = msg.getData().getBoolean("success");

				refreshTitleBar();

				//更新wifi状态
				handler.sendEmptyMessageDelayed(255, 1000);

				// A connection is reported to analytics only after message 8 has enabled
				// analytics, and only on success.
				if (ProgramApplication.analyticsEnabled && success) {
					HashMap<String, String> mapConnectOK = new HashMap<>();

					// The event carries the link type, the device model and the handset maker and
					// model.
					mapConnectOK.put("LinkerType", CommandSender.getInstance().getConnectionType().name());
					mapConnectOK.put("DeviceModelType", CommandSender.getInstance().getDeviceModel().toString());
					mapConnectOK.put("DeviceModel", StringUtils2.format("%s-%s", Build.MANUFACTURER, Build.MODEL));

					MobclickAgent.onEvent(MainNavigationActivity.this.getApplicationContext(), "ConnectDevice", mapConnectOK);
				}
			}
				break;

			// Runs 4000 to 8999 ms after initializeApp. It starts the analytics SDK, reports app
			// and handset details, and submits the last crash log.
			case 8: {
				String appKey = AppContext.getAppId().getUmengAppKey();
				UMConfigure.init(MainNavigationActivity.this.getApplicationContext(), appKey, AppContext.getAppId().getChannel(), 1, "");
				MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
				UMConfigure.setProcessEvent(true);
				// analyticsEnabled gates the connection events of messages 7 and 23.
				ProgramApplication.analyticsEnabled = true;

				HashMap<String, String> map = new HashMap<>();
				map.put("appName", AppContext.getAppId().getAppName());
				map.put("appVersion", AppContext.getVersionName());
				map.put("language", AppContext.getLocale().getLanguage());
				map.put("pdaModel", Build.MODEL);
				map.put("pdaBoard", Build.BRAND);
				map.put("pdaVersion", StringUtils2.format("%s(%d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
				MobclickAgent.onEvent(MainNavigationActivity.this.getApplicationContext(), "app", map);

				// send the last crash report and delete it once it was accepted
				String crashLogPath = StringUtils2.format("%s/CrashReportData.log", ProjectManager2.getInstance().getWorkPath());
				final File crashLogFile = new File(crashLogPath);
				if (crashLogFile.exists()) {
					try {
						// The whole file is read into one buffer sized from its length. It is
						// deleted only when upload returns true, so a failed upload leaves it for
						// the next start to try again.
						int length = Long.valueOf(crashLogFile.length()).intValue();
						byte[] buffer = new byte[length];
						FileInputStream stream = new FileInputStream(crashLogFile);
						stream.read(buffer);
						stream.close();
						final String content = new String(buffer, 0, length);
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (new ReportUploader(AppContext.mainActivity).upload("", content)) {
									crashLogFile.delete();
								}
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
				break;

			// Posted on each TimerEvent, so that command processing runs on the main thread.
			case 9:
				CommandProcessor.getInstance().process();
				break;

			// Opens the file named in a FileSavedEvent. Any failure to open it is ignored.
			case 10:
				try {
					FileUtils2.openFile(MainNavigationActivity.this, msg.getData().getString("FilePath"));
				} catch (Exception e) {
				}
				break;

			// Splash tick. Each message first decrements startCountdown. While the result is above
			// 0, the timer view is updated and the next tick is scheduled one second later.
			// Example with 3 s and a 5 s load: ticks give 2, 1 and 0. At 0 the project step is
			// posted but startup waits; message 4 then sends one more tick, making -1, and startup
			// runs.
			case 15:
				if (--startCountdown > 0) {
					CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
					// The timer view shows the seconds left.
					timerView.setPosValue(startCountdown);

					handler.sendEmptyMessageDelayed(15, 1000);
				} else if (startCountdown > -5) {

					// Count at 0 or below but above -5: the splash is over and startup has not run
					// yet. One app id replaces the whole startup with the azimuth screen, and its
					// result (request 10000) ends the app through message 10000.
					if (AppId.APP_ID_SURVEY_CUSTOMIZE_B == AppContext.getAppId())
					{
						startCountdown = -5;

						setViewVisibility(R.id.timerView, View.GONE);

						Intent intent = new Intent(getApplicationContext(), AzimuthSurveyActivity.class);
						MainNavigationActivity.this.startActivityForResult(intent, 10000);
						break;
					}

					// Only the tick that reaches exactly 0 posts the project step. Later ticks are
					// negative, which is why message 3 sends -1 itself.
					if (startCountdown == 0) {
						if (ProjectManager2.getInstance().hasProject()) {
							this.sendEmptyMessage(-2);
                        }
						else {
							this.sendEmptyMessage(-1);
                        }
					}

					// Startup needs both an ended splash and loaded data. If data is not ready
					// yet, message 3 or 4 posts another tick later.
					if (!hasStarted && dataReady) {
						// -5 keeps later ticks from entering this branch again.
						startCountdown = -5;

						hasStarted = true;

						setViewVisibility(R.id.linearLayout_Splash, View.GONE);

						// Auto-connect is switched off here, and the link is opened below through
						// connectSelectedDevice and reconnect.
						CommandSender.getInstance().setAutoConnect(false);

						// One app id starts cloud sync at startup when it is online.
						if (AppId.APP_ID_SURVEY_CLOUD_MAP == AppContext.getAppId() && AppContext.isOnline())
                        {
                            CloudSyncManager.getInstance().start();
                        }

						// TPS mode only applies the stored total station settings. GNSS mode first
						// picks a default receiver model per app id, which is used for NFC
						// pairing.
						if (AppContext.isTpsMode()) {
							applyTpsConnection();
                        } else {
                            DeviceCommand deviceCommand = null;

                            // A model is chosen only when CommonBaseActivity.instance is set.
                            // Without a model, NFC data is not parsed.
                            if (CommonBaseActivity.instance != null) {
                                switch (AppContext.getAppId()) {
									case APP_ID_SURVEY_ALPHA_SURPRO:
									case APP_ID_SURVEY_ALPHA_SURPRO_RU:
									case APP_ID_SURVEY_SURPRO_PN:
									case APP_ID_SURVEY_SURPRO_JANAK:
									case APP_ID_SURVEY_ART_GEO:
									case APP_ID_SURVEY_FOR_GEO:
									case APP_ID_SURVEY_ALPHA_HORIZON:
									case APP_ID_SURVEY_ALPHA_SURVPAL:
                                        deviceCommand = DeviceCommand.TYPE_MODEL_TX_RTK_1;
                                        break;

									case APP_ID_SURVEY_TERSUS:
									case APP_ID_MINI_SURVEY_TERSUS:
									case APP_ID_SURVEY_TERSUS_BEIDOU:
                                        deviceCommand = DeviceCommand.TYPE_MODEL_TERSUS_RTK;
                                        break;

									case APP_ID_SURVEY_SURMAP_LOGO:
									case APP_ID_SURVEY_GUOQING_SURMAP:
                                        deviceCommand = DeviceCommand.TYPE_MODEL_ZKZT_RTK;
                                        break;

									case APP_ID_SURVEY_GEO_POSITION:
									case APP_ID_SURVEY_GEO_POSITION_MUYA:
									case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
                                        deviceCommand = DeviceCommand.TYPE_MODEL_HI_TARGET_RTK_V200;
                                        break;

									case APP_ID_SURVEY_INFI_SURVEY:
                                        deviceCommand = DeviceCommand.TYPE_MODEL_HI_TARGET_RTK_V300;
                                        break;

									case APP_ID_SURVEY_SINGULAR_PAD:
                                        deviceCommand = DeviceCommand.TYPE_UNKNOWN;
                                        break;
                                    default:
                                        break;
                                }
                            }

							//检测NFC设备信息
							String action = MainNavigationActivity.this.getIntent().getAction();
							// Runs when the activity was launched by an NFC tag intent. The NDEF
							// messages in that intent are parsed with the model chosen above.
							if (deviceCommand != null && ("android.nfc.action.TAG_DISCOVERED".equals(action)
									|| "android.nfc.action.TECH_DISCOVERED".equals(action) || "android.nfc.action.NDEF_DISCOVERED".equals(action))) {
								Parcelable[] rawMsgs = MainNavigationActivity.this.getIntent().getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");

								if (rawMsgs != null) {
									// When a payload names a device, the factory type is set per
									// app id, some app ids override the model, and sendCommand
									// connects with the host and port that were found.
									ConnectManager.ConnectionListener listener = new ConnectManager.ConnectionListener()
									{
										@Override
										public void onDeviceFound(DeviceCommand deviceModel, String strHost, String strHostPort)
										{
											switch(AppContext.getAppId())
											{
												case APP_ID_SURVEY_ALPHA_SURPRO:
												case APP_ID_SURVEY_ALPHA_SURPRO_RU:
												case APP_ID_SURVEY_SURPRO_PN:
												case APP_ID_SURVEY_SURPRO_JANAK:
												case APP_ID_SURVEY_ART_GEO:
												case APP_ID_SURVEY_FOR_GEO:
												case APP_ID_SURVEY_ALPHA_SURVPAL:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_GOOD_SURVEY);
													break;
												case APP_ID_SURVEY_ALPHA_HORIZON:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_HORIZON);
													break;
												case APP_ID_SURVEY_TERSUS:
												case APP_ID_MINI_SURVEY_TERSUS:
												case APP_ID_SURVEY_TERSUS_BEIDOU:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_TERSUS);
													deviceModel = DeviceCommand.TYPE_MODEL_TERSUS_RTK;
													break;
												case APP_ID_SURVEY_SURMAP_LOGO:
												case APP_ID_SURVEY_GUOQING_SURMAP:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_GUOQING);
													break;
												case APP_ID_SURVEY_GEO_POSITION:
												case APP_ID_SURVEY_GEO_POSITION_MUYA:
												case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_GEO_POSITION);
													deviceModel = DeviceCommand.TYPE_MODEL_HI_TARGET_RTK_V200;
													break;
												case APP_ID_SURVEY_INFI_SURVEY:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_INFIPAX);
													deviceModel = DeviceCommand.TYPE_MODEL_HI_TARGET_RTK_V300;
													break;
												case APP_ID_SURVEY_SINGULAR_PAD:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SINGULAR);
													break;
												case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SINGULAR_PAD);
													break;
												case APP_ID_SURVEY_SINGULAR_SURVPAD:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SINGULAR_SURVPAD);
													break;
												case APP_ID_SURVEY_ALPHA_TRUST:
													ConnectState.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_TRUST);
													break;

												default:
													break;
											}

											sendCommand(deviceModel, strHost, strHostPort);
										}
									};

									// Every record of every message is tried. The first payload
									// that parseNfcPayload accepts returns from handleMessage,
									// which skips the normal connect below.
									for (int i = 0; i < rawMsgs.length; i++) {
										NdefMessage ndefMessage = (NdefMessage) rawMsgs[i];
										NdefRecord[] record = ndefMessage.getRecords();

										for(NdefRecord r: record)
										{
											byte[] data = r.getPayload();

											if (ConnectManager.parseNfcPayload(deviceCommand, data, data.length, listener))
												return;
										}
									}
								}
							}

							// the link is opened as message 5 opens it
							if (connectSelectedDevice())
								CommandSender.getInstance().reconnect();
						}
					}
				}
				break;

			// TPS counterpart of message 5, posted for AlertEvent. During the splash it retries
			// the TPS link; after it, a failed link opens the TPS warning screen.
			case 21:
				if (startCountdown > 0) {
					FormatType.getInstance().reconnect();
					break;
				}

				if (!ConnectWarningActivity.isShowing && !TpsConnectWarningActivity.isShowing && !DeviceConnectActivity.isShowing
						&& FormatType.getInstance().getConnectState() == ConnectionListener.ConnectState.FAIL) {
					// 弹出连接窗口
					Intent intent = new Intent(MainNavigationActivity.this.getApplicationContext(), TpsConnectWarningActivity.class);
					MainNavigationActivity.this.startActivity(intent);
				}
				break;

			// TPS counterpart of message 7, posted for OperationResultEvent. Unlike message 7, it
			// does not schedule the cellular check.
			case 23: {
				refreshMenuGrid(currentMenuType);

				// 显示当前的连接状态
				boolean success = msg.getData().getBoolean("success");

				refreshTitleBar();

				if (ProgramApplication.analyticsEnabled && success) {
					HashMap<String, String> mapConnectOK = new HashMap<>();

					mapConnectOK.put("LinkerType", FormatType.getInstance().getConnectionType().name());
					mapConnectOK.put("DeviceModelType", FormatType.getInstance().getDeviceModel().toString());
					mapConnectOK.put("DeviceModel", StringUtils2.format("%s-%s", Build.MANUFACTURER, Build.MODEL));

					MobclickAgent.onEvent(MainNavigationActivity.this.getApplicationContext(), "ConnectDevice", mapConnectOK);
				}
			}
				break;

			// Codes 80 to 111 arrive from the KeyPressEvent handler. 80 shows the waiting layout;
			// 81 to 88 and 111 hide it, and 81 to 88 then open their screen.
			case 80: {
				CustomWaittingLayout layout = (CustomWaittingLayout) MainNavigationActivity.this.findViewById(R.id.waittingLayout);
				if (layout != null) {
					layout.setLabel(MainNavigationActivity.this.getString(R.string.toast_wait));
					layout.setVisibility(View.VISIBLE);
				}
			}
				break;

			case 81: {
				showWaiting(false);
				Intent intent = new Intent(AppContext.mainActivity, LaserSurveyActivity.class);
				MainNavigationActivity.this.startActivity(intent);
			}
				break;

			// Only one command type has a photo survey screen; for any other type nothing opens.
			case 82: {
				showWaiting(false);
				Intent intent;
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
					intent = new Intent(AppContext.mainActivity, PhotoSurveyActivity_TX.class);
				} else {
					intent = null;
				}
				if (intent != null) {
					MainNavigationActivity.this.startActivity(intent);
				}
			}
				break;

			// One command type gets its own camera screen, and all others use the generic one.
			case 83: {
				showWaiting(false);
				Intent intent = CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS
						? new Intent(AppContext.mainActivity, CameraSurveyActivity_Tersus.class)
						: new Intent(AppContext.mainActivity, CameraSurveyActivity.class);
				MainNavigationActivity.this.startActivity(intent);
			}
				break;

			// createIntent may return null, in which case nothing opens.
			case 84: {
				showWaiting(false);
				Intent intent = MenuController.createIntent(MainNavigationActivity.this.getBaseContext(),
						MainMenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
				if (intent != null) {
					MainNavigationActivity.this.startActivity(intent);
				}
			}
				break;

			case 85: {
				showWaiting(false);
				Intent intent = MenuController.createIntent(MainNavigationActivity.this.getBaseContext(),
						MainMenuType.MENU_TYPE_DEVICE_CAMERA_CALIBRATION);
				if (intent != null) {
					MainNavigationActivity.this.startActivity(intent);
				}
			}
				break;

			case 86:
				showWaiting(false);
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
					Intent intent = new Intent(AppContext.mainActivity, CameraSurveyLibraryActivity_Tersus.class);
					MainNavigationActivity.this.startActivity(intent);
				}
				break;

			case 87: {
				showWaiting(false);
				Intent intent = MenuController.createIntent(MainNavigationActivity.this.getBaseContext(),
						MainMenuType.MENU_TYPE_DEVICE_SLAM_SURVEY);
				if (intent != null) {
					MainNavigationActivity.this.startActivity(intent);
				}
			}
				break;

			case 88: {
				showWaiting(false);
				Intent intent = MenuController.createIntent(MainNavigationActivity.this.getBaseContext(),
						MainMenuType.MENU_TYPE_DEVICE_WEB_UI);
				if (intent != null) {
					MainNavigationActivity.this.startActivity(intent);
				}
			}
				break;

			// Hides the waiting layout without opening a screen.
			case 111:
				showWaiting(false);
				break;

			// Posted on each LocationUpdateEvent. While the tilt-laser library is not activated,
			// the laser power function runs if the laser is on, and the registration screen opens.
			case 240:
				if (!TiltLaserMethod.isActivated()) {
					if (LaserSettings.laserPowerOn) {
						GpsStatus2.getInstance().executeFunction(KeyFunction.FUNCTION_TYPE_LASER_POWER.getCode());
					}

					Intent intent = new Intent(AppContext.mainActivity, SdkRegisterActivity_GoodSurvey.class);
					AppContext.launchActivity(intent);
				}
				break;

			// Cellular binding check. It does nothing while a bind or unbind is running.
			case 255:
				if (bindingNetwork) {
					break;
				}

				// For the SDK command type, binding is needed only on its Wi-Fi connection, while
				// that link is up and mobile data is on. For other command types it is needed only
				// when Wi-Fi has no internet, the joined network is the one named in wifiParams,
				// and mobile data is on.
				boolean needCellularBinding = false;
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK)
				{
					if (CommandSender.getInstance().getConnectionType() == ConnectionType.WIFI_SOUTH_SDK)
					{
						if (CommandSender.getInstance().isConnected()
						&& WifiConnectHelper.isMobileDataEnabled())
							needCellularBinding = true;
					}
				}
				else
				{
					needCellularBinding = !WifiConnectHelper.isWifiInternetAvailable()
							&& WifiConnectHelper.isConnectedTo(DeviceConnectManager.getInstance().wifiParams.name)
							&& WifiConnectHelper.isMobileDataEnabled();
				}

				// Acting only on a change keeps repeated checks from requesting the network again.
				// Example: need true with networkBound false calls bindCellularNetwork; the next
				// check, with both true, does nothing.
				if (needCellularBinding != WifiConnectHelper.networkBound) {
					if (needCellularBinding) {
						bindCellularNetwork(getApplicationContext());
					}
					else
						unbindCellularNetwork(getApplicationContext());
				}
				break;

			// Posted when the azimuth screen started by message 15 returns. It reports the process
			// end to analytics and shuts down.
			case 10000:
				MobclickAgent.onKillProcess(MainNavigationActivity.this.getApplication());
				shutdownApp();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Callbacks for the Wi-Fi join started by connectSelectedDevice. Every outcome other than
	 * onConnecting releases the helper and clears the field.
	 */
	private WifiConnectHelper.OnConnectListener wifiConnectListener = new WifiConnectHelper.OnConnectListener() {

		@Override
		public void onTimeout() {
			// A timeout is handled as a failed connect.
			onConnectResult(false);
		}

		@Override
		public void onConnectResult(boolean bSuccess) {
			// Only a success is logged; the helper is released either way.
			if (bSuccess) {
				DebugLog.onWifiConnected();
			}
			if (null != wifiConnectHelper) {
				wifiConnectHelper.release();
				wifiConnectHelper = null;
			}
		}

		@Override
		public void onConnecting() {

		}

		@Override
		public void onConnectError(String strError, String strSSID) {
			if (null != wifiConnectHelper) {
				wifiConnectHelper.release();
				wifiConnectHelper = null;
			}
		}
	};

	private MessageDialog messageDialog = null;
	private MessageDialog noticeDialog = null;
	private TextView titleTextView = null;
	public long lastClickTime = 0L;
	int clickCount = 0;
	int clickIndex = 0;
	long lastTouchTime = 0L;
	private MessageDialog tipDialog = null;
	private TextView tipTextView = null;
	private boolean hasChecked = false;

	/**
	 * Collects each runtime permission that is not yet granted and requests all of them in one
	 * dialog. It returns true only when nothing is missing. The answer arrives in
	 * onRequestPermissionsResult with permissionRequestCode. The three Bluetooth permissions are
	 * checked only on API 31 and above.
	 */
	private boolean checkPermissions() {
		ArrayList<String> arrayPermissions = new ArrayList<String>();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrayPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrayPermissions.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrayPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				arrayPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
				arrayPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
				arrayPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
			}
		}

		// A false return means a request is pending, so onCreate leaves initSplashScreen to
		// onRequestPermissionsResult.
		if (arrayPermissions.size() > 0) {
			String[] strRequest = new String[arrayPermissions.size()];
			arrayPermissions.toArray(strRequest);
			ActivityCompat.requestPermissions(MainNavigationActivity.this, strRequest, permissionRequestCode);

			return false;
		}

		return true;
	}

	/**
	 * Opens the project download screen for a download|name|url command. Only app ids of one
	 * family handle it; others ignore the command. The argument to parse is a regex, hence the
	 * escaped bar. Field 0 is the keyword, field 1 the project name and field 2 the data URL.
	 */
	private void openDownloadProject(String command) {
		if (!AppContext.getAppId().isDiMapFamily()) {
			return;
		}

		DelimitedText dt = new DelimitedText();
		dt.parse(command, "\\|");

		Intent intent = new Intent(this, PointProjectDownloadActivity.class);

		intent.putExtra("ProjectName", dt.getString(1));
		intent.putExtra("DataUrl", dt.getString(2));

		startActivity(intent);
	}

	/**
	 * Ends the app. It stops links and managers, unregisters receivers, returns to a calling app,
	 * saves the floating button position and then ends the process with System.exit(0).
	 */
	private void shutdownApp() {
		{
			CommandSender.getInstance().stop();
			FormatType.getInstance().stop();
			NetworkClient.getInstance().disconnect();
			NetworkServer.getInstance().disconnect();
			PilingManager.release();
			ProjectManager2.getInstance().close();

			SoftwareManager.getInstance().release();
		}

		// Each receiver field is set to null after unregistering, so no later path unregisters the
		// same receiver twice, which Android rejects with an exception.
		if (null != functionReceiver) {
			unregisterReceiver(functionReceiver);
			functionReceiver = null;
		}

		ConnectManager connectManager = CommonBaseActivity.connectManager;
		if (connectManager != null) {
			connectManager.release();
			CommonBaseActivity.connectManager = null;
		}

		if (null != connectReceiver) {
			unregisterReceiver(connectReceiver);
			connectReceiver = null;
		}

		if (null != broadcastReceiver) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}

		// When AppContext.externalCaller is set, the launch intent of the package in the package
		// extra, or of a fixed default, is started. Any failure is ignored.
		if (null != AppContext.externalCaller) {
			try {
				String packageName = getIntent().getStringExtra("package");
				if (null == packageName || packageName.isEmpty()) {
					packageName = "com.greenvalley.liplan";
				}

				Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);

				startActivity(intent);
			} catch (Exception e) {
			}
		}

		//保留悬浮按钮位置
		ImageButton btn = (ImageButton) findViewById(getShortcutButtonId());
		if (null != btn) {
			// The button center is stored as a fraction of the visible window frame, so it can be
			// restored on a screen of a different size. Example: left 100 and right 200 give
			// center 150, and in a 1000-pixel-wide frame the ratio is 0.15.
			Rect rect = new Rect();

			final Window window = this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);

			// The sum is divided as an int before it is converted, so 301 / 2 gives 150.
			float x = (btn.getLeft() + btn.getRight()) / 2;
			float y = (btn.getTop() + btn.getBottom()) / 2;
			float xRatio = x / rect.width();
			float yRatio = y / rect.height();

			SoftwareSettings.getInstance().setShortcutRatioX(xRatio);
			SoftwareSettings.getInstance().setShortcutRatioY(yRatio);

			// The settings are saved before System.exit, because nothing runs after the process
			// has ended.
			SoftwareSettings.getInstance().save();
		}

		System.exit(0);

		finish();
	}


	/**
	 * Returns the id of the draggable floating button for the app ids that have one:
	 * button_Shortcut for one app id and imageButton_CSC for four others. -1 is View.NO_ID, for
	 * which findViewById returns null, so callers treat all other apps as having no button.
	 */
	private int getShortcutButtonId() {
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
			return R.id.button_Shortcut;
		} else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_HUASI
				|| AppContext.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION
				|| AppContext.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH
				|| AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_JINGDIAN
		) {
			return R.id.imageButton_CSC;
		}

		return -1;
	}


	// 设置按钮拖动功能
	private void setupDraggableButton() {
		// Makes the floating button draggable inside its parent. A touch that moves 8 pixels or
		// less is a click and is passed to onClick on release. A larger move drags the button by
		// rewriting its margins; shutdownApp later saves the position.
		ImageButton btn = (ImageButton) findViewById(getShortcutButtonId());
		if (btn == null) return;

		btn.setOnTouchListener(new View.OnTouchListener() {
			// Raw screen coordinates of the last handled event. Each move is measured from them.
			float dX, dY;
			boolean isDragging = false;
			int size = 0;
			int halfSize = 0;

			// One params object is reused for every move, sized to the button.
			final RelativeLayout.LayoutParams params;
			float centerX;
			float centerY;

			{
				// The size resource depends on which button is used, and restoreButtonPosition
				// uses the same choice.
				size = getResources().getDimensionPixelSize(getShortcutButtonId() == R.id.button_Shortcut ? R.dimen.main_record_button_size : R.dimen.main_save_button_width);
				halfSize = size / 2;
				params = new RelativeLayout.LayoutParams(size, size);
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View parent = (View) btn.getParent();

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dX = event.getRawX();
						dY = event.getRawY();
						isDragging = false;

						// The drag works on the button center, taken from the current layout
						// position.
						centerX = (btn.getLeft() + btn.getRight()) / 2;
						centerY = (btn.getTop() + btn.getBottom()) / 2;

						// The button shows as pressed from touch down until release.
						btn.setPressed(true);
						return true;

					case MotionEvent.ACTION_MOVE:
						float newX = event.getRawX() - dX;
						float newY = event.getRawY() - dY;

						if (!isDragging) {
							// Dragging starts once a move exceeds 8 pixels on either axis. That
							// same move is then applied in the block below.
							if (Math.abs(newX) > 8 || Math.abs(newY) > 8) {
								isDragging = true;
								dX = event.getRawX();
								dY = event.getRawY();
							}
						}

						if (isDragging) {
							// A move that would bring the center within half a button of any
							// parent edge is ignored, so the button stays inside. Example: size
							// 120 gives halfSize 60, and a center at 100 moved 50 to the left
							// would reach 50 < 60, so the move is dropped.
							if ((centerX + newX < halfSize) || (parent.getWidth() - (centerX + newX) < halfSize)
								|| (centerY + newY < halfSize) || (parent.getHeight() - (centerY + newY) < halfSize)) {
								return true;
							}

							centerX += newX;
							centerY += newY;


							// The margins place a size-wide box centered on the new center. size /
							// 2 is integer division.
							float left = centerX - size / 2;
							float right = 0;
							float top = 0;
							float bottom = 0;

							if (left < 0) {//超出左边界
								left = 0;

								right = parent.getWidth() - centerX * 2;
							} else {
								right = parent.getWidth() - (centerX + size / 2);
								if (right < 0) {//超出右边界
									right = 0;

									left = parent.getWidth() - (parent.getWidth() - centerX) * 2;
								}
							}

							top = centerY - size / 2;
							if (top < 0) {//超出上边界
								top = 0;

								bottom = parent.getHeight() - centerY * 2;
							} else {
								bottom = parent.getHeight() - (centerY + size / 2);

								if (bottom < 0) {//超出下边界
									bottom = 0;

									top = parent.getHeight() - (parent.getHeight() - centerY) * 2;
								}
							}

							if (parent.getWidth() - left - right != parent.getHeight() - top - bottom) {
								float fSize = Math.min(parent.getWidth() - left - right, parent.getHeight() - top - bottom);
								left = centerX - fSize/2;
								right = parent.getWidth() - (centerX + fSize/2);
								top = centerY - fSize/2;
								bottom = parent.getHeight() - (centerY + fSize/2);
							}

							// After the margins are applied, dX and dY move to the current touch,
							// so the next move is measured from here.
							params.setMargins((int)left, (int)top, (int)right, (int)bottom);
							btn.setLayoutParams(params);

							dX = event.getRawX();
							dY = event.getRawY();

						}
						return true;

					case MotionEvent.ACTION_UP:
						// A release without a drag counts as a tap on the button.
						if (!isDragging) {
							// 如果不是拖动，则视为点击
							onClick(btn);
						}
						btn.setPressed(false);
						return true;
				}
				return true;
			}
		});
	}

	/**
	 * Makes restoreButtonPosition act only once per activity instance, although
	 * onWindowFocusChanged calls it on every focus change.
	 */
	private boolean buttonPositionRestored = false; // 初始化标志位

	/**
	 * Moves the floating button to the center saved as a ratio by shutdownApp. It needs a measured
	 * button, hence the call from onWindowFocusChanged. A width of 0 or a saved ratio of 0 leaves
	 * the layout position as it is. Example: ratio 0.15 in a 1000-pixel frame with a 120-pixel
	 * button gives center 150 and a left margin of 90.
	 */
	private void restoreButtonPosition() {
		if (buttonPositionRestored) {
			return;
		}

		ImageButton btn = (ImageButton) findViewById(getShortcutButtonId());
		if (null == btn) {
			return;
		}

		int size = getResources().getDimensionPixelSize(getShortcutButtonId() == R.id.button_Shortcut ? R.dimen.main_record_button_size : R.dimen.main_save_button_width);

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

		Rect rect = new Rect();

		Window window = this.getWindow();
		// The ratios are applied to the visible window frame, the same frame that shutdownApp
		// measured.
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		//相对位置 [0,1]
		float fRatioX = SoftwareSettings.getInstance().getShortcutRatioX();
		float fRatioY = SoftwareSettings.getInstance().getShortcutRatioY();

		float centerX = fRatioX * rect.width();
		float centerY = fRatioY * rect.height();
		float width = btn.getWidth();
		if (width > 0 && centerX > 0 && centerY > 0) {
			// The left, right and top margins are clamped at 0, so none becomes negative.
			float left = centerX - width/2 > 0 ? centerX - width/2 : 0;
			float right = rect.width() - (centerX + width/2) > 0 ? rect.width() - (centerX + width/2) : 0;
			float top = centerY - width/2 > 0 ? centerY - width/2 : 0;
			float bottom = 0.0f;
			if (top + width > rect.height()) {
				bottom = 0.0f;
			}

			params.setMargins((int) left, (int) top, (int) right, (int) bottom);

			btn.setLayoutParams(params);
			btn.forceLayout();//强制更新布局
		}
		buttonPositionRestored = true;
	}

	// 后台打开项目, 通过消息通知界面
	private void loadProject() {
		// Two app ids have no project and skip the load; for them messages 1 to 4 are not posted.
		if (AppContext.getAppId() != AppId.APP_ID_LOCATION_SERVER && AppContext.getAppId() != AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Message 1 shows the waiting layout before openProject runs on this worker
					// thread. Success leads to loading the data (2); failure leads straight to
					// ready (3).
					handler.sendEmptyMessage(1);
					boolean bSucceed = ProjectManager2.getInstance().openProject();
					handler.sendEmptyMessage(bSucceed ? 2 : 3);
				}
			}).start();
		}
	}

	/**
	 * Shows the logo in a rounded drawable. Only one app id reads a logo file from the configured
	 * path. When no bitmap results, the drawable is built without one and gets a corner radius
	 * equal to the height of the app_logo resource.
	 */
	private void loadLogo() {
		ImageView imageView = (ImageView) findViewById(R.id.imageView_logo);
		Bitmap bitmap = null;
		try {
			String strPath = AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP ? SoftwareConfig.getInstance().getLogoPath() : "";
			FileInputStream logoStream = new FileInputStream(strPath);
			try {
				bitmap = BitmapFactory.decodeStream(logoStream);
			} finally {
				logoStream.close();
			}
		} catch (Exception e) {
		}

		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		if (bitmap == null) {
			drawable.setCornerRadius(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo).getHeight());
		}
		drawable.setAntiAlias(true);
		imageView.setImageDrawable(drawable);
	}


	/**
	 * Drag-to-reorder for the menu grid. setMenuPage attaches it only on page 1 and detaches it
	 * otherwise. Swiping is disabled, and a long press starts a drag.
	 */
	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

		// 是否处理滑动事件 以及拖拽和滑动的方向 如果是列表类型的 拖拽只有上下 滑动只有左右两个方向， 如果是表格 则都有;
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int dragFlag = 0;//拖动
			int slideFlag = 0;//滑动 用不到就设置为0
			// A grid allows dragging in all four directions, a list only up and down.
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			} else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			}
			return makeMovementFlags(dragFlag, slideFlag);
		}

		// 拖拽交换要执行的函数
		@Override
		public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder fromViewHolder, @NonNull RecyclerView.ViewHolder toViewHolder) {
			int fromPosition = fromViewHolder.getAdapterPosition();
			int toPosition = toViewHolder.getAdapterPosition();
			// The adapter swaps the items, and returning true confirms the move so the helper can
			// animate it.
			menuAdapter.moveItem(fromPosition, toPosition);
			return true;
		}

		// 滑动事件
		@Override
		public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

		}

		// 是否支持长按拖拽
		@Override
		public boolean isLongPressDragEnabled() {
			return true;
		}

		@Override
		public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
			// A started drag is marked with a red background and a 70 ms vibration. clearView
			// restores a transparent background when the drag ends.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {// 没有动作的时候不处理
				viewHolder.itemView.setBackgroundColor(Color.RED);//设置背景色
				// 震动提示 权限<uses-permission android:name="android.permission.VIBRATE"/>
				Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				vib.vibrate(70);
			}
			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);// 在滑动返回的时候恢复背景色

		}
	});
	private BroadcastReceiver stateReceiver = null;
	private boolean isExitPending = false;
	private MessageDialog promptDialog = null;
	private MessageDialog alertDialog = null;
	private TextView infoTextView = null;

	/**
	 * Wires the views of the main layout. It runs from initializeApp and again from
	 * onConfigurationChanged after setContentView, so it reuses an existing controller and gesture
	 * detector and only looks up views anew.
	 */
	private void initMenuView()
	{
		menuRecyclerView = (RecyclerView) findViewById(R.id.gridView_Menu);

		MenuParameter menuConfig = SoftwareSettings.getInstance().getMenuParameter();

		((CustomSurveyTitle) findViewById(R.id.linearLayout_Custom)).setBackVisible(false);

		// The column count comes from the saved menu parameter for the current orientation.
		if (AppContext.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
		{
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, menuConfig.getLandscapeColumns()));
		}
		else
		{
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, menuConfig.getPortraitColumns()));
		}
		// Touches on the grid reach gestureDetector through onTouch, for swipes and long presses.
		menuRecyclerView.setOnTouchListener(this);

		// Created only once, which keeps the current page when the layout is reloaded.
		if (mainMenuAdapter == null)
			mainMenuAdapter = new MenuController(this);
		
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(this, this);
		
		// Returning true consumes the click before the controller handles it. Customizable app ids
		// consume nothing. The MORE item opens the share-layout dialog of onLongPress, and a click
		// on a page other than the main page goes back to page 1.
		mainMenuAdapter.setOnMenuItemClickListener(new CustomMenuGridAdapter.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MainMenuType menuType)
			{
				if (AppContext.getAppId().isCustomizable())
				{
					return false;
				}

				if (menuType == MainMenuType.MENU_TYPE_MORE)
				{
					onLongPress(null);

					return true;
				}

				if (!mainMenuAdapter.isMainPage())
				{
					setMenuPage(1);

					return true;
				}

				return false;
			}
		});

		// The radio tab row is made visible for one app id only; for others the layout decides.
		if (AppContext.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION)
		{
			setViewVisibility(R.id.layout_RadioGroup, View.VISIBLE);
		}

		if (AppContext.getAppId().useEdgeButton())
		{
			setViewVisibility(R.id.linearLayout_EdgeButton, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_SubButton, View.GONE);
		}
		else
		{
			setViewVisibility(R.id.linearLayout_EdgeButton, View.GONE);
			// Without the edge button, the sub-button shows, except for the location server app id
			// and for one app id when it is unlocked.
			setViewVisibility(R.id.linearLayout_SubButton,
					AppContext.getAppId() == AppId.APP_ID_LOCATION_SERVER || (AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppContext.getAppId().isUnlocked()) ? View.GONE : View.VISIBLE);
		}

		// One app id gets a floating shortcut that opens three extra buttons. Each of those
		// buttons hides all three before it acts.
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
		{
			setViewClickListener(R.id.button_Shortcut, this);

			setViewClickListener(R.id.button_Shortcut_1, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setViewVisibility(R.id.button_Shortcut_1, View.GONE);
					setViewVisibility(R.id.button_Shortcut_2, View.GONE);
					setViewVisibility(R.id.button_Shortcut_3, View.GONE);

					// The login screen opens only with a connected receiver, and only for app ids
					// that support it.
					if (CommandSender.getInstance().getConnectState() != ConnectionListener.ConnectState.SUCCESS)
						return;

					if (AppContext.getAppId().supportsDownloadCode() || AppContext.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY || AppContext.getAppId().supportsCorsLogin())
					{
						Intent intent = new Intent(MainNavigationActivity.this, DeviceCorsLoginActivity.class);
						startActivity(intent);
					}
				}
			});

			setViewClickListener(R.id.button_Shortcut_2, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setViewVisibility(R.id.button_Shortcut_1, View.GONE);
					setViewVisibility(R.id.button_Shortcut_2, View.GONE);
					setViewVisibility(R.id.button_Shortcut_3, View.GONE);

					//分享码
					GpsStatus2.getInstance().executeFunction(KeyFunction.FUNCTION_TYPE_SHARE_CODE.getId());
				}
			});

			setViewClickListener(R.id.button_Shortcut_3, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setViewVisibility(R.id.button_Shortcut_1, View.GONE);
					setViewVisibility(R.id.button_Shortcut_2, View.GONE);
					setViewVisibility(R.id.button_Shortcut_3, View.GONE);

					//开启相机
					Intent intent = new Intent(MainNavigationActivity.this,  SoftwareVideoActivity.class);
					startActivity(intent);
				}
			});

			setupDraggableButton();
		}
		else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_HUASI || AppContext.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION || AppContext.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH || AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_JINGDIAN)
		{
			setViewClickListener(R.id.imageButton_CSC, this);

			setupDraggableButton();
		}

		((RadioButton) findViewById(R.id.radioButton_Project)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_Device)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_TPS)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_Survey)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_Tools)).setOnCheckedChangeListener(this);


		// Custom command mode hides the title and the connect row; when it ends, the power view,
		// title and menu are restored.
		CustomCommandTextView commandText = (CustomCommandTextView) findViewById(R.id.textView_CustomCommand);
		if (commandText != null)
		{
			commandText.setOnCommandListener(new CustomCommandTextView.OnCommandListener()
			{
				@Override
				public void onCommandStart()
				{
					CommandSender.getInstance().setCommandMode(true);

					setViewVisibility(R.id.linearLayout_Custom, View.GONE);
					setViewVisibility(R.id.linearLayout_Connect, View.GONE);
				}

				@Override
				public void onCommandEnd()
				{
					setViewVisibility(R.id.powerView, View.VISIBLE);
					refreshTitleBar();
					refreshMenuGrid(currentMenuType);
				}
			});
		}

		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD)
		{
			setViewText(R.id.radioButton_Project, getString(R.string.main_menu_home));
		}

		setViewClickListener(R.id.linearLayout_Connect, this);
		setViewClickListener(R.id.linearLayout_EdgeButton, this);
		setViewClickListener(R.id.linearLayout_SubButton, this);

		setViewClickListener(R.id.linearLayout_EdgeMenu, this);
		setViewClickListener(R.id.linearLayout_SubMenu, this);
		setViewClickListener(R.id.linearLayout_ShareCode, this);
		setViewClickListener(R.id.linearLayout_Scan, this);
		setViewClickListener(R.id.linearLayout_Setting, this);
		setViewClickListener(R.id.linearLayout_Video, this);
		setViewClickListener(R.id.linearLayout_Share, this);
		setViewClickListener(R.id.linearLayout_Feedback, this);
		setViewClickListener(R.id.linearLayout_New_Version, this);
		setViewClickListener(R.id.linearLayout_About, this);

		if (AppContext.getAppId().supportsProjectShortcut())
		{
			setViewClickListener(R.id.textView_ProjectName, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MainNavigationActivity.this, ProjectManageActivity.class);
					startActivity(intent);
				}
			});
		}

		setViewClickListener(R.id.button_MenuBack, this);
		setViewClickListener(R.id.button_Exit, this);


		// The title shows the project name plus the coordinate system name in brackets. Without a
		// system name, one app id outside overseas builds shows the local system name when it
		// differs from the project name.
		String strTitle = ProjectManager2.getInstance().getProjectName();
		if (ProjectManager2.getInstance().getCoordSystemName().isEmpty())
		{
			String strLocalCoordSystemName = "";

			if (ProjectManager2.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL && AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD && !AppContext.isOverseas())
			{
				strLocalCoordSystemName = CoordSystemSettings.getInstance().getName();
			}

			if (strLocalCoordSystemName.isEmpty() || strLocalCoordSystemName.equals(strTitle))
			{
				setViewText(R.id.textView_ProjectName, strTitle);
			}
			else
			{
				setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", strTitle, strLocalCoordSystemName));
			}
		}
		else
		{
			setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", strTitle, ProjectManager2.getInstance().getCoordSystemName()));
		}

		// The sub menu lists key functions in one column. A click runs the function by its index
		// and closes the sub menu.
		CustomItemListLayout listLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_MenuList);
		listLayout.setColumnCount(1);
		listLayout.setOnClickListener(new CustomListItemRow.OnItemClickListener()
		{
			@Override
			public void onItemClick(String strName, int nCurrentIndex)
			{
				GpsStatus2.getInstance().executeFunction(nCurrentIndex);
				setViewVisibility(R.id.linearLayout_SubMenu, View.GONE);
			}

			@Override
			public void onItemLongClick(String strName, int nCurrentIndex)
			{
			}
		});

		listLayout.clearItems();
		// The list offers share code and QR scan, plus download code for app ids that support it.
		// onActivityResult rebuilds the same list after the settings screen returns.
		listLayout.addItem(KeyFunction.FUNCTION_TYPE_SHARE_CODE);

		listLayout.addItem(KeyFunction.FUNCTION_TYPE_QR_SCAN);
		if (AppContext.getAppId().supportsDownloadCode())
			listLayout.addItem(KeyFunction.FUNCTION_TYPE_DOWNLOAD_CODE);

		listLayout.refreshItems();

		// The meter maximum of 8000 matches the modulo used by message 6.
		CustomTimerView receiveTimerView = (CustomTimerView) findViewById(R.id.timerView_BlueRev);
		if (receiveTimerView != null)
		{
			receiveTimerView.setDrawBackground(2);
			receiveTimerView.setTextColor(Color.WHITE);
			receiveTimerView.setMode(98);
			receiveTimerView.setMaxValue(8000);
		}
	}

	/**
	 * Starts the singletons, builds the menu and starts the project load; message 0 calls it once.
	 * initMenuView must come before setCurrentMenu, which needs mainMenuAdapter and the grid.
	 */
	private void initializeApp()
	{
		BluetoothController.getInstance().init();

		SurveyVoicePrompt.getInstance();

		DeviceCommandQueue.getInstance();

		TpsCommandQueue.getInstance();

		NetworkManager.init();

		FormatType.getInstance().load();

		CommandSender.getInstance().init(this);

		SoftwareManager.init();

		PilingManager.init();

		initMenuView();

		setCurrentMenu(MainMenuType.MENU_TYPE_MAIN_PROJECT);

		Random random = new Random();
		// nextInt(5000) gives 0 to 4999; adding 4000 delays analytics by 4000 to 8999 ms.
		handler.sendEmptyMessageDelayed(8, random.nextInt(5000) + 4000);

		// The map SDK gets the privacy agreement before it is initialized.
		SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
		SDKInitializer.initialize(getApplicationContext());

		AppSettingStore.getInstance().init(getApplicationContext());

		ProjectRegistry.getInstance().load();

		// loadProject returns at once, and its results come back as handler messages.
		loadProject();

		refreshTitleBar();

		loadLogo();

		// Two app ids listen for a custom-function broadcast through the same receiver class, each
		// with its own action string.
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_SUNNAV)
		{
			// 注册广播接收器
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.survey.request.CUSTOM_FUNCTION");
			functionReceiver = new CustomFunctionReceiver();
			registerReceiver(functionReceiver, filter);
		}
		else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN)
		{
			// 注册广播接收器
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.survey.request.location");
			functionReceiver = new CustomFunctionReceiver();
			registerReceiver(functionReceiver, filter);
		}

		// On that device family, a location listener is registered with its device manager;
		// onDestroy unregisters it.
		if (ProgramApplication.isQxDevice())
		{
			qxwzLocation = new QxwzLocation();
			QxDeviceManager.getInstance().register(qxwzLocation);
		}

	}

	// True when the process runs under a secondary Android user
	private boolean isSecondaryUserProcess() {
		int myUid = android.os.Process.myUid();
		// Android gives each user a range of 100000 uids, so uid / 100000 is the user id, and 0 is
		// the primary user. Example: uid 1010123 gives user 10.
		return (myUid / 100000 != 0);
	}

	/**
	 * Passes a device found by NFC, with its name and address, to onDeviceCommand.
	 */
	private void sendCommand(DeviceCommand deviceCommand, String deviceName, String address)
	{
		onDeviceCommand(deviceCommand, deviceName, address);
	}

	/**
	 * Registers a connected receiver with the license service and fetches its function
	 * permissions. It needs a serial number. The license code returned by the service is sent to
	 * the receiver, together with a query for the expiry date. Then an HTTP GET by serial number
	 * runs, and a code 200 reply sends its data as a SET,FUNCTION command followed by two queries.
	 */
	private void registerDeviceWithServer()
	{
		if (DeviceConnectManager.getInstance().deviceInfo.serialNumber.isEmpty())
			return;

		try
		{
			// The request carries the device identity, the current position and the handset
			// details.
			RegisterServiceUtil.sendRegisterRequest(DeviceConnectManager.getInstance().deviceInfo.boardInfo.boardId, DeviceConnectManager.getInstance().deviceInfo.serialNumber, DeviceConnectManager.getInstance().deviceInfo.firmwareVersion, DeviceConnectManager.getInstance().deviceInfo.hardwareVersion,
					SolutionLocation.getInstance().getLatitude(), SolutionLocation.getInstance().getLongitude(), DeviceConnectManager.getInstance().deviceInfo.registerCode, Build.BRAND, DeviceCommand.getTerminalModel(), Build.VERSION.RELEASE, AppContext.getAppVersion(), new RegisterServiceUtil.RegisterCallBack()
					{
						@Override
						public void onCallBack(String licenseCode)
						{
							// Each SET or GET line ends in CR LF, so two commands go out in one
							// send.
							CommandSender.getInstance().sendCommand(StringUtils2.format("SET,REGISTER,%s\r\nGET,EXPIREDATE\r\n", licenseCode));
						}
					});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		// 获取设备功能列表
		String strRequestURL = "http://register.service.example/Service/GetPermissionCode?pid=" + DeviceConnectManager.getInstance().deviceInfo.serialNumber;

		Request.Builder builder = new Request.Builder();
		builder.url(strRequestURL);
		Request request = builder.build();
		// enqueue runs the request on OkHttp threads and calls back there, not on the main thread.
		new OkHttpClient().newCall(request).enqueue(new Callback()
		{

			@Override
			public void onFailure(Call call, IOException e)
			{
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// Failures and non-200 answers are ignored; nothing is retried here.
				if (response.isSuccessful())
				{
					String strRespond = response.body().string();

					try
					{
						// A reply that is not JSON, or that lacks code or data, throws and is
						// ignored.
						JSONObject jsonObject = new JSONObject(strRespond);
						int nCode = jsonObject.getInt("code");
						if (nCode == 200)
						{
							String strData = jsonObject.getString("data");
							// Data containing CR or LF is dropped, because it would split into
							// extra command lines.
							if (strData.indexOf('\r') >= 0 || strData.indexOf('\n') >= 0)
								return;

							CommandSender.getInstance().sendCommand(StringUtils2.format("SET,FUNCTION,%s\r\nGET,FUNCTION\r\nGET,FEATURES\r\n", strData));
						}
					}
					catch (Exception jsone)
					{

					}
				}
			}
		});
	}

	/**
	 * Looks for download commands on the clipboard and opens the download screen for each one
	 * found. The clipboard is then cleared so the same command is not handled again. An item
	 * without text throws on getText(), the exception is caught, and the empty string fails the
	 * test below.
	 */
	private void checkClipboardDownloadCommand()
	{
		try
		{
			ClipboardManager clipboard = (ClipboardManager)
					getSystemService(CLIPBOARD_SERVICE);

			ClipData clipData = clipboard.getPrimaryClip();

			if (clipData == null)
				return;

			for (int i = 0; i < clipData.getItemCount(); i++)
			{
				String strCommand = "";
				try
				{
					strCommand = clipData.getItemAt(i).getText().toString();
				}
				catch (Exception e)
				{
					strCommand = "";
				}

				// indexOf returning 0 means the text starts with the keyword.
				if (strCommand.indexOf("download|") == 0)
				{
					openDownloadProject(strCommand);

					clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
				}
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Copies the stored GNSS connection settings into CommandSender and reports whether the link
	 * can be opened now. False means TPS mode, no Bluetooth name, a Bluetooth scan just started or
	 * a Wi-Fi join just started. True means the parameters are set, and the caller may reconnect.
	 */
	private boolean connectSelectedDevice()
	{
		ConnectState connectSettings = getCurrentSettingsPage();

		if (connectSettings.getSurveyMode() == SurveyMode.TYPE_TPS)
			return false;

		CommandSender.getInstance().setDeviceType(connectSettings.getDeviceType());

		ConnectionType type = connectSettings.getConnectionType();
		// A stored type that the device type does not support is replaced by its first supported
		// type. An empty list keeps the stored type.
		ArrayList<ConnectionType> typeList = CommandSender.getInstance().getDeviceType().getConnectionTypes();
		if (!typeList.contains(type) && typeList.size() > 0)
			type = typeList.get(0);

		// The stored connect flags go with the type.
		CommandSender.getInstance().setConnectionType(type, connectSettings.getConnectFlags());

		String strConnectConfigString = "";
		switch (type)
		{
			case BLUETOOTH:
			case BLUETOOTH_HI_TARGET:
			case BLUETOOTH_ZHD:
			case BLUETOOTH_CUSTOM:
			case BLUETOOTH_COM:
			case BLUETOOTH_LAICA:
			case BLUETOOTH_BLE:
			case BLUETOOTH_BLE_ALPHA:
			case BLUETOOTH_BLE_PIGO:
			case BLUETOOTH_BLE_CUSTOM:
			case BLUETOOTH_BLE_GIM:
			case BLUETOOTH_BLE_GDM:
			case BLUETOOTH_ALPHA_BLE:
			case BLUETOOTH_BLE_FMI:
			case BLUETOOTH_BLE_SOKKIA:
			case BLUETOOTH_BLE_SOKKIA_NEW:
			case BLUETOOTH_ICEGPS_BLE:
			case BLUETOOTH_BLE_JMS:
			case BLUETOOTH_ALLY_NAV_BLE:
			case BLUETOOTH_QXWZ_SDK:
			case BLUETOOTH_SOUTH_SDK:
				if (connectSettings.getBluetoothName().length() <= 0)
					return false;

				// For three BLE types with neither of the two low connect flags set, the device is
				// found by scanning, and BluetoothStateReceiver looks for the stored name. An
				// adapter that is off is enabled, and its STATE_ON broadcast then starts the scan.
				if ((type == ConnectionType.BLUETOOTH_BLE_ALPHA || type == ConnectionType.BLUETOOTH_ALLY_NAV_BLE || type == ConnectionType.BLUETOOTH_BLE_FMI) && (connectSettings.getConnectFlags() & 0x03) == 0)
				{
					IntentFilter filter = new IntentFilter();
					filter.addAction(BluetoothDevice.ACTION_FOUND);
					filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
					filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
					if (connectReceiver == null)
					{
						connectReceiver = new BluetoothStateReceiver();
						registerReceiver(connectReceiver, filter);
					}

					BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // 获取本地蓝牙适配器
					if (bluetoothAdapter != null)
					{
						if (bluetoothAdapter.isEnabled() == false)
						{
							bluetoothAdapter.enable();
							return false;
						}

						bluetoothAdapter.startDiscovery();
					}

					return false;
				}

				// Bluetooth types carry name|address.
				strConnectConfigString = StringUtils2.format("%s|%s", connectSettings.getBluetoothName(), connectSettings.getBluetoothAddress());
				break;

			case WIFI_GEO:
			case WIFI_TERSUS:
			case WIFI_QXWZ_SDK:
			case WIFI_SOUTH_SDK:
			case WIFI_ZX:
			case WIFI_HI_TARGET:
			case WIFI_ZKZT:
			case WIFI_ALPHA:
				// Wi-Fi types carry network name|password.
				strConnectConfigString = StringUtils2.format("%s|%s", connectSettings.getWifiName(), connectSettings.getWifiPassword());
				break;

			case WIFI_TCP:
			case NETWORK_TCP:
				// TCP types carry host:port; UDP carries host:localPort:remotePort.
				strConnectConfigString = StringUtils2.format("%s:%d", connectSettings.getTcpAddress(), connectSettings.getTcpPort());
				break;

			case NETWORK_UDP:
				strConnectConfigString = StringUtils2.format("%s:%d:%d", connectSettings.getUdpAddress(), connectSettings.getUdpLocalPort(), connectSettings.getUdpRemotePort());
				break;

			case WIFI_GEOMAX:
				strConnectConfigString = connectSettings.getTcpAddress();
				break;

			case USB:
				strConnectConfigString = StringUtils2.format("%s|%d", connectSettings.getUsbDevice(), connectSettings.getUsbBaudRate());
				break;

			case NETWORK_NTRIP_CLINT:
				// The NTRIP client type uses a fixed debug caster and port, with the stored mount
				// point and user name.
				strConnectConfigString = StringUtils2.format("%s:%d:%s:%s:%s", "debug.server.example", 4060, connectSettings.getMountPoint(), SoftwareSettings.getInstance().getUserName(), "debug");
				break;

			case DEBUG:
				strConnectConfigString = connectSettings.getDebugParam();
				break;

			case DEMO:
			case DEMO_ZX:
			case DEMO_UNKNOWN:
			case DEMO_HEADING:
			case DEMO_SOUTH:
			case DEMO_QXWZ_SDK:
				strConnectConfigString = connectSettings.getDemoParam();
				break;

			default:
				// Any other type with a serial port carries port|baud, for example COM3|115200;
				// without a serial port the parameter stays empty.
				if (type.hasSerialPort())
					strConnectConfigString = StringUtils2.format("%s|%d", connectSettings.getSerialPort(), connectSettings.getSerialBaudRate());
				break;
		}

		CommandSender.getInstance().setConnectionParam(strConnectConfigString);

		// A Wi-Fi type whose network is not joined starts a join on a worker thread, unless one is
		// already running, and returns false. wifiConnectListener later releases the helper.
		if ((type.isWifiConnection() && !WifiConnectHelper.isConnected(connectSettings.getWifiName(), true)))
		{
			if (!WifiConnectHelper.isConnecting())
			{
				wifiConnectHelper = new WifiConnectHelper();
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						if (wifiConnectHelper != null)
							wifiConnectHelper.connect(getCurrentSettingsPage().getWifiName(), wifiConnectListener);
					}
				}).start();
			}
			return false;
		}

		DebugLog.reset();


		// Some app ids put the sender into command mode as soon as the link is set up.
		if (AppContext.getAppId().enterCommandModeOnConnect())
		{
			CommandSender.getInstance().setCommandMode(true);
		}

		return true;
	}

    // 启动成功界面
    private boolean                 splashSuccessful    = false;

    private MessageDialog openNetworkInfoDialog = null;
    private MessageDialog disclaimerDialog = null;

    private TextView textView = null;

    /**
     * TPS counterpart of connectSelectedDevice: copies the stored total station settings into
     * TpsConnectionManager. It returns false when the mode is not TPS, or when a Bluetooth address
     * or local path is missing, before setConnectParam runs. It returns true once the parameter is
     * set and DataCenter is flushed.
     */
    private boolean applyTpsConnection() {
        ConnectState connectState = getCurrentSettingsPage();
        if (connectState.getSurveyMode() != SurveyMode.TYPE_TPS) {
            return false;
        }
        // The TPS id comes from the stored suffix.
        TpsConnectionManager.getInstance().setTpsId(connectState.getTpsSuffix());

        ConnectionType connectionType = connectState.getConnectionType();

        // 判断当前连接是否支持,如果不支持,改为第一个支持的连接类型
        ArrayList<ConnectionType> connectionTypeArray = TpsConnectionManager.getInstance().getConfig().getSupportedTypes();
        // Same fallback as the GNSS path: an unsupported type becomes the first supported one.
        if (!connectionTypeArray.contains(connectionType) && connectionTypeArray.size() > 0) {
            connectionType = connectionTypeArray.get(0);
        }

        // The stored parameter string is passed with the type, and setConnectParam below replaces
        // it with the checked value.
        TpsConnectionManager.getInstance().setConnection(connectionType, connectState.getConnectParamString());

        // 检查连接参数合法性
        String validParam = "";
        switch (connectionType) {
        case DEMO:
        case DEMO_ZX:
        case DEMO_UNKNOWN:
        case DEMO_HEADING:
        case DEMO_SOUTH:
        case DEMO_QXWZ_SDK:
            validParam = connectState.getDemoInfo();
            break;

        case DEBUG:
            validParam = connectState.getDebugInfo();
            break;

        case USB:
            validParam = StringUtils2.format("%s|%d", connectState.getUsbDevice(), connectState.getUsbBaud());
            break;

        case NETWORK_TCP:
        case WIFI_TCP:
            validParam = StringUtils2.format("%s:%d", connectState.getTcpHost(), connectState.getTcpPort());
            break;
        case NETWORK_UDP:
            validParam = StringUtils2.format("%s:%d:%d", connectState.getUdpHost(), connectState.getUdpLocalPort(), connectState.getUdpRemotePort());
            break;
        case NETWORK_NTRIP_CLINT:
            // 固定的调试服务器地址和端口
            validParam = StringUtils2.format("%s:%d:%s:%s:%s", "caster.example", 4060
                    , connectState.getNtripUser()
                    , SoftwareSettings.getInstance().getNtripPassword()
                    , "debug");
            break;
        case WIFI_GEO:
        case WIFI_TERSUS:
        case WIFI_QXWZ_SDK:
        case WIFI_SOUTH_SDK:
        case WIFI_ZX:
        case WIFI_HI_TARGET:
        case WIFI_ZKZT:
        case WIFI_ALPHA:
        case ROM_BRIDGE_SHARE:
            // Wi-Fi types here carry ip|ssid.
            validParam = StringUtils2.format("%s|%s", connectState.getWifiIp(), connectState.getWifiSsid());
            break;
        case WIFI_GEOMAX:
            validParam = connectState.getTcpHost();
            break;

        case BLUETOOTH:
        case BLUETOOTH_HI_TARGET:
        case BLUETOOTH_ZHD:
        case BLUETOOTH_CUSTOM:
        case BLUETOOTH_COM:
        case BLUETOOTH_LAICA:
        case BLUETOOTH_BLE:
        case BLUETOOTH_BLE_ALPHA:
        case BLUETOOTH_BLE_PIGO:
        case BLUETOOTH_BLE_CUSTOM:
        case BLUETOOTH_BLE_GIM:
        case BLUETOOTH_BLE_GDM:
        case BLUETOOTH_ALPHA_BLE:
        case BLUETOOTH_BLE_FMI:
        case BLUETOOTH_BLE_SOKKIA:
        case BLUETOOTH_BLE_SOKKIA_NEW:
        case BLUETOOTH_ICEGPS_BLE:
        case BLUETOOTH_BLE_JMS:
        case BLUETOOTH_ALLY_NAV_BLE:
        case BLUETOOTH_QXWZ_SDK:
        case BLUETOOTH_SOUTH_SDK:
        case BLUETOOTH_SOUTH_TSPAD:
        case BLUETOOTH_SOUTH_TSAUTO:
        case BLUETOOTH_RENTALIX_TSPAD:
        case REMOTE_BLUETOOTH:
        case REMOTE_BLUETOOTH_SOUTH:
            if (connectState.getAddress().length() > 0) {
                // Bluetooth types carry address|suffix, and an empty address stops here.
                validParam = StringUtils2.format("%s|%s", connectState.getAddress(), connectState.getSuffix());
            } else {
                return false;
            }
            break;
        case LOCAL_RENTALIX_TSAUTO:
            // Local types use a path, and an empty path stops here.
            validParam = connectState.getTsAutoPath();
            if (validParam.isEmpty()) {
                return false;
            }
            break;

        case LOCAL_RENTALIX_ALPHA_R1:
            validParam = connectState.getAlphaPath();
            if (validParam.isEmpty()) {
                return false;
            }
            break;

        default:
            // Types that need a parameter default to serial name|baud; the rest get an empty
            // string.
            if (connectionType.needsParam()) {
                validParam = StringUtils2.format("%s|%d", connectState.getSerialName(), connectState.getSerialBaud());
            } else {
                validParam = "";
            }
            break;
        }

        TpsConnectionManager.getInstance().setConnectParam(validParam);

        DataCenter.flush();

        return true;
    }

    /**
     * Sets the bottom radio button for a main menu type. The device menu maps to the TPS button in
     * device mode and to the device button otherwise; other types have no button. Null is ignored,
     * because currentMenuType is null before the first selection.
     */
    private void setMenuRadioChecked(MainMenuType menuType, boolean checked) {
        if (menuType == null) {
            return;
        }
        RadioButton radioButton = null;
        switch (menuType) {
        case MENU_TYPE_MAIN_PROJECT:
            radioButton = (RadioButton) findViewById(R.id.radioButton_Project);
            break;
        case MENU_TYPE_MAIN_DEVICE:
            if (AppContext.isDeviceMode()) {
                radioButton = (RadioButton) findViewById(R.id.radioButton_TPS);
            } else {
                radioButton = (RadioButton) findViewById(R.id.radioButton_Device);
            }
            break;
        case MENU_TYPE_MAIN_SURVEY:
            radioButton = (RadioButton) findViewById(R.id.radioButton_Survey);
            break;
        case MENU_TYPE_MAIN_TOOLS:
            radioButton = (RadioButton) findViewById(R.id.radioButton_Tools);
            break;
        default:
            break;
        }
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }
    }

    /**
     * Bytes received in the current one-second bucket, shown as text by message 6.
     */
    int bytesThisSecond = 0;

    /**
     * Shows menu page 0 (main), 1 (reorderable) or a higher page. It decides which bars and
     * buttons appear and then rebuilds the grid.
     */
    private void setMenuPage(int page) {
        mainMenuAdapter.setPage(page);

        // Reordering by drag is possible only on page 1; null detaches the helper.
        itemTouchHelper.attachToRecyclerView((page == 1) ? menuRecyclerView : null);

        // The display row and the sub button appear only on the main page.
        setViewVisibility(R.id.linearLayout_Display, (page == 0) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_SubButton, (page == 0) ? View.VISIBLE : View.GONE);

        // setMenuPage shows exactly one of Back and Exit: Exit on page 0 with no parent menu, and
        // Back otherwise.
        setViewVisibility(R.id.button_MenuBack, (page == 0 && AppContext.parentMenu == null) ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.button_Exit, (page == 0 && AppContext.parentMenu == null) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.linearLayout_ProjectName, (page != 0 || AppContext.getAppId() == AppId.APP_ID_LOCATION_SERVER || (AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppContext.getAppId().isUnlocked())) ? View.GONE : View.VISIBLE);

        refreshMenuGrid(currentMenuType);
    }

    private void showLimitDateDialog(String strLimitDate) {
        String strMessageInfo = StringUtils2.format("%s:%s", getString(R.string.string_coordinate_system_param_limit_date), strLimitDate);
        AlertDialogBuilder dialog = new AlertDialogBuilder(this, getString(R.string.string_prompt), strMessageInfo, getString(R.string.button_ok), null);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks for the project password. A right password shows the coordinate system limit date when
     * one is set, and a toast otherwise. A wrong password shows an error toast.
     */
    private void showPasswordDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_input_password, null);
        final EditText editPassword = (EditText) layout.findViewById(R.id.editText_Password);

        AlertDialogBuilder dialog = new AlertDialogBuilder(this, layout, getString(R.string.string_input_password), getString(R.string.button_ok), getString(R.string.button_cancel));
        dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                String strInputPassword = editPassword.getText().toString();
                if (ProjectManager2.getInstance().verifyPassword(strInputPassword)) {
                    if (CoordSystemSettings.getInstance().isDateLimited()) {
                        showLimitDateDialog(CoordSystemSettings.getInstance().getLimitDate());
                    } else {
                        showToast(getString(R.string.string_limit_device_error));
                    }
                } else {
                    showToast(getString(R.string.string_password_error));
                }
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    // 初始化开屏广告信息
    private void initSplashScreen() {
        // Second start step after permissions. splashSuccessful makes it run once, whether it is
        // called from onCreate or from onRequestPermissionsResult. It checks the license, starts
        // the SDK and the connect manager, sets the layout and splash, and sets startCountdown to
        // the splash duration. It ends by posting message 0, which the busy main thread handles
        // only after this call and onCreate have returned.
        if (this.splashSuccessful)
            return;

        // An invalid license ends the process at once.
        if (!SoftwareSettings.getInstance().isLicenseValid()) {
            // 退出程序
            System.exit(0);
            this.finish();
            return;
        }

        SdkServiceApi.requestPermissionsAndInit();
        DataSourceGlobalUtil.setShowSDKNetworkInfo(false);

        this.splashSuccessful = true;

        initServices();
        // The connect manager may already exist from onCreate. Its activity and listener hooks are
        // attached only when every permission is granted.
        if (CommonBaseActivity.connectManager == null) {
            CommonBaseActivity.connectManager = new ConnectManager();

            if (isServiceEnabled()) {
                CommonBaseActivity.connectManager.attachActivity(this);
                CommonBaseActivity.connectManager.registerListener(this);
            }
        }

        setContentView(R.layout.activity_main_navigation);
        setViewVisibility(R.id.linearLayout_Splash, View.VISIBLE);
        if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
            setViewVisibility(R.id.app_logo, View.VISIBLE);
        }

        CommandSender.getInstance().setAutoReport(true); // 设置自动输出模式

        // The project name row is hidden for the location server app id and for one app id when it
        // is unlocked.
        setViewVisibility(R.id.linearLayout_ProjectName, (AppContext.getAppId() != AppId.APP_ID_LOCATION_SERVER && !(AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppContext.getAppId().isUnlocked())) ? View.VISIBLE : View.GONE);

        // 启动UI
        SplashInfo splashInfo = NetworkManager.getInstance().getSplashInfo();

        // Without splash info from the network, the app id decides. One app id reads an image and
        // a duration from its settings, one reads a fixed image file with 5 s, one gets 4 s
        // without an image, and all others get 3 s without an image.
        if (splashInfo == null) {
            if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP && new File(SplashSettings.getInstance().getSplashPath()).exists()) {
                splashInfo = new SplashInfo();
                try {
                    FileInputStream splashStream = new FileInputStream(SplashSettings.getInstance().getSplashPath());
                    try {
                        splashInfo.bitmap = BitmapFactory.decodeStream(splashStream);
                    } finally {
                        splashStream.close();
                    }

                    // The duration is stored in milliseconds and shown in whole seconds; values
                    // outside 2 to 30 s become 2. Example: 1500 ms gives 1, which becomes 2; 12000
                    // ms gives 12.
                    splashInfo.duration = SplashSettings.getInstance().getSplashDurationMs() / 1000;
                    if (splashInfo.duration < 2 || splashInfo.duration > 30) {
                        splashInfo.duration = 2;
                    }
                } catch (Exception e) {
                }

                // A missing or undecodable image drops the splash info, so startCountdown keeps
                // its field value.
                if (splashInfo.bitmap == null) {
                    splashInfo = null;
                }
            } else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                splashInfo = new SplashInfo();
                splashInfo.duration = 5;
                // 读取图片
                try {
                    FileInputStream splashStream = new FileInputStream(FileUtils2.getAppDirectory() + "/app_splash.png");
                    try {
                        splashInfo.bitmap = BitmapFactory.decodeStream(splashStream);
                    } finally {
                        splashStream.close();
                    }
                } catch (Exception e) {
                }
            } else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
                splashInfo = new SplashInfo();
                splashInfo.duration = 4;
            } else {
                splashInfo = new SplashInfo();
                splashInfo.duration = 3;
            }
        }

        if (splashInfo != null) {
            final String url = splashInfo.url;
            ImageView splashImage = (ImageView) findViewById(R.id.imageViewSplash);
            if (null != splashInfo.bitmap) {
                splashImage.setImageBitmap(splashInfo.bitmap);
            }

            // 设置启动图显示时间
            this.startCountdown = splashInfo.duration;

            // The timer counts down from the same value as startCountdown, and message 15 updates
            // it.
            CustomTimerView splashTimerView = (CustomTimerView) findViewById(R.id.timerView);
            splashTimerView.setVisibility(View.VISIBLE);
            splashTimerView.setMode(3);
            splashTimerView.setMaxValue(startCountdown);

            splashImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on an image with a URL opens that URL in the web screen and skips the
                    // splash: -1 becomes -2 on the immediate tick.
                    if (url.isEmpty()) {
                        return;
                    }

                    // 打开页面
                    try {
                        Intent myIntent = new Intent(MainNavigationActivity.this, WebHttpActivity.class);
                        myIntent.putExtra("HttpUrl", url);
                        startActivity(myIntent);
                    } catch (Exception e) {
                    }

                    startCountdown = -1;
                    handler.sendEmptyMessage(15);
                }
            });

            // The timer can be tapped to skip only when there is an image, and not for one app id.
            if (null != splashInfo.bitmap) {
                if (AppContext.getAppId() != AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                    splashTimerView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap on the timer skips the splash the same way.
                            startCountdown = -1;
                            handler.sendEmptyMessage(15);
                        }
                    });
                }
            } else {
                // Without an image there is nothing to skip, so the timer is hidden while
                // startCountdown still holds the duration.
                splashTimerView.setVisibility(View.GONE);
            }
        }

        // Message 0 continues the start on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Marks the about item and highlights the edge menu entry when a new version exists, and
     * clears both otherwise. It needs the menu to exist, so a call before initMenuView and
     * setCurrentMenu returns early.
     */
    private void updateNewVersionHint(boolean newVersion) {

        final CustomEventLayout newVersionLayout = (CustomEventLayout) findViewById(R.id.linearLayout_New_Version);
        if (newVersionLayout == null || this.mainMenuAdapter == null || currentMenuType == null) {
            return;
        }

        if (newVersion) {
            // 更新或升级提示
            newVersionLayout.setText(StringUtils2.highlight(getString(R.string.string_find_new_version)));

            this.mainMenuAdapter.markNewVersion(MainMenuType.MENU_TYPE_SOFTWARE_ABOUT);
        } else {
            newVersionLayout.setText(getString(R.string.string_find_new_version));
            this.mainMenuAdapter.clearNewVersion(MainMenuType.MENU_TYPE_SOFTWARE_ABOUT);
        }

        refreshMenuGrid(currentMenuType);
    }

    /**
     * Rebuilds the grid adapter for a menu type and installs it. Unlocked or piling app ids, and
     * the simple grid style, build the NULL menu and hide the tab buttons. Otherwise the requested
     * menu is built, and the buttons hide only when it is empty. Each build installs a new click
     * listener.
     */
    private void refreshMenuGrid(MainMenuType menuType) {
        if (mainMenuAdapter == null) {
            return;
        }

        if (AppContext.getAppId().isUnlocked() || AppContext.getAppId().isPiling()) {
            menuAdapter = mainMenuAdapter.buildMenu(MainMenuType.MENU_TYPE_NULL);
            setViewVisibility(R.id.linearLayout_Button, View.GONE);
        } else {
            if (InterfaceSettings.getInstance().getMenuStyle() == MenuStyle.MENU_TYPE_GRID_SIMPLE) {
                menuAdapter = mainMenuAdapter.buildMenu(MainMenuType.MENU_TYPE_NULL);

                setViewVisibility(R.id.linearLayout_Button, View.GONE);
            } else {
                menuAdapter = mainMenuAdapter.buildMenu(menuType);

                setViewVisibility(R.id.linearLayout_Button, mainMenuAdapter.isMenuEmpty() ? View.GONE : View.VISIBLE);
            }

        }

        if (menuAdapter != null) {
            // The new adapter replaces the previous one in the grid.
            menuAdapter.notifyDataSetChanged();
            menuRecyclerView.setAdapter(menuAdapter);
            menuAdapter.setOnMenuClickListener(new CustomMenuGridAdapter.OnMenuClickListener() {
                @Override
                public void onMenuClick(MainMenuType menuType) {
                    // The controller may consume a click first. MORE goes to page 2, and any other
                    // item is selected and the grid redrawn.
                    if (mainMenuAdapter.consumeClick(menuType)) {
                        return;
                    }

                    if (menuType == MainMenuType.MENU_TYPE_MORE) {
                        setMenuPage(2);
                        return;
                    }

                    // 普通菜单按子菜单切换处理
                    mainMenuAdapter.onMenuSelected(menuType);
                    menuAdapter.notifyDataSetChanged();
                }
            });
        }

        ((CustomSurveyTitle) findViewById(R.id.linearLayout_Custom)).setWordModeVisibility(View.VISIBLE);
    }

    /**
     * Resets the title bar for the current mode and link state. In device mode it shows the aim
     * button when a total station is ready and sets the shared location to 0,0. Otherwise it
     * updates the voice text, asks CommandSender to reconnect, and shows the BeiDou label when the
     * receiver has BeiDou. In both modes, custom command mode hides the title, and one app id
     * shows a connect row while the link is down.
     */
    private void refreshTitleBar() {
        setViewVisibility(R.id.textView_Empty, View.INVISIBLE);
        setViewVisibility(R.id.linearLayout_Connect, View.GONE);

        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.linearLayout_Custom);
        if (null == customSurveyTitle)
            return;

        customSurveyTitle.setDeviceMode(AppContext.isDeviceMode());
        customSurveyTitle.reset();
        customSurveyTitle.setVisibility(View.VISIBLE);

        // The aim button shows the locked or auto state from TpsAimState, and a tap sends the
        // auto-aim key.
        if (AppContext.isDeviceMode() && TpsConnectionManager.getInstance().isTpsReady() && TpsCommandBase.getInstance().getCurrentDevice() != null) {
            customSurveyTitle.setRightImage(getString(R.string.string_tps_aim), this.getDrawable(TpsAimState.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
            customSurveyTitle.setOnImageRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GpsStatus2.getInstance().sendKey(KeyFunction.FUNCTION_TYPE_TPS_AIM_AUTO.toCode());
                }
            });

        } else {
            customSurveyTitle.setRightImage("", null);
        }

        if (AppContext.isDeviceMode()) {

            DataCenter.setLocation(0.0, 0.0);
            setViewVisibility(R.id.textView_Beidou, View.GONE);

            if (this.getViewVisibility(R.id.textView_CustomCommand) == View.VISIBLE) {
                customSurveyTitle.setVisibility(View.GONE);
            } else if (TpsConnectionManager.getInstance().getConnectState() != ConnectionListener.ConnectState.SUCCESS && AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                setViewVisibility(R.id.textView_Empty, View.GONE);
                setViewVisibility(R.id.linearLayout_Connect, View.VISIBLE);

                customSurveyTitle.setVisibility(View.GONE);
            } else {
                customSurveyTitle.setVisibility(View.VISIBLE);
            }

        } else {

            SolutionLocation.getInstance().updateVoiceText();

            CommandSender.getInstance().reconnect();

            setViewVisibility(R.id.textView_Beidou, DeviceConnectManager.getInstance().hasBeidou() ? View.VISIBLE : View.GONE);

            if (this.getViewVisibility(R.id.textView_CustomCommand) == View.VISIBLE) {
                customSurveyTitle.setVisibility(View.GONE);
            } else if (CommandSender.getInstance().getConnectState() != ConnectionListener.ConnectState.SUCCESS && AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                setViewVisibility(R.id.textView_Empty, View.GONE);
                setViewVisibility(R.id.linearLayout_Connect, View.VISIBLE);

                customSurveyTitle.setVisibility(View.GONE);
            } else {
                customSurveyTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the bottom tab: unchecks the old radio button, checks the new one and rebuilds the
     * grid. Checking a radio that is already checked fires no listener, so the call coming from
     * onCheckedChanged does not loop. Null is ignored.
     */
    private void setCurrentMenu(MainMenuType menuType) {
        if (menuType == null) {
            return;
        }

        menuRecyclerView = (RecyclerView) findViewById(R.id.gridView_Menu);

        if (currentMenuType != menuType) {
            setMenuRadioChecked(currentMenuType, false);
            currentMenuType = menuType;
            setMenuRadioChecked(currentMenuType, true);
        } else {
            setMenuRadioChecked(currentMenuType, true);
        }

        // Only one of the TPS and device tabs is visible, depending on device mode.
        setViewVisibility(R.id.radioButton_TPS, AppContext.isDeviceMode() ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.radioButton_Device, AppContext.isDeviceMode() ? View.GONE : View.VISIBLE);

        // One app id shows its floating shortcut only when shortcuts are enabled, and it collapses
        // the three extra buttons on every tab change.
        if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
            if (AppContext.isShortcutEnabled()) {
                setViewVisibility(R.id.button_Shortcut, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_Shortcut, View.GONE);
            }

            setViewVisibility(R.id.button_Shortcut_1, View.GONE);
            setViewVisibility(R.id.button_Shortcut_2, View.GONE);
            setViewVisibility(R.id.button_Shortcut_3, View.GONE);
        } else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_HUASI
                ||
                AppContext.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH
                || AppContext.getAppId() == AppId.APP_ID_SURVEY_TAIXUAN_JINGDIAN) {
            if (AppContext.isShortcutEnabled()) {
                setViewVisibility(R.id.imageButton_CSC, View.VISIBLE);
            } else {
                setViewVisibility(R.id.imageButton_CSC, View.GONE);
            }
        }

        refreshMenuGrid(menuType);
    }

  /**
   * Confirms exit. When no caller app is set and a device is connected, a checkbox offers to power
   * the device off. With a caller app, the prompt asks to return to that app instead. Yes saves a
   * changed checkbox, powers the device off if checked and shuts down.
   */
  private void showExitDialog() {
    LayoutInflater layoutInflater = this.getLayoutInflater();

    LinearLayout layout =
        (LinearLayout) layoutInflater.inflate(R.layout.layout_custom_exit_dialog, null);
    // If the dialog layout is not available, the app shuts down without asking.
    if (null == layout) {
      shutdownApp();

      return;
    }

    final CheckBox powerOffCheckBox = (CheckBox) layout.findViewById(R.id.checkBox_RtkPowerOff);

    if (null == AppContext.callerApp) {
      // In TPS mode power-off is offered only with a connected total station, and in GNSS mode
      // only with a connected device.
      if (AppContext.isTpsMode()) {
        if ((ConnectionListener.ConnectState.SUCCESS == FormatType.getInstance().getConnectState())
            && null != TpsCommandBase.getInstance().getDevice()) {
          powerOffCheckBox.setText(getString(R.string.string_prompt_power_off));
          powerOffCheckBox.setVisibility(View.VISIBLE);
        }
      }else {
        if (ConnectionListener.ConnectState.SUCCESS == CommandSender.getInstance().getConnectState()) {
          if (null != CommandManager.getInstance().getDevice()) {
            powerOffCheckBox.setVisibility(View.VISIBLE);
          }
        }
      }

      if (View.VISIBLE == powerOffCheckBox.getVisibility()) {
        // One app id always starts with power-off checked; the others start from the saved
        // setting.
        if (AppContext.getAppId() == AppId.APP_ID_SURVEY_ALPHA_LEVEL_PRO) {
          powerOffCheckBox.setChecked(true);
        } else {
          powerOffCheckBox.setChecked(SoftwareSettings.getInstance().isPowerOffOnExit());
        }
      }
    } else {
      ((TextView) layout.findViewById(R.id.textView_Prompt))
          .setText(
              StringUtils2.format("%s[%s]?", getString(R.string.string_back_to), AppContext.callerApp));
    }

    AlertDialogBuilder customDialog =
        new AlertDialogBuilder(
            this,
            layout,
            getString(R.string.string_prompt),
            getString(R.string.button_yes),
            getString(R.string.button_no));

    customDialog.setButtonListener(
        new AlertDialogBuilder.DialogButtonListener() {
          @Override
          public void onNegativeClick(View view, DialogInterface dialog, int flag) {}

          @Override
          public void onPositiveClick(View view, DialogInterface dialog, int flag) {
            // The analytics session is closed before exit.
            MobclickAgent.onKillProcess(getApplication());

            // 退出APP
            if (View.VISIBLE == powerOffCheckBox.getVisibility()) {
              boolean bPowerOffChecked = powerOffCheckBox.isChecked();
              // The setting is saved only when the choice changed.
              if (bPowerOffChecked != SoftwareSettings.getInstance().isPowerOffOnExit()) {
                SoftwareSettings.getInstance().setPowerOffOnExit(bPowerOffChecked);
                SoftwareSettings.getInstance().save();

                try {
                  Thread.sleep(100);
                } catch (InterruptedException e1) {
                  e1.printStackTrace();
                }
              }

              // Power-off goes through the TPS, the QX or the GNSS path, depending on mode and
              // command type; the TPS path also disconnects the link.
              if (bPowerOffChecked) {
                if (AppContext.isTpsMode()) {
                  FormatType.getInstance().powerOff(TpsCommandBase.getInstance().getDevice());
                  if (null != LinkManager.getInstance()) {
                    LinkManager.getInstance().disconnect();
                  }
                } else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ) {
                  // 千寻设备发送关机指令
                  QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxDevPwrOff(0);
                } else {
                  CommandSender.getInstance().powerOff(CommandManager.getInstance().getDevice());
                }

                try {
                  // The 500 ms pause comes before shutdownApp, which ends the process.
                  Thread.sleep(500);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
              }
            }

            shutdownApp();
          }
        });

    customDialog.show();
  }

  /**
   * Reports whether every permission that checkPermissions requests is granted, without asking for
   * any. It returns false at the first missing one. onResume and isServiceEnabled use it.
   */
  @Override
  protected boolean checkRequiredPermissions() {
    // 校验是否已具有存储权限
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }

    // 校验是否已具有获取手机识别信息
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }

    // 校验是否已具有精确定位权限
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }

    // 安卓12
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // 校验是否已具有蓝牙连接权限
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }

      // 校验是否已具有蓝牙扫描权限
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }

      // 校验是否已具有蓝牙广播权限
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }

    return true;
  }

  /**
   * Picks the stored connection state for the device type in the software settings. TPS, SLAM and
   * local each have their own state; any other type uses the default GNSS state.
   */
  protected ConnectState getCurrentSettingsPage() {
    // 软件参数设置
    switch (SoftwareSettings.getInstance().getDeviceType()) {
      case TYPE_TPS: 
        return TpsConnectState.getInstance();
      case TYPE_SLAM:
        return SlamConnectState.getInstance();
      case TYPE_LOCAL:
        return LocalConnectState.getInstance();
      default:
        break;
    }

    return ConnectState.getInstance();
  }

  /**
   * Routes activity results by request code. Several codes are handled fully and return before the
   * superclass sees them. The remaining codes go to the superclass first and then to the download,
   * settings, menu and QR-scan handling below.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 10000) {
      handler.sendEmptyMessage(10000);
      return;
    }

    // A factory-setting result with data starts the factory activity through an implicit action,
    // passing LevelValue on as SEC_LEVEL.
    if (requestCode == MainMenuType.MENU_TYPE_TPS_DEVICE_FACTORY_SETTING.getCode()) {
      if (null != data) {
        try {
          Intent factoryIntent = new Intent();
          factoryIntent.setAction("free.software.surveyad.simplesurvey_factorysetting_action");
          factoryIntent.addCategory(
              "free.software.surveyad.simplesurvey_factorysetting_category");
          factoryIntent.putExtra(
              "SEC_LEVEL", data.getIntExtra("LevelValue", 0));
          factoryIntent.addFlags(
              Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(factoryIntent);
        } catch (Exception e) {
          showMessage(e.toString());
        }
        return;
      }
    }

    // 只比较请求码的低16位
    if ((0xffff & requestCode) == 2379
        && (100 == resultCode)) {

      // Result code 100 from this request offers to switch the base to rover, for app ids that
      // allow it. Yes disconnects, prepares a device config and opens the connect screen, whose
      // result is handled below. Masking with 0xffff also matches a request started from a
      // fragment, whose code carries extra upper bits.
      if (AppContext.getAppId().canSwitchToRover()
          || AppContext.getAppId().canSwitchBaseToRover()
          || AppContext.getAppId().canPromptRoverSetup()) {
        AlertDialogBuilder customDialog =
            new AlertDialogBuilder(
                this,
                R.string.string_prompt,
                R.string.string_base_start_up_set_rover,
                R.string.button_yes,
                R.string.button_no);

        customDialog.setButtonListener(
            new AlertDialogBuilder.DialogButtonListener() {
              @Override
              public void onNegativeClick(View view, DialogInterface dialog, int flag) {}

              @Override
              public void onPositiveClick(View view, DialogInterface dialog, int flag) {
                DeviceConfig deviceConfig = new DeviceConfig();
                deviceConfig.setParameter(DeviceConnectManager.getInstance().parameter);

                CommandSender.getInstance().setAutoConnect(false);
                CommandSender.getInstance().disconnect();

                deviceConfig.prepare();

                final Intent intent = new Intent(MainNavigationActivity.this, DeviceConnectActivity.class);
                intent.putExtra("DeviceParameter", deviceConfig.toString());
                startActivityForResult(intent, MainMenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode());
              }
            });

        customDialog.show();
      }
      return;
    }

    // The connect screen returns the device parameters, which go on to the rover setting screen.
    if (requestCode == MainMenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode()) {
      if (data != null) {
        final Intent intent = new Intent(this, RoverModeSettingActivity.class);
        intent.putExtra("DeviceParameter", data.getStringExtra("DeviceParameter"));
        startActivity(intent);

        return;
      }
    }

    // super runs only for codes that were not handled above.
    super.onActivityResult(requestCode, resultCode, data);

    if (KeyFunction.FUNCTION_TYPE_DOWNLOAD_CODE.getCode() == requestCode && data != null) {
      Intent intent = new Intent(this, DownloadShareDataActivity.class);
      intent.putExtra("filePath", "https://storage.example/api/files");
      intent.putExtra("fileName", data.getStringExtra("name"));
      intent.putExtra("realName", data.getStringExtra("realname"));
      intent.putExtra("suffix", data.getStringExtra("suffix"));
      intent.putExtra("time", data.getStringExtra("time"));
      startActivity(intent);
    } else if (MainMenuType.MENU_TYPE_SOFTWARE_SETTING.getCode() == requestCode) {
      updateLanguage();

      setViewText(R.id.linearLayout_Scan, getString(R.string.button_scan_qr_code));
      setViewText(R.id.linearLayout_ShareCode, getString(R.string.string_share_code));
      setViewText(R.id.linearLayout_Setting, getString(R.string.main_menu_project_setting));
      setViewText(R.id.linearLayout_Share, getString(R.string.string_share_software));
      setViewText(R.id.linearLayout_Feedback, getString(R.string.string_feedback));
      setViewText(R.id.linearLayout_New_Version, getString(R.string.string_find_new_version));
      setViewText(R.id.linearLayout_About, getString(R.string.main_menu_project_about));

      CustomItemListLayout linearLayoutList =
          (CustomItemListLayout) findViewById(R.id.linearLayout_MenuList);
      linearLayoutList.clearItems();
      linearLayoutList.addItem(KeyFunction.FUNCTION_TYPE_SHARE_CODE);
      linearLayoutList.addItem(KeyFunction.FUNCTION_TYPE_QR_SCAN);
      if (AppContext.getAppId().supportsDownloadCode()) {
        linearLayoutList.addItem(KeyFunction.FUNCTION_TYPE_DOWNLOAD_CODE);
      }
      linearLayoutList.refresh();

      SurveyNameManager.getInstance().setWorkMode(WorkMode.WORK_MODE_NULL);

      MenuParameter parameter = SoftwareSettings.getInstance().getMenuParameter();
      // The grid is rebuilt only when the menu style changed. Landscape selects the landscape
      // column count; anything else uses portrait.
      if (null != menuAdapter && menuAdapter.getMenuStyle() != parameter.getMenuStyle()) {
        if (Configuration.ORIENTATION_LANDSCAPE == AppContext.getOrientation()) {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getLandscapeColumns()));
        }
        else {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getPortraitColumns()));
        }

        setCurrentMenu(currentMenuType);
      }

      // Auto output follows the setting every time the settings screen returns.
      if (SoftwareSettings.getInstance().isAutoOutputEnabled()) {
        CommandSender.getInstance().startAutoOutput();
      } else {
        CommandSender.getInstance().stopAutoOutput();
      }

      return;
    } else if (CloudFunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode() == requestCode) {
      MenuParameter parameter = SoftwareSettings.getInstance().getMenuParameter();

      if (null != menuAdapter && menuAdapter.getMenuStyle() != parameter.getMenuStyle()) {
        if (Configuration.ORIENTATION_LANDSCAPE == AppContext.getOrientation()) {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getLandscapeColumns()));
        }
        else {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getPortraitColumns()));
        }

        setCurrentMenu(currentMenuType);
        updateNewVersionHint(UpdateChecker.hasNewVersion());
      }

      return;
    } else if (MainMenuType.MENU_TYPE_CUSTOM_FUNCTION.getCode() == requestCode) {
      // A custom function result rebuilds the current tab.
      setCurrentMenu(currentMenuType);
      return;
    }

    // 二维码扫描结果
    IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    // parseActivityResult returns null for a result that is not a scan, and a null content means
    // the scan was cancelled.
    if (null != intentResult) {
      String strContents = intentResult.getContents();

      if (null != strContents) {
        // A scanned download command opens the download screen; any other content goes to
        // ScanResultHandler.
        if (0 == strContents.indexOf("download|")) {
          // 扫码结果为下载指令
          openDownloadProject(strContents);
        } else {
          ScanResultHandler.getInstance().handle(strContents);
        }
      }
    }
  }

  /**
   * A radio change fires both for the button being unchecked and for the one being checked; only
   * the checked one selects a menu. The TPS and device buttons both select the device menu.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (!isChecked) {
      return;
    }

    MainMenuType nextMenuType = null;
    switch (buttonView.getId()) {
      case R.id.radioButton_Survey:
        nextMenuType = MainMenuType.MENU_TYPE_MAIN_SURVEY;
        break;

      case R.id.radioButton_Device:
        nextMenuType = MainMenuType.MENU_TYPE_MAIN_DEVICE;
        break;

      case R.id.radioButton_Project:
        nextMenuType = MainMenuType.MENU_TYPE_MAIN_PROJECT;
        break;

      case R.id.radioButton_Tools:
        nextMenuType = MainMenuType.MENU_TYPE_MAIN_TOOLS;
        break;

      case R.id.radioButton_TPS:
        nextMenuType = MainMenuType.MENU_TYPE_MAIN_DEVICE;
        break;

      default:
        break;
    }

    setCurrentMenu(nextMenuType);
  }

  /**
   * Handles the title buttons, the floating shortcut, and the edge and sub menus. Menu entries
   * that open a screen also close the edge menu.
   */
  @Override
  public void onClick(View view) {
    if (view == null) {
      return;
    }

    switch (view.getId()) {
      case R.id.button_MenuBack:
        // Back returns to the parent page while the controller has one; otherwise it asks to exit.
        if (null != mainMenuAdapter && mainMenuAdapter.canGoBack()) {
          setMenuPage(mainMenuAdapter.getParentPage());
        }
        else {
          showExitDialog();
        }
        break;

      case R.id.button_Exit:
        showExitDialog();
        break;

      case R.id.button_Shortcut:
        // The shortcut toggles its three buttons, using the visibility of button 2 as the state.
        // Button 1 appears only with a connected link.
        if (View.GONE == getViewVisibility(R.id.button_Shortcut_2)) {
          setViewVisibility(
              R.id.button_Shortcut_1,
              (ConnectionListener.ConnectState.SUCCESS
                      == CommandSender.getInstance().getConnectState())
                  ? View.VISIBLE
                  : View.GONE);
          setViewVisibility(R.id.button_Shortcut_2, View.VISIBLE);
          setViewVisibility(R.id.button_Shortcut_3, View.VISIBLE);
        } else {
          setViewVisibility(R.id.button_Shortcut_1, View.GONE);
          setViewVisibility(R.id.button_Shortcut_2, View.GONE);
          setViewVisibility(R.id.button_Shortcut_3, View.GONE);
        }

        break;

      case R.id.linearLayout_EdgeButton:
        {
          View linearLayout = findViewById(R.id.linearLayout_EdgeMenu);
          if (View.VISIBLE == linearLayout.getVisibility()) {
            linearLayout.setVisibility(View.GONE);
          } else {
            linearLayout.setVisibility(View.VISIBLE);

            // For one app id, the edge menu also shows the company name and a tappable phone link.
            if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
              setViewVisibility(R.id.linearLayout_Company, View.VISIBLE);
              setViewVisibility(
                  R.id.linearLayout_Video, AppContext.isVideoEnabled() ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.linearLayout_Share, View.VISIBLE);
              setViewVisibility(R.id.linearLayout_Feedback, View.GONE);
              setViewVisibility(R.id.linearLayout_New_Version, View.GONE);

              TextView textViewCompanyName = (TextView) findViewById(R.id.textView_Company);
              textViewCompanyName.setText(CompanyInfo.getInstance().getCompanyName());

              String strPhone = CompanyInfo.getInstance().getTelephone();
              // The phone link is built as HTML with a tel: scheme, and LinkMovementMethod makes
              // it clickable.
              String strPhoneHtml =
                  StringUtils2.format(
                      "%s: <a href = \"tel:%s\">%s</a>",
                      getString(R.string.label_phone), strPhone, strPhone);
              TextView textViewTelephone = (TextView) findViewById(R.id.textView_Telephone);
              textViewTelephone.setText(Html.fromHtml(strPhoneHtml));
              textViewTelephone.setMovementMethod(LinkMovementMethod.getInstance());
            }
          }
        }
        break;

      case R.id.linearLayout_EdgeMenu:
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.linearLayout_SubButton:
        {
          View linearLayout = findViewById(R.id.linearLayout_SubMenu);
          // The sub button toggles the sub menu, and a tap on the open sub menu closes it.
          if (View.VISIBLE == linearLayout.getVisibility()) {
            linearLayout.setVisibility(View.GONE);
          } else {
            linearLayout.setVisibility(View.VISIBLE);
          }
        }
        break;

      case R.id.linearLayout_SubMenu:
        setViewVisibility(R.id.linearLayout_SubMenu, View.GONE);
        break;

      case R.id.linearLayout_Connect:
        // The connect row opens the connection screen.
        startActivity(new Intent(this, DeviceConnectActivity.class));
        break;

      case R.id.linearLayout_Scan:
        // 扫描二维码
        GpsStatus2.getInstance().executeFunction(KeyFunction.FUNCTION_TYPE_QR_SCAN.getCode());
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.linearLayout_ShareCode:
        // 分享码
        GpsStatus2.getInstance().executeFunction(KeyFunction.FUNCTION_TYPE_SHARE_CODE.getCode());
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.linearLayout_Setting:
        // Settings is started for a result, so that onActivityResult can apply language and menu
        // changes.
        startActivityForResult(
            new Intent(this, SettingSoftwareActivity.class),
            MainMenuType.MENU_TYPE_SOFTWARE_SETTING.getCode());
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.linearLayout_Share:
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);

        if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
          // Sharing sends a plain text download link through ACTION_SEND.
          Intent intentShare = new Intent("android.intent.action.SEND");
          intentShare.setType("text/plain"); // 纯文本
          intentShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));

          intentShare.putExtra(
              Intent.EXTRA_TEXT,
              "https://downloads.example/app/release.apk");

          startActivity(intentShare);
        }
        break;

      case R.id.linearLayout_Video:
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);

        startActivity(new Intent(this, SoftwareVideoActivity.class));
        break;

      case R.id.linearLayout_Feedback:
        startActivity(new Intent(this, UserFeedbackActivity.class));
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.linearLayout_New_Version:
        startActivity(new Intent(this, NewVersionWarningActivity.class));
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.linearLayout_About:
        startActivity(new Intent(this, AboutProgramActivity.class));
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.imageButton_CSC:
        // 客服中心
        startActivity(new Intent(this, CustomerServiceCenterActivity.class));
        break;

      default:
        break;
    }
  }

  /**
   * Rebuilds the screen after a configuration change that the activity handles itself. The layout
   * is inflated again and the views rewired, then the menu, page and title are restored from the
   * kept controller and currentMenuType.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    setContentView(R.layout.activity_main_navigation);
    setViewVisibility(R.id.linearLayout_Splash, View.GONE);

    initMenuView();
    updateNewVersionHint(UpdateChecker.hasNewVersion());

    MenuParameter menuParameter = SoftwareSettings.getInstance().getMenuParameter();

    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      menuRecyclerView.setLayoutManager(new GridLayoutManager(this, menuParameter.getLandscapeColumns()));
    }
    else {
      menuRecyclerView.setLayoutManager(new GridLayoutManager(this, menuParameter.getPortraitColumns()));
    }

    // 目录显示第N页
    setCurrentMenu(currentMenuType);
    // The page is restored from the controller, which survived the layout reload.
    setMenuPage(mainMenuAdapter.getCurrentPage());

    refreshTitleBar();
  }

  /**
   * First start step. Only the task root continues: any other instance finishes, and so does a
   * process of a secondary user. The caller app and the language come from the intent extras.
   * initSplashScreen runs now if every permission is granted, or otherwise after
   * onRequestPermissionsResult.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.O)
  public void onCreate(Bundle savedInstanceState) {
    // The connect manager is created before super.onCreate when every permission is already
    // granted and this is the task root.
    if (checkRequiredPermissions() && isTaskRoot()) {
      CommonBaseActivity.connectManager = new ConnectManager();
    }

    super.onCreate(savedInstanceState);

    if (!this.isTaskRoot()) {
      this.finish();
      return;
    }

    if (isSecondaryUserProcess()) {
      this.finish();
      return;
    }

    // A callerApp set here makes showExitDialog ask to return to that app.
    AppContext.callerApp = getIntent().getStringExtra("app");
    AppContext.language = LanguageType.fromValue(getIntent().getIntExtra("language", -1));

    if (checkPermissions()) {
      initSplashScreen();
    }
  }

  /**
   * Releases the receivers, the Bluetooth and connect managers and the location listener, and
   * saves the settings.
   */
  @Override
  protected void onDestroy() {
    if (null != functionReceiver) {
      unregisterReceiver(functionReceiver);
      functionReceiver = null;
    }

    if (null != broadcastReceiver) {
      unregisterReceiver(broadcastReceiver);
      broadcastReceiver = null;
    }

    if (null != connectReceiver) {
      unregisterReceiver(connectReceiver);
      connectReceiver = null;
    }

    // Settings are saved on destroy, as shutdownApp saves them on exit.
    SoftwareSettings.getInstance().save();

    ZxBluetoothManager.getInstance().release();
    if (null != CommonBaseActivity.connectManager) {
      CommonBaseActivity.connectManager.release();
      CommonBaseActivity.connectManager = null;
    }

    if (qxwzLocation != null) {
      QxDeviceManager.getInstance().unregister(qxwzLocation);
    }

    super.onDestroy();
  }

  /**
   * Forwards a link result to message 7, with its success flag in the bundle.
   */
  public void onEventMainThread(ResultEvent event) {
    if (null == event) {
      return;
    }

    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putBoolean("success", event.isSuccess());
    message.what = 7;
    message.setData(bundle);
    handler.sendMessage(message);
  }
	/**
	 * Dialog for the primary text of a PromptEvent, with a recalibration button; null when none
	 * shows.
	 */
	private MessageDialog calibrationDialog = null;
	/**
	 * Text view of whichever prompt dialog is open, so later prompts can replace its text.
	 */
	private TextView messageView = null;
	
	/**
	 * Switches tabs on a horizontal swipe over the grid. A swipe counts when it is longer than
	 * four touch slops and more than twice as wide as it is high. While a menu is open, swipes are
	 * ignored.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without start and end events there is no direction, so the method returns false.
		if (!(e1 == null || e2 == null)) {

			if (mainMenuAdapter.isMenuOpen()) {
				return false;
			}

			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();

			int min_distance = ViewConfiguration.get(this).getScaledTouchSlop() * 4;

			boolean horizontalSlide = (Math.abs(dy * 2) < Math.abs(dx));

			if (dx > min_distance && horizontalSlide) {
				if (AppContext.getAppId().isCloudMap()) {
					onClick(findViewById(R.id.linearLayout_EdgeButton));
				} else {
					// A right swipe goes to the previous tab. For values 1 to 4, (v + 6) % 4 + 1
					// maps 1 to 4, 2 to 1, 3 to 2 and 4 to 3. One app family opens the edge menu
					// instead.
					setCurrentMenu(MainMenuType.fromValue((currentMenuType.getValue() + 6) % 4 + 1));
				}
				return true;
			}else if (dx < (-1f * min_distance) && horizontalSlide) {
				// A left swipe goes to the next tab: v % 4 + 1 maps 1 to 2, 2 to 3, 3 to 4 and 4
				// to 1.
				setCurrentMenu(MainMenuType.fromValue(currentMenuType.getValue()%4 + 1));
				return true;
			}
		}

		return false;
	}
	
    /**
     * Back, or the key mapped to finish, closes layers in order: the sub menu, the edge menu, then
     * an open menu. A visible waiting layout swallows the key. Only then is the exit dialog shown.
     * Two mapped keys open point survey and stakeout directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
            
			|| KeySettings.getInstance().matchesKey(keyCode, KeyFunction.FUNCTION_FINISH)) {

            {
            	View subMenuLayout = findViewById(R.id.linearLayout_SubMenu);
            	if (subMenuLayout != null && subMenuLayout.getVisibility() == View.VISIBLE) {
					subMenuLayout.setVisibility(View.GONE);

					return true;
                }
            }

            {
                View edgeMenuLayout = findViewById(R.id.linearLayout_EdgeMenu);
                if (edgeMenuLayout != null && edgeMenuLayout.getVisibility() == View.VISIBLE) {
                    edgeMenuLayout.setVisibility(View.GONE);

                    return true;
                }
            }
            
            {
                View waittingLayout = findViewById(R.id.waittingLayout);
                if (waittingLayout != null && waittingLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            
            if (mainMenuAdapter != null && mainMenuAdapter.isMenuOpen()) {
				// An open menu is closed by setting the current page again.
				setMenuPage(mainMenuAdapter.getPage());
						
				return true;
			}
    		      
            showExitDialog();
			
			return true;
        } else if (KeySettings.getInstance().matchesKey(keyCode, KeyFunction.FUNCTION_TYPE_MAP_POINT_SURVEY)) {
			mainMenuAdapter.switchMenu(MainMenuType.MENU_TYPE_NULL, MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY);

			return true;
		}else if (KeySettings.getInstance().matchesKey(keyCode, KeyFunction.FUNCTION_TYPE_MAP_POINT_STAKEOUT)) {
			mainMenuAdapter.switchMenu(MainMenuType.MENU_TYPE_NULL, MainMenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);

			return true;
		}
        
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Offers to share the menu layout; yes uploads MenuLayoutConfig through
	 * ShareDataUploadActivity. The MORE item also calls it, with null. It does nothing while a
	 * menu is open.
	 */
	@Override
	public void onLongPress(MotionEvent arg0) {
		if(mainMenuAdapter.isMenuOpen())
			return;

		AlertDialogBuilder dialog = new AlertDialogBuilder(this,
				R.string.string_prompt,
				R.string.string_prompt_share_main_menu,
				R.string.button_ok,
				R.string.button_cancel);
		dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which) {
				// The shared content is the menu layout as text.
				String strShareContent = MenuLayoutConfig.getInstance().toString();

				//发送分享信息
				Intent intent = new Intent();
				intent.setClass(MainNavigationActivity.this, ShareDataUploadActivity.class);
				intent.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_MENU_CONFIG.getValue());
				intent.putExtra("ShareContent", strShareContent);
				// R.id.button_Share doubles as the request code.
				MainNavigationActivity.this.startActivityForResult(intent, R.id.button_Share);
			}

			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Completes the start after checkPermissions. If every permission is granted, it continues
	 * with initSplashScreen. If any is refused, it shows a non-cancelable dialog that opens the
	 * app settings or exits.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The system delivers empty arrays when the request is interrupted, and that case is
		// ignored.
		if (requestCode == permissionRequestCode && permissions.length > 0) {
			boolean allGranted = true;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}

			if(allGranted){
				initSplashScreen();
			}
			else{
				AlertDialogBuilder dialog = new AlertDialogBuilder(this,
						R.string.string_permission_dialog_title,
						R.string.string_permission_dialog_message,
						R.string.button_setting,
						R.string.button_exit,
						false);
				dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						// The settings button opens this app's details page, where the permissions
						// can be granted.
						Uri packageURI = Uri.parse("package:" + getPackageName());

						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
						startActivity(intent);
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {
						shutdownApp();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Refreshes everything that depends on language or state each time the screen returns: tab
	 * texts, menu, version hint, project title and title bar. With data loaded and auto sync on,
	 * -2 syncs the project again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Without every permission nothing is refreshed, since the start in onCreate is still
		// waiting for permissions.
		if(!checkRequiredPermissions())
			return;

		onResumeSetup();

		// The texts are set again so that they follow a language change made elsewhere.
		setViewText(R.id.textView_Connect, getString(R.string.string_connect_device_click));

		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD) {
			setViewText(R.id.radioButton_Project, getString(R.string.main_menu_home));
		}
		else {
			setViewText(R.id.radioButton_Project, getString(R.string.main_menu_project));
		}
		setViewText(R.id.radioButton_Device, getString(R.string.main_menu_device));
		setViewText(R.id.radioButton_TPS, getString(R.string.main_menu_device));
		setViewText(R.id.radioButton_Survey, getString(R.string.main_menu_survey));
		setViewText(R.id.radioButton_Tools, getString(R.string.main_menu_tools));
		
		setCurrentMenu(currentMenuType);

		updateNewVersionHint(UpdateChecker.hasNewVersion());

		// Same title rule as message 4, using the project detail and local name getters: the
		// detail goes in brackets when present; otherwise one app id in GNSS mode shows the local
		// system name when it differs from the project name.
		String projectName = ProjectManager2.getInstance().getProjectName();
		if (ProjectManager2.getInstance().getProjectDetail().isEmpty()) {
			//有本地坐标系的情况
			String localCoordSystemName = "";
			if (ProjectManager2.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL
				&& (AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD && !AppContext.isTpsMode())) {
				localCoordSystemName = CoordSystemSettings.getInstance().getLocalName();
			}
			if (!localCoordSystemName.isEmpty() && !localCoordSystemName.equals(projectName)) {
				setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", projectName, localCoordSystemName));
			} else {
				setViewText(R.id.textView_ProjectName, projectName);
			}
		}
		else {
			setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", projectName, ProjectManager2.getInstance().getProjectDetail()));
		}
		refreshTitleBar();

		if (dataReady && ProjectManager2.getInstance().isAutoSyncEnabled()) {
			handler.sendEmptyMessage(-2);
		}
	}
	
	/**
	 * Passes grid touches to the gesture detector.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * restoreButtonPosition waits for window focus, because the button has a width only after
	 * layout.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		restoreButtonPosition();
	}
	
	/**
	 * Forwards a TPS operation result to message 23.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(OperationResultEvent e) {
		if (e == null) {
			return;
		}

		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putBoolean("success", e.isSuccess());
		msg.what = 23;
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	/**
	 * In TPS mode it updates the aim lock icon in the title. For any mode, it shows the auto-TPS
	 * waiting layout of the current activity while the state is 2, and hides it otherwise.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(TpsStateEvent e) {
		if (e == null) {
			return;
		}

		if (AppContext.isTpsMode()) {
			CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.linearLayout_Custom);
			customSurveyTitle.setTitleWithIcon(
					getString(e.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
					getDrawable(e.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
		}

		// The layout is looked up in the activity in front, which may not be this one.
		CustomAutoTpsWaittingLayout tpsWaittingLayout = (CustomAutoTpsWaittingLayout) AppContext.currentActivity.findViewById(R.id.autoTpsSurveyWaittingLayout);
		if (tpsWaittingLayout != null) {
			if (e.getState() == 2) {
				tpsWaittingLayout.show();
			} else {
				tpsWaittingLayout.hide();
			}
		}
	}
	
	/**
	 * Refreshes the title and the menu; for the SDK command type it also runs the cellular check
	 * (0xff is message 255).
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(CommandChangedEvent e) {
		if (e == null) {
			return;
		}
		
		refreshTitleBar();
		
		refreshMenuGrid(currentMenuType);
		
		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
			handler.sendEmptyMessage(0xff);
		}
	}
	
	/**
	 * Refreshes the title and the menu for changed data.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(DataRefreshEvent e) {
		if (e == null) {
			return;
		}
		
		refreshTitleBar();
		
		refreshMenuGrid(currentMenuType);
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(BaseMoveWarningEvent e) {
		if (e == null) {
			return;
		}

		// A new warning dialog is built only when there is no pending dialog or the pending one is
		// no longer showing; the field then refers to the new dialog.
		if (pendingDialog != null && pendingDialog.isShowing()) {
			return;
		}

		//基准移动输入提示对话框
		AlertDialogBuilder dialog = new AlertDialogBuilder(AppContext.currentActivity,
				getString(R.string.string_prompt),
				getString(R.string.string_base_move_warning_prompt), 
				null, getString(R.string.button_ok));

		// The dialog belongs to the current activity, so it shows over whatever screen is in
		// front. It cannot be cancelled with back, and both buttons dismiss it and release the
		// builder.
		dialog.setCancelable(false);
		dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

			public void onPositiveClick(View view, DialogInterface dialog, int arg1) {

				if (pendingDialog != null && pendingDialog.isShowing()) {
					pendingDialog.dismiss();
				}

				pendingDialog = null;
				AlertDialogBuilder.release();
			}

			public void onNegativeClick(View view, DialogInterface dialog, int arg1) {
				if (pendingDialog != null && pendingDialog.isShowing()) {
					pendingDialog.dismiss();
				}
				pendingDialog = null;
				AlertDialogBuilder.release();
			}
		});
		
		pendingDialog = dialog.create();
		pendingDialog.show();
	}
	
	/**
	 * Shows prompt texts in one of two dialogs. Secondary text, when no recalibration dialog
	 * exists, goes to an info dialog. Otherwise primary text goes to a recalibration dialog that
	 * can open the correction screen. An open dialog gets its text replaced instead of a second
	 * dialog opening.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(final PromptEvent e) {
		if (e == null) {
			return;
		}

		if (!e.getSecondaryText().isEmpty() && calibrationDialog == null) {
			// If the info dialog is already open, its text is replaced and no new dialog opens.
			if (confirmDialog != null && confirmDialog.isShowing() && messageView != null) {
				messageView.setText(e.getSecondaryText());

				return;
			}

			messageView = new TextView(this);
			messageView.setText(e.getSecondaryText());
			messageView.setTextColor(Color.BLACK);
			messageView.setTextSize(18);

			AlertDialogBuilder dialog = new AlertDialogBuilder(AppContext.currentActivity, messageView,
					getString(R.string.string_prompt),
					null,
					getString(R.string.button_ok));

			dialog.setCancelable(false);
			dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

				public void onPositiveClick(View view, DialogInterface dialog, int arg1) {

					messageView = null;

					if (confirmDialog != null && confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}

					confirmDialog = null;

					AlertDialogBuilder.release();
				}

				public void onNegativeClick(View view, DialogInterface dialog, int arg1) {

					messageView = null;
					if (confirmDialog != null && confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}
					confirmDialog = null;
					AlertDialogBuilder.release();
				}
			});

			confirmDialog = dialog.create();
			confirmDialog.show();

			// When the event also has primary text, a worker thread polls every 100 ms until the
			// dialog field is cleared, then logs that text.
			if (!e.getPrimaryText().isEmpty()) {
				new Thread(new Runnable() {
									   @Override
									   public void run() {
										   while (confirmDialog != null) {
											   try {
												   Thread.sleep(100);
											   } catch (InterruptedException ex) {
												   ex.printStackTrace();
											   }
										   }

										   DebugLog.log(e.getPrimaryText(), "");
									   }
								   }
				).start();
			}
		} else if (!e.getPrimaryText().isEmpty()) {
			if (calibrationDialog != null && calibrationDialog.isShowing() && messageView != null) {
				messageView.setText(e.getPrimaryText());
			} else {

				messageView = new TextView(this);
				messageView.setText(e.getPrimaryText());
				messageView.setTextColor(Color.BLACK);
				messageView.setTextSize(18);

				AlertDialogBuilder dialog = new AlertDialogBuilder(AppContext.currentActivity, messageView,
						getString(R.string.string_prompt),
						getString(R.string.button_recalibration),
						getString(R.string.button_ignore));

				dialog.setCancelable(false);
				dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

					public void onPositiveClick(View view, DialogInterface dialog, int arg1) {

						messageView = null;

						if (calibrationDialog != null && calibrationDialog.isShowing()) {
							calibrationDialog.dismiss();
						}

						calibrationDialog = null;

						AlertDialogBuilder.release();

						//检校
						{
							// Recalibration opens the base correction screen, brought to the front
							// if it is already in the stack.
							Intent intent = new Intent(AppContext.currentActivity, BaseCorrectParameterCalculateActivity.class);

							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							AppContext.startIntent(intent);
						}
					}

					public void onNegativeClick(View view, DialogInterface dialog, int arg1) {

						messageView = null;
						if (calibrationDialog != null && calibrationDialog.isShowing()) {
							calibrationDialog.dismiss();
						}

						calibrationDialog = null;

						AlertDialogBuilder.release();
					}
				});

				calibrationDialog = dialog.create();
				calibrationDialog.show();
			}

			// The same wait applies to the recalibration dialog before the secondary text is
			// logged.
			if (!e.getSecondaryText().isEmpty()) {
				new Thread(new Runnable() {
									   @Override
									   public void run() {
										   while (calibrationDialog != null) {
											   try {
												   Thread.sleep(100);
											   } catch (InterruptedException ex) {
												   ex.printStackTrace();
											   }
										   }

										   DebugLog.log("",  e.getSecondaryText());
									   }
								   }
				).start();
			}
		}
	}

	/**
	 * Resets to the project menu: rebuilds the grid and checks the project radio button.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(MainMenuType e) {
		MainMenuType menuType = MainMenuType.MENU_TYPE_MAIN_PROJECT;
		
		refreshMenuGrid(menuType);
		
		// 主菜单切换时，将底部的状态栏单选框的选中状态还原到工程菜单按钮上
		setMenuRadioChecked(menuType, true);
	}
	
	/**
	 * Forwards to message 5, which retries the link or shows the warning screen.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshRequestEvent e) {
        if (e == null) {
            return;
        }
		
		handler.sendEmptyMessage(5);
	}
	
	/**
	 * Forwards to message 9 so command processing runs on the handler.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(TimerEvent e) {
        if (e == null) {
            return;
        }
        
        handler.sendEmptyMessage(9);
	}
	
	/**
	 * Forwards to message 21, the TPS link check.
	 */
	public void onEventMainThread(AlertEvent e) {
        if (e == null) {
            return;
        }

        handler.sendEmptyMessage(21);
	}
	
	/**
	 * Passes the saved file path to message 10 for opening.
	 */
	public void onEventMainThread(FileSavedEvent e) {
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putString("FilePath", e.getFilePath());
		msg.what = 10;
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * Updates the power view and warns by voice on a low battery. The power comes from the TPS or
	 * the GNSS device state. A battery|sensor value uses the higher of the two numbers; otherwise
	 * the number is read without the percent sign. Example: 15|40 gives 40, and 12% gives 12.
	 */
	public void onEventMainThread(PowerUpdateEvent e) {
		PowerView powerView = (PowerView) findViewById(R.id.powerView);
		if (powerView != null) {
			String strPower = null;
			boolean chargeState = false;

			if (AppContext.isTpsMode()) {
				strPower = TpsCommandManager.getInstance().deviceState.power;
			} else {
				chargeState = DeviceConnectManager.getInstance().deviceState.charging;

				strPower = DeviceConnectManager.getInstance().deviceState.power;
			}
		
			// The view gets the raw string and the charge flag; the parsing below only serves the
			// alert.
			powerView.setPower(strPower, chargeState);
			powerView.invalidate();
			
			if(!chargeState && strPower != null && !strPower.isEmpty()) {

				int nPower = 0;

				// Missing parts of the pair count as 0.
				if (strPower.contains("|")) {
					String[] powerList = strPower.split("\\|");
					int nBatteryPower = (powerList != null && powerList.length > 0) ? NumberParser.parseInt(powerList[0]) : 0;
					int nSensorPower = (powerList != null && powerList.length > 1) ? NumberParser.parseInt(powerList[1]) : 0;

					nPower = Math.max(nBatteryPower, nSensorPower);
				} else {
					nPower = NumberParser.parseInt(strPower.replace("%", ""));
				}

				// fall back to the handset battery when the device reports no level
				if (nPower <= 0) {
					try {
						BatteryManager batteryManager = (BatteryManager) AppContext.currentActivity.getSystemService(Context.BATTERY_SERVICE);
						// The battery property needs API 21; before that nPower stays 0 and no
						// alert plays.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							nPower = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
						}
					} catch (Exception ex) {

					}
				}

				// Levels 1 to 19 play the alert, and nothing plays while charging.
				if (nPower > 0 && nPower < 20) {
					SurveyVoicePrompt.getInstance().playDistanceAlert(10, nPower);
				}
			}
		}
	}// 對話框

	/**
	 * Throttle for tilt commands. It is set at each send and reset to now whenever the send
	 * condition is false, so commands go out only after the condition has held for more than 2.5
	 * s. They then repeat every 2.5 s while the condition holds and the queue is empty.
	 */
	public long					lastCommandTime	= 0L;

	/**
	 * 根据解算状态发送倾斜相关命令，并在需要时启动初始化界面
	 * 
	 * @param event
	 */
	public void onEventMainThread(FormatField event)
	{
		if (event == null)
		{
			return;
		}

		// Nothing happens while the app is in the background.
		if (!AppContext.isForeground())
		{
			return;
		}

		// 更新状态变量显示
		CustomSurveyTitle viewTitle = (CustomSurveyTitle) findViewById(R.id.linearLayout_Custom);
		viewTitle.updateStatus();

		// 查询工作模式
		if ((CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) && DeviceConnectManager.getInstance().dataLink.receiverType == ReceiverType.Static)
		{
			// In static mode of two command types, the mode is queried once the session time
			// exceeds the point count plus 18 s. Example: repeat count 9 and interval 2000 ms give
			// (9 + 1) * 2000 / 1000 = 20 s; with 1 point the limit is 19, so GET,MODE is sent.
			DataLinkParams dataLinkParams = DeviceConnectManager.getInstance().dataLink.linkParams;
			if (dataLinkParams.pointCount > 0)
			{
				if ((double) ((dataLinkParams.repeatCount + 1) * dataLinkParams.intervalMs) / 1000.0 > (dataLinkParams.pointCount + 15 + 3))
				{
					CommandSender.getInstance().sendCommand("GET,MODE\r\n");
				}
			}
		}

		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			DebugLog.setLogLevel(1);
		}

		// The solution flags drive the tilt commands below. Most brand branches wait for bits 0
		// and 26 together with a fixed-type solution and an empty queue; one branch instead needs
		// all flags clear and INS sensor mode.
		int solutionStatus = SolutionLocation.getInstance().getSolutionFlags();

		if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_UNICORE)
		{
			// 状态位0和26置位、固定解且无待发命令
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				// The 2500 ms throttle described at lastCommandTime.
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					// Each item names the reply the queue waits for, with its retry count and
					// timeout.
					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{

						String strCommand = "SET,DEVICE.SLANTMEAS,ON";
						CommandItem commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);

						strCommand = "SET,IMU.SLANTAPB,ON";
						commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);

						strCommand = "LOG,SLANTSTATUSB,ONTIME,1HZ";
						commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = "@GNSS,LOG,SLANTSTATUSB";
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);

						// The pole height goes into the command through formatNumber.
						strCommand = StringUtils2.format("SET,DEVICE.POLE_HEIGHT,%s", StringUtils2.formatNumber(SettingsHolder.getInstance().getPoleHeight(), true));
						commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
						// Two command types take their command list from CommandManager, built
						// from the project name, pole height and antenna type.
						commandItems.addAll(CommandManager.getInstance().buildSingularCommands(SettingsHolder.getInstance().getProjectName(), SettingsHolder.getInstance().getPoleHeight(), SettingsHolder.getInstance().getAntennaType()));
					}

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		else if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_POLE)
		{
			// 状态位0和26置位、固定解且无待发命令
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						// This brand sends a single IMU init command, and only for one command
						// type.
						String strCommand = "SET,IMU.INIT";
						CommandItem commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);
					}

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		// 启用倾斜
		else if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_TERSUS)
		{

			// This brand needs all flags clear and INS sensor mode. The tilt mode is switched to
			// Pole and saved before the command is built.
			if (solutionStatus == 0 && SoftwareSettings.getInstance().getSensorMode() == SensorModeType.MODE_SENSOR_INS && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					CommandItem commandItem = new CommandItem();
					if (SettingsHolder.getInstance().getTiltMode() != TiltMode.Pole)
					{
						SettingsHolder.getInstance().setTiltMode(TiltMode.Pole);
						SettingsHolder.getInstance().save();
					}
					// Example: a pole height of 1.8 gives tilt on 1.8000.
					commandItem.command = StringUtils2.format("tilt on %.4f", SettingsHolder.getInstance().getPoleHeight());
					commandItem.reply = "<tilt";
					commandItem.retryCount = 3;
					commandItem.timeout = 9;
					commandItems.add(commandItem);

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		else if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_COMNAV)
		{
			// 状态位0和26置位、固定解且无待发命令
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
					{
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
					}

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		else if ((DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_ALLYNAV_V2 || DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_HI_TARGET || DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_JMS))
		{
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_ALLYNAV_V2)
					{
						{
							CommandItem commandItem = new CommandItem();
							if (((solutionStatus >> 26) & 0x0001) > 0)
							{
								commandItem.command = "SET ININIT";
								commandItem.reply = "@SET ININIT";
							}
							else
							{
								commandItem.command = "SET CALIB";
								commandItem.reply = "@SETCALIB";
							}
							commandItem.retryCount = 3;
							commandItem.timeout = 5;
							commandItems.add(commandItem);
						}
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V300)
					{
						{
							CommandItem commandItem = new CommandItem();
							// Two command types enable tilt with one HSET command, and the queue
							// waits for a reply starting with <SET.
							commandItem.command = "HSET CFG TILT ON";
							commandItem.reply = "<SET ";
							commandItem.retryCount = 3;
							commandItem.timeout = 5;
							commandItems.add(commandItem);
						}
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_JMS)
					{
					}

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}

		// The tilt screens open only when the queue is empty, the sender is idle and no
		// initialization is running.
		if (DeviceCommandQueue.getInstance().getPendingCount() <= 0 && !CommandSender.getInstance().isBusy() && !TiltSurveyInitializeActivity.isInitializing)
		{
			// 按状态位启动磁场校准或倾斜初始化界面
			if ((solutionStatus & 0x0405) > 0)
			{
				// 0x0405 joins bit 0x0400, which opens the magnetic screen, and bits 0x0005, which
				// open the initialization screen. A locked calibration returns here, which also
				// skips the resets at the end.
				if (SoftwareSettings.getInstance().isCalibrationLocked())
				{
					return;
				}
				
				Intent intent = null;
				// A lastStartTime of 0 or less means the screen has not started since its bits
				// were last clear, so each screen opens once for each time its bits are set.
				if ((solutionStatus & 0x0400) > 0 && TiltSurveyMagneticActivity.lastStartTime <= 0)
				{
					intent = new Intent(AppContext.currentActivity, TiltSurveyMagneticActivity.class);
				}
				else if ((solutionStatus & 0x0005) > 0)
				{
					if (TiltSurveyInitializeActivity.lastStartTime <= 0)
					{
						// 固定解时才启动
						if (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
						{
							// The initialization screen is chosen by command type, and for one
							// group also by device brand. It opens only with a fixed-type
							// solution.
							if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_Fmi.class);
							}
							else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_JMS)
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_ComNav.class);
							}
							else if (CommandManager.getInstance().getCommandType().isHiTargetProtocol())
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_HiTarget.class);
							}
							else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_Emilid.class);
							}
							else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
							{
								if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_UNICORE)
								{
									intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_Unicore.class);
								}
								else
								{
									intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity.class);
								}
							}
							else
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity.class);
							}
						}

					}
				}

				if (intent != null)
				{
					// The screen opens only over the two point survey screens.
					if (AppContext.currentActivity instanceof MainPointSurveyActivity || AppContext.currentActivity instanceof TextPointSurveyActivity)
					{
						startActivity(intent);
					}
				}
			}
		}

		// When a screen's bits are clear, its lastStartTime is reset, so that the next time the
		// bits are set the screen can open again.
		if ((solutionStatus & 0x0400) > 0)
		{

		}
		else
		{
			TiltSurveyMagneticActivity.lastStartTime = 0L;
		}

		if ((solutionStatus & 0x0005) > 0)
		{
		}
		else
		{
			TiltSurveyInitializeActivity.lastStartTime = 0L;
		}

	}

	/**
	 * 更新标题栏显示
	 * 
	 * @param event
	 */
	public void onEventMainThread(TiltEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		if (!AppContext.isForeground())
		{
			return;
		}

		// The title shows the tilt value, and the survey value plus the event offset.
		double tiltValue = event.getValue();

		double value = SurveyMath.getInstance().getValue();

		CustomSurveyTitle viewTitle = (CustomSurveyTitle) findViewById(R.id.linearLayout_Custom);
		viewTitle.updateTilt(tiltValue, NumberParser.format(value + event.getOffset()));

	}

	/**
	 * 需要时打开电子罗盘校准界面
	 * 
	 * @param event
	 */
	public void onEventMainThread(CompassCalibrationEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		if (!SurveyNameManager.getInstance().isPegAddAvailable())
		{
			return;
		}

		// isShowing is set before the start, so events that arrive before the screen is up do not
		// open a second one.
		if (event.isCalibrationNeeded() && !CompassCalibrationActivity.isShowing)
		{
			CompassCalibrationActivity.isShowing = true;
			startActivity(new Intent(this, CompassCalibrationActivity.class));
		}
	}

	/**
	 * 刷新菜单列表
	 * 
	 * @param event
	 */
	public void onEventMainThread(MenuRefreshEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		refreshMenuGrid(currentMenuType);
	}

	/**
	 * 统计每秒接收的数据长度
	 * 
	 * @param event
	 */
	public void onEventMainThread(DataReceivedEvent event)
	{
		if (event == null)
		{
			return;
		}

		// Events from a receiver type other than the data link's are ignored.
		if (event.getReceiverType() != DeviceConnectManager.getInstance().dataLink.receiverType)
		{
			return;
		}
		
		// Compares whole-second buckets. lastReceiveTime 12345 and now 12999 both fall in second
		// 12, so the length is added. At 13000 the count restarts with this event's length.
		if ((lastReceiveTime / 1000) == System.currentTimeMillis() / 1000)
		{
			bytesThisSecond += event.getLength();
		}
		else
		{
			lastReceiveTime = System.currentTimeMillis();

			bytesThisSecond = event.getLength();
		}
		
		Message msgObj = new Message();

		Bundle data = new Bundle();
		// length feeds the wrapping meter, and totalLength the per-second text.
		data.putInt("length", event.getLength());
		data.putInt("totalLength", bytesThisSecond);
		msgObj.what = 6;
		msgObj.setData(data);

		handler.sendMessage(msgObj);
	}
	
	/**
	 * 将按键码转发给 handler
	 * 
	 * @param event
	 */
	public void onEventMainThread(KeyPressEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		// Keys go to the handler only while this screen is in front.
		if (AppContext.currentActivity != this)
		{
			return;
		}
		
		// Codes 80 to 111 are used directly as message codes, reaching cases 80 to 88 and 111;
		// other codes in that range hit the default case.
		if (event.getKeyCode() >= 80 && event.getKeyCode() <= 111 && event.getKeyCode() != 255)
		{
			if (handler != null)
			{
				handler.sendEmptyMessage(event.getKeyCode());
			}
		}
	}

	/**
	 * 打开 SLAM 点保存界面
	 * 
	 * @param event
	 */
	public void onEventMainThread(SlamPointEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		// Ignored while a save screen is already open.
		if (SlamPointSaveActivity.isSaving)
		{
			return;
		}

		// The record text is name,x,y,z,roll,pitch,heading with four decimals, for example
		// P1,1.0000,2.0000,3.0000,0.0000,0.0000,90.0000.
		String text = StringUtils2.format("%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", 
				event.getName(),
				event.getX(), 
				event.getY(), 
				event.getZ(), 
				event.getRoll(), 
				event.getPitch(), 
				event.getHeading());

		// SurveyRecord carries the text into the SLAM position extra.
		SurveyRecord record = new SurveyRecord();
		record.setData(text);

		Intent intent = new Intent();
		// The point name is the last point name advanced by the project increment.
		intent.putExtra("PointName", StringUtils2.formatName(ProjectDataSet.getInstance().getLastPointName(), ProjectSettings.getInstance().getPointNameIncrement()));
		intent.putExtra("PointCode", "");
		intent.putExtra("SlamPositionData", record.getData());
		intent.setClass(this, SlamPointSaveActivity.class);
		startActivity(intent);
	}
    /**
     * Text view of the open error dialog; new errors are appended to it.
     */
    private TextView m_textViewStatus = null;

    public void onEventMainThread(ErrorMessageEvent event)
    {
        // Code 0 is ignored.
        if (event == null || event.getCode() == 0)
        {
            return;
        }

        String strInfo = event.getMessage();
        // Chinese builds replace codes 50 to 58 with fixed texts; other codes and languages keep
        // the event message.
        if (AppContext.isChinese())
        {
            switch (event.getCode())
            {
                case 50:       // 打桩机设备不存在
                    strInfo = "打桩机设备不存在！";
                    break;
                case 51:             // 打桩事件解析错误
                    strInfo = "打桩事件解析错误！";
                    break;
                case 52:                // 打桩开始时间错误
                    strInfo = "打桩开始时间错误！";
                    break;
                case 53:              // 打桩开始时间或结束时间错误
                    strInfo = "打桩开始时间或结束时间错误！";
                    break;
                case 54:
                    strInfo = "打桩状态错误！";
                    break;
                case 55:
                    strInfo = "打桩开始时间不能晚于结束时间！";
                    break;
                case 56:
                    strInfo = "打桩设备流量卡续费解析错误！";
                    break;
                case 57:
                    strInfo = "流量卡续费支付下单参数错误！";
                    break;
                case 58:
                    strInfo = "微信扫码支付下单失败！";
                    break;

                default:
                    break;
            }
        }

        // An error that arrives while the dialog shows is appended on a new line instead of
        // opening another dialog.
        if (null == promptDialog || !promptDialog.isShowing() || null == m_textViewStatus)
        {
            m_textViewStatus = new TextView(this);
            m_textViewStatus.setText(strInfo);
            m_textViewStatus.setTextColor(Color.BLACK);
            m_textViewStatus.setTextSize(18);
            // The dialog is built on the current activity and cannot be cancelled with back.
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(AppContext.currentActivity, m_textViewStatus, getString(R.string.string_prompt), null, getString(R.string.button_ok));
            dialogBuilder.setCancelable(false);

            dialogBuilder.setButtonListener(new AlertDialogBuilder.DialogButtonListener()
            {
                @Override
                public void onPositiveClick(View arg0, DialogInterface arg1, int arg2)
                {
                    m_textViewStatus = null;

                    if (null != promptDialog && promptDialog.isShowing())
                    {
                        promptDialog.dismiss();
                    }
                    promptDialog = null;

                    AlertDialogBuilder.releaseDialog();
                }

                @Override
                public void onNegativeClick(View arg0, DialogInterface arg1, int arg2)
                {
                    m_textViewStatus = null;

                    if (null != promptDialog && promptDialog.isShowing())
                    {
                        promptDialog.dismiss();
                    }
                    promptDialog = null;

                    AlertDialogBuilder.releaseDialog();
                }
            });

            promptDialog = dialogBuilder.create();
            promptDialog.show();
        }
        else
        {
            m_textViewStatus.setText(m_textViewStatus.getText().toString() + "\r\n" + strInfo);
        }
    }

    /**
     * Records a measured value at the current position through the point recorder of
     * CustomFunctionReceiver, when one exists. Values under 0.0001 are ignored. Threshold types
     * also need at least 0.05, and the other types need status 0. Two type pairs record under the
     * first type of each pair.
     */
    public void onEventMainThread(MeasureValueEvent event)
    {
        if ((event == null) || (event.getValue() < 0.0001))
        {
            return;
        }

        DeviceType eDeviceType = DeviceManager.getInstance().getDeviceType();

        if (eDeviceType.isRecordThresholdType())
        {
            if (event.getValue() < 0.05)
            {
                return;
            }

            if (null != CustomFunctionReceiver.pointRecorder)
            {
                // The position is set just before recording, so the value is stored with where the
                // device is now.
                CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                CustomFunctionReceiver.pointRecorder.record(DeviceManager.getInstance().getDeviceType(), event.getValue(), event.getSecondaryValue());
            }
        }
        else
        {
            if (eDeviceType.isDirectRecordType() || eDeviceType == DeviceType.TYPE_TX_FMI)
            {
                if (event.getStatus() == 0)
                {
                    if (null != CustomFunctionReceiver.pointRecorder)
                    {
                        CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                        CustomFunctionReceiver.pointRecorder.record(eDeviceType, event.getValue(), event.getSecondaryValue());
                    }
                }
            }
            else if (eDeviceType == DeviceType.TYPE_ZX || eDeviceType == DeviceType.TYPE_ZX_V2)
            {
                if (event.getStatus() == 0)
                {
                    if (null != CustomFunctionReceiver.pointRecorder)
                    {
                        CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                        CustomFunctionReceiver.pointRecorder.record(DeviceType.TYPE_ZX, event.getValue(), event.getSecondaryValue());
                    }
                }
            }
            else if (DeviceManager.getInstance().getDeviceType() == DeviceType.TYPE_SOUTH
                    || DeviceManager.getInstance().getDeviceType() == DeviceType.TYPE_SOUTH_V2)
            {
                if (event.getStatus() == 0)
                {
                    if (null != CustomFunctionReceiver.pointRecorder)
                    {
                        CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                        CustomFunctionReceiver.pointRecorder.record(DeviceType.TYPE_SOUTH, event.getValue(), event.getSecondaryValue());
                    }
                }
            }
        }
    }

    /**
     * Forwards to message 240, the laser activation check.
     */
    public void onEventMainThread(LocationUpdateEvent event)
    {
        if (event == null)
        {
            return;
        }

        handler.sendEmptyMessage(240);
    }

    /**
     * Decides when to register the device with the server. State 0 always registers, and sets
     * connecting when a correction offset exists. State 1 registers only with a non-zero
     * correction, connecting false and an empty queue, then sets connecting. Other states register
     * when the queue is empty.
     */
    public void onEventMainThread(DeviceStateEvent event)
    {
        if (event == null)
        {
            return;
        }

        if (0 == event.getState())
        {
            connecting = false;

            // A sum of absolute corrections above 1e-8 counts as a correction being present.
            if (Math.abs(DeviceLocation.getInstance().getCorrectionX()) + Math.abs(DeviceLocation.getInstance().getCorrectionY()) > 0.00000001)
            {
                connecting = true;
            }
        }
        else if (1 == event.getState())
        {
            if (Math.abs(DeviceLocation.getInstance().getCorrectionX()) + Math.abs(DeviceLocation.getInstance().getCorrectionY()) < 0.00000001)
            {
                return;
            }

            if (connecting)
            {
                return;
            }

            // pending commands: do not register yet
            if (DeviceCommandQueue.getInstance().getPendingCount() > 0)
            {
                return;
            }

            connecting = true;
        }
        else
        {
            if (DeviceCommandQueue.getInstance().getPendingCount() > 0)
            {
                return;
            }
        }

        registerDeviceWithServer();
    }

    /**
     * Returning false from these gesture callbacks leaves the touch to the grid; only onFling and
     * onLongPress act.
     */
    @Override
    public boolean onDown(MotionEvent arg0)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0)
    {
        return false;
    }

    /**
     * Receives scan broadcasts while connectSelectedDevice looks for a BLE device by name. A match
     * stores the device, notifies listeners, unregisters this receiver and stops discovery. The
     * adapter turning on starts discovery, and the end of discovery unregisters the receiver.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case BluetoothDevice.ACTION_FOUND:    //找到设备
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Devices without a name are skipped.
                    String scanDeviceName = bluetoothDevice.getName();
                    if (null == scanDeviceName)
                    {
                        break;
                    }

                    // Names are compared with the stored device name case-insensitively.
                    if (scanDeviceName.equalsIgnoreCase(getCurrentSettingsPage().getDeviceName()))
                    {
                        // The Bluetooth device type (classic, LE or dual) is stored with the
                        // device type, and the device as name|address.
                        ConnectSettings.getInstance().setDeviceType(getCurrentSettingsPage().getDeviceType(), bluetoothDevice.getType());

                        ConnectSettings.getInstance().setBluetoothDevice(StringUtils2.format("%s|%s",
                                bluetoothDevice.getName(),
                                bluetoothDevice.getAddress()));

                        DeviceEvents.notifyDeviceChanged();

                        if (null != connectReceiver)
                        {
                            // Once found, the scan is no longer needed, so the receiver is removed
                            // and discovery is cancelled.
                            unregisterReceiver(connectReceiver);
                            connectReceiver = null;

                            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (null != btAdapter)
                            {
                                if (btAdapter.isDiscovering())
                                {
                                    btAdapter.cancelDiscovery();
                                }
                            }
                        }
                    }

                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED: //状态标识改变的
                    int nStateCode = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (nStateCode)
                    {
                        // Discovery starts only while the receiver is still registered, that is,
                        // while a scan was asked for.
                        case BluetoothAdapter.STATE_ON:   //蓝牙开启
                            if (null != connectReceiver)
                            {
                                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (null != btAdapter)
                                {
                                    btAdapter.startDiscovery();
                                }
                            }
                            break;
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:  //搜索结束
                    if (null != connectReceiver)
                    {
                        unregisterReceiver(connectReceiver);
                        connectReceiver = null;
                    }
                    break;
            }
        }
    }

	// The main screen is the one that later steps (timers, uploads, survey screens) start from.
	private void initServices() {
		AppContext.mainActivity = this;
	}

	// The connect manager's hooks (NFC, Bluetooth) need the same permissions as the start.
	private boolean isServiceEnabled() {
		return checkRequiredPermissions();
	}

	// The project is open and its data loaded: the title shows it, and a project with cloud auto
	// sync is synchronised.
	private void onProjectLoaded() {
		refreshTitleBar();
		if (ProjectManager2.getInstance().isAutoSyncEnabled()) {
			CloudSyncManager.getInstance().start();
		}
	}

	// The data sets of the project loaded before are dropped, so the reload starts from empty ones.
	private void resetProjectData() {
		DataStore.getInstance().clear();
		ProjectDataSet.getInstance().clear();
		LayerManager.getInstance().clear();
		RailwayManager.getInstance().clear();
	}

	// Back from the settings: the texts follow the language chosen there.
	private void updateLanguage() {
		Configuration configuration = getResources().getConfiguration();
		// updateConfiguration changes the resources in place, so later getString calls return the
		// chosen language.
		configuration.setLocale(AppContext.getLocale());
		getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
	}

	// A recreated main screen (e.g. after a rotation) takes over as the main screen.
	private void onResumeSetup() {
		AppContext.mainActivity = this;
	}
}
