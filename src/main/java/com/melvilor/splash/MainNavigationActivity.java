package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.goodsurvey.tiltlaserlibrary.TiltLaserMethod;
import com.south.survx.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.ReportUploader;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.custom.AzimuthSurveyActivity;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandProcessor;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.connect.ConnectManager;
import com.melvilor.device.connect.ConnectWarningActivity;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.TpsConnectWarningActivity;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.location.QxwzLocation;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.device.setting.SdkRegisterActivity_GoodSurvey;
import com.melvilor.device.tps.command.FormatType;
import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.data.LayerManager;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.CloudSyncManager;
import com.melvilor.software.settings.ConnectState;
import com.melvilor.software.settings.TpsDeviceSettings;
import com.melvilor.survey.LaserSurveyActivity;
import com.melvilor.survey.PhotoSurveyActivity_TX;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.KeyFunction;
import com.melvilor.survey.photo.CameraSurveyActivity;
import com.melvilor.survey.photo.tersus.CameraSurveyActivity_Tersus;
import com.melvilor.survey.photo.tersus.CameraSurveyLibraryActivity_Tersus;
import com.melvilor.survey.railway.RailwayManager;

import app.device.link.ConnectionListener;
import app.device.link.LocalLinkManager;
import app.device.store.DataStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * 主界面.
 */
public class MainNavigationActivity extends CommonEventBaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private WifiConnectHelper wifiConnectHelper = null;

	private MessageDialog pendingDialog = null;

	private MessageDialog confirmDialog = null;

	/**
	 * Byte counter for the receive timer view. After each message 6 it stays in 0..7999.
	 */
	int receivedBytes = 0;

	long lastActionTime = 0;

	private boolean connecting = false;

	public class WifiStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each network state broadcast posts message 255 one second later, so the binding is
			// checked after the Wi-Fi state settles.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
			{
				// 更新wifi状态
				MainNavigationActivity.this.handler.sendEmptyMessageDelayed(255, 1000);
			}
		}
	}

	private RecyclerView					menuRecyclerView	= null;
	private CustomMenuGridAdapter			menuAdapter		= null;
	private MenuController					mainMenuAdapter		= null;
	private MainMenuType					currentMenuType		= null;
	private GestureDetector					gestureDetector   = null;
	private CustomFunctionReceiver			functionReceiver  = null;
	private BroadcastReceiver				connectReceiver   = null;
	private BroadcastReceiver				broadcastReceiver   = null;
	private boolean							initialized		    = false;
	/**
	 * Startup countdown state. A positive value is the seconds left before auto-connect. 0 means
	 * the countdown has just ended. Negative values mean the countdown was skipped. -5 or lower
	 * means startup has finished, and later message 15s do nothing.
	 */
	private int								connectMode		   = 2;
	private boolean							dataReady		    = false;
	private boolean							hasStarted		   = false;
	private QxwzLocation					qxwzLocation		 = null;
	private int								permissionRequestCode  = 101;


	/**
	 * Built with no looper argument while the activity is constructed, so it runs on the main
	 * thread. Every case below may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// True while a bind or unbind is in progress. Message 255 is ignored during that time, so
		// a second network request is not issued.
		private boolean bindingNetwork = false;

		// Asks for a cellular network with internet and binds the whole process to it once it is
		// available. Process traffic then goes over mobile data while Wi-Fi stays attached to the
		// device.
		private void bindWifiNetwork(Context context) {
			bindingNetwork = true;
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			// request a cellular network with internet access
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

			connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback()
			{
				@Override
				public void onAvailable(@NonNull Network network)
				{
					super.onAvailable(network);

					// Shared flag that message 255 compares against. It is set before the bind
					// call, so the next check sees the bound state.
					WifiConnectHelper.networkBound = true;

					// bindProcessToNetwork exists from API 23. Older releases only have the static
					// setProcessDefaultNetwork.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						connectivityManager.bindProcessToNetwork(network);
					} else {
						//This method was deprecated in API level 23
						ConnectivityManager.setProcessDefaultNetwork(network);
					}

					bindingNetwork = false;
				}
			});
		}

		// Clears the process binding by passing null, so traffic returns to the system default
		// network.
		private void unbindWifiNetwork(Context context) {
			bindingNetwork = true;

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				cm.bindProcessToNetwork(null);
			} else {

				//This method was deprecated in API level 23
				ConnectivityManager.setProcessDefaultNetwork(null);
			}

			WifiConnectHelper.networkBound = false;

			bindingNetwork = false;
		}

		@Override
		public void handleMessage(Message msg) {
			// Steps post each other in a chain. Case 0 starts the countdown with message 15. Case
			// 2 loads data and posts 4. Case 4 posts -2, and may post 15.
			switch (msg.what) {
			case -2:
				onProjectLoaded();
				break;

			case -1:	//主动创建项目
				// Opens project creation only when the app allows creating projects and does not
				// treat a project as optional. The south CH app with creation skipped is also
				// excluded.
				if (!AppContext.getAppId().isProjectCreateDisabled() && !AppContext.getAppId().isProjectOptional()
						&& !(AppId.APP_ID_SURVEY_SOUTH_CH == AppContext.getAppId() && AppContext.getAppId().isProjectCreateSkipped()))
				{
					Intent intet = new Intent();
					// 指定该类所在的包名
					intet.setClass(MainNavigationActivity.this.getApplicationContext(), ProjectCreateActivity.class);
					MainNavigationActivity.this.startActivity(intet);
				}
				break;

			case 0:
				// Registered only once, however often message 0 arrives.
				if (broadcastReceiver == null) {
					IntentFilter filter = new IntentFilter();
					filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
					broadcastReceiver = new WifiStateReceiver();
					MainNavigationActivity.this.registerReceiver(broadcastReceiver, filter);
				}

				// default total station settings for the built-in device models
				if ("Alpha_T_Android".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "TPS_Android".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					LocalLinkManager.init();
					if (AppContext.getAppId().isTpsVendorBrand() || AppContext.getAppId() == AppId.APP_ID_SURVEY_TOOL_TS) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_ALPHA_PAD);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.COM_ALPHA_TSPAD);
					} else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_ALPHA_PAD);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.COM_ALPHA_TSPAD);
					}
				} else if ("Y56".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "MTS-A1".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.COM_TX_TSPAD);
					}
				} else if ("ALPHA_Y".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "ALPHA_Z".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId().isOemBrand()) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
					}
				} else if ("CT2-B".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "CT2-Bplus".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_FIELD_PRO
							|| AppContext.getAppId() == AppId.APP_ID_SURVEY_LOGO_FIELD_PRO
							|| AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_SURVX) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_SOUTH_PAD);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.LOCAL_SOUTH_TSPAD);
					}
				} else if ("TS-R900".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_MERIDIAN);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_SOUTH_AUTO);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.LOCAL_SOUTH_TSAUTO);
					} else {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_SOUTH_AUTO);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.LOCAL_SOUTH_TSAUTO);
					}
				} else if ("msm8953 for arm64".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_PAD) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SINGULAR);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD_1);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.LOCAL_RENTALIX_SINGULAR_PAD);
					} else if (AppContext.getAppId().isOemBrand()) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.LOCAL_RENTALIX_ALPHA_R1);
					} else if (AppContext.getAppId().isStandardBrand() || AppContext.getAppId() == AppId.APP_ID_X_SURVEY) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
						// A model the user already chose is kept if it is the auto model or any
						// TPS model. Only a non-TPS model is replaced here.
						if (TpsDeviceSettings.getInstance().getDeviceModel() != DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO
								&& !TpsDeviceSettings.getInstance().getDeviceModel().isTps()) {
							TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_RENTALIX_PAD);
							TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.LOCAL_RENTALIX_TSAUTO);
						}
					}
				} else if ("ALPHA_SMTPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId().isOemBrand()) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
						TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
						TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
					}
				} else if ("FOIF_MODSMTPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "FOIF_SMTPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId().isOemBrand()) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
					} else {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_FOIF);
					}
					TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
					TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
				} else if ("FOIF_MODSIMPLEPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())
						|| "FOIF_TSPAD".equalsIgnoreCase(DeviceCommand.getPdaModel())) {
					if (AppContext.getAppId().isOemBrand()) {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_ALPHA_GEO);
					} else {
						TpsDeviceSettings.getInstance().setFactoryType(DeviceFactoryType.TYPE_FACTORY_FOIF);
					}
					TpsDeviceSettings.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TPS_FOIF_PAD);
					TpsDeviceSettings.getInstance().setConnectionType(ConnectionType.COM_FOIF_TSPAD);
				}

				// When launched with a request, the back button is shown and the countdown is
				// skipped. connectMode -1 becomes -2 on the immediate message 15, so startup can
				// begin at once if data is ready.
				if (AppContext.launchRequest != null) {
					setViewVisibility(R.id.button_MenuBack, View.VISIBLE);
					connectMode = -1;
					MainNavigationActivity.this.handler.sendEmptyMessage(15);
				} else {
					// Otherwise the countdown starts one second later. Cloud map and customize B
					// connect right away instead of waiting for it.
					MainNavigationActivity.this.handler.sendEmptyMessageDelayed(15, 1000);
					if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
							|| AppContext.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
						connectSelectedDevice();
					}
				}
				finishStartup();
				break;

			case 1:
				showWaiting(true);
				break;

			case 2:	//检查是否工程
				// Project data already in memory is reset before the reload below.
				if (ProjectManager2.getInstance().isLoaded()) {
					resetProjectData();
				}
				(new Thread(new Runnable() {
					@Override
					public void run() {
						DataStore.getInstance().load();

						ProjectDataSet.getInstance().load();

						LayerManager.getInstance().load();

						RailwayManager.getInstance().load();

						MainNavigationActivity.this.handler.sendEmptyMessage(4);
					}
				})).start();
				break;

			case 3:
				showWaiting(false);

				dataReady = true;

				// While the countdown is still running, the next tick is triggered instead of
				// asking to create a project.
				if (connectMode > 0) {
					MainNavigationActivity.this.handler.sendEmptyMessage(15);
					break;
				}

				MainNavigationActivity.this.handler.sendEmptyMessage(-1);
				break;

			case 4: {
				showWaiting(false);

				String projectName = ProjectManager2.getInstance().getProjectName();
				// The title is "name[coordinate system]", for example "Site[Local]". With no
				// project coordinate system name, K pad in local, non-TPS mode shows the current
				// coordinate system setting. It does not do so when that name is empty or equals
				// the project name.
				if (ProjectManager2.getInstance().getCoordSystemName().isEmpty()) {
					String strCurrentCoordSystem = "";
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

				// Each extra message 15 also decrements connectMode, so a load that finishes early
				// shortens the countdown by one step.
				if (connectMode > 0) {
					MainNavigationActivity.this.handler.sendEmptyMessage(15);
				}

				MainNavigationActivity.this.handler.sendEmptyMessage(-2);
			}
				break;

			case 5:
				// During the countdown a failed link is retried silently. After it, the warning
				// opens only if state is FAIL and no warning or connect screen is already showing.
				if (connectMode > 0) {
					CommandSender.getInstance().reconnect();
					break;
				}

				if (!ConnectWarningActivity.isShowing && !TpsConnectWarningActivity.isShowing && !DeviceConnectActivity.isShowing
						&& CommandSender.getInstance().getConnectState() == ConnectionListener.ConnectState.FAIL) {
					// 弹出连接窗口
					Intent intent = new Intent(MainNavigationActivity.this.getApplicationContext(), ConnectWarningActivity.class);
					MainNavigationActivity.this.startActivity(intent);
				}
				break;

			case 6: {
				CustomTimerView timerView = (CustomTimerView) AppContext.mainActivity.findViewById(R.id.timerView_BlueRev);
				if (timerView != null && timerView.getVisibility() == View.VISIBLE) {
					receivedBytes += msg.getData().getInt("length");

					// Keeps the timer position under 8000. For example, 7500 + 1000 = 8500 is
					// shown as 500.
					receivedBytes = receivedBytes % 8000;

					timerView.setPosValue(receivedBytes);

					timerView.setPromptTextString(StringUtils2.format("%dB", msg.getData().getInt("totalLength")));
				}
			}
				break;

			case 7: {
				refreshMenuGrid(currentMenuType);

				connecting = false;

				// 显示当前的连接状态
				boolean checkValue = msg.getData().getBoolean("success");

				refreshTitleBar();

				//更新wifi状态
				handler.sendEmptyMessageDelayed(255, 1000);

				// Connection events are reported only after message 8 has enabled analytics, and
				// only for successful connections.
				if (ProgramApplication.analyticsEnabled && checkValue) {
					HashMap<String, String> mapConnectOK = new HashMap<>();

					mapConnectOK.put("LinkerType", CommandSender.getInstance().getConnectionType().name());
					mapConnectOK.put("DeviceModelType", CommandSender.getInstance().getDeviceModel().toString());
					mapConnectOK.put("DeviceModel", StringUtils2.format("%s-%s", Build.MANUFACTURER, Build.MODEL));

					MobclickAgent.onEvent(MainNavigationActivity.this.getApplicationContext(), "ConnectDevice", mapConnectOK);
				}
			}
				break;

			case 8: {
				String appKey = AppContext.getAppId().getUmengAppKey();
				UMConfigure.init(MainNavigationActivity.this.getApplicationContext(), appKey, AppContext.getAppId().getChannel(), 1, "");
				MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
				UMConfigure.setProcessEvent(true);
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
						int length = Long.valueOf(crashLogFile.length()).intValue();
						byte[] buffer = new byte[length];
						FileInputStream stream = new FileInputStream(crashLogFile);
						stream.read(buffer);
						stream.close();
						// Decoded with the platform default charset.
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

			case 9:
				CommandProcessor.getInstance().process();
				break;

			case 10:
				try {
					FileUtils2.openFile(MainNavigationActivity.this, msg.getData().getString("FilePath"));
				} catch (Exception e) {
				}
				break;

			case 15:
				// Countdown tick. For example, starting from 2: the first tick shows 1 and
				// reschedules. The second tick reaches 0.
				if (--connectMode > 0) {
					CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
					timerView.setPosValue(connectMode);

					handler.sendEmptyMessageDelayed(15, 1000);
				} else if (connectMode > -5) {

					// Customize B replaces the normal startup with the azimuth screen. -5 stops
					// all later ticks.
					if (AppId.APP_ID_SURVEY_CUSTOMIZE_B == AppContext.getAppId())
					{
						connectMode = -5;

						setViewVisibility(R.id.timerView, View.GONE);

						Intent intent = new Intent(getApplicationContext(), AzimuthSurveyActivity.class);
						MainNavigationActivity.this.startActivityForResult(intent, 10000);
						break;
					}

					// Reached once at the end of the countdown: load the existing project, or
					// propose creating one.
					if (connectMode == 0) {
						if (ProjectManager2.getInstance().hasProject()) {
							this.sendEmptyMessage(-2);
                        }
						else {
							this.sendEmptyMessage(-1);
                        }
					}

					// Startup runs only once and only after data has loaded. If data is not ready
					// at 0, this waits for a later message 15.
					if (!hasStarted && dataReady) {
						connectMode = -5;

						hasStarted = true;

						setViewVisibility(R.id.linearLayout_Splash, View.GONE);

						// Auto-connect is turned off here, since the connection is made explicitly
						// below.
						CommandSender.getInstance().setAutoConnect(false);

						if (AppId.APP_ID_SURVEY_CLOUD_MAP == AppContext.getAppId() && AppContext.isOnline())
                        {
                            CloudSyncManager.getInstance().start();
                        }

						if (AppContext.isTpsMode()) {
							applyTpsConnection();
                        } else {
                            DeviceCommand deviceCommand = null;

                            // Only the listed app IDs get a default device model. Every other app
                            // ID leaves deviceCommand null and skips NFC handling.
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
							// Only applies when the activity was started by an NFC intent carrying
							// NDEF messages.
							if (deviceCommand != null && ("android.nfc.action.TAG_DISCOVERED".equals(action)
									|| "android.nfc.action.TECH_DISCOVERED".equals(action) || "android.nfc.action.NDEF_DISCOVERED".equals(action))) {
								Parcelable[] rawMsgs = MainNavigationActivity.this.getIntent().getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");

								if (rawMsgs != null) {
									ConnectManager.ConnectionListener listener = new ConnectManager.ConnectionListener()
									{
										@Override
										public void onDeviceFound(DeviceCommand deviceModel, String strHost, String strHostPort)
										{
											// Sets the factory type for the app ID. For some app
											// IDs the model read from the tag is replaced by the
											// app's fixed model before the command is sent.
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

									// Records are tried in order. The first payload that parses
									// ends message handling, and connectSelectedDevice is then not
									// called.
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

							connectSelectedDevice();
						}
					}
				}
				break;

			// TPS counterpart of case 5. It uses FormatType's link and state and opens the TPS
			// warning screen.
			case 21:
				if (connectMode > 0) {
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

			// TPS counterpart of case 7. It does not reset connecting or recheck the network
			// binding.
			case 23: {
				refreshMenuGrid(currentMenuType);

				// 显示当前的连接状态
				boolean checkValue = msg.getData().getBoolean("success");

				refreshTitleBar();

				if (ProgramApplication.analyticsEnabled && checkValue) {
					HashMap<String, String> mapConnectOK = new HashMap<>();

					mapConnectOK.put("LinkerType", FormatType.getInstance().getConnectionType().name());
					mapConnectOK.put("DeviceModelType", FormatType.getInstance().getDeviceModel().toString());
					mapConnectOK.put("DeviceModel", StringUtils2.format("%s-%s", Build.MANUFACTURER, Build.MODEL));

					MobclickAgent.onEvent(MainNavigationActivity.this.getApplicationContext(), "ConnectDevice", mapConnectOK);
				}
			}
				break;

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

			case 82: {
				showWaiting(false);
				Intent intent;
				// Only TX command devices have a photo survey screen. Other types ignore this
				// message.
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

			case 83: {
				showWaiting(false);
				// Tersus devices get their own camera survey screen. All others use the generic
				// one.
				Intent intent = CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS
						? new Intent(AppContext.mainActivity, CameraSurveyActivity_Tersus.class)
						: new Intent(AppContext.mainActivity, CameraSurveyActivity.class);
				MainNavigationActivity.this.startActivity(intent);
			}
				break;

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
				// The camera library screen exists only for Tersus devices.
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

			case 111:
				showWaiting(false);
				break;

			case 240:
				// If the tilt laser library is not activated, the registration screen is opened.
				// When the laser is flagged on, the laser power function runs first.
				if (!TiltLaserMethod.isActivated()) {
					if (LaserSettings.laserPowerOn) {
						KeyFunction.getInstance().execute(FunctionType.FUNCTION_TYPE_LASER_POWER.getCode());
					}

					Intent intent = new Intent(AppContext.mainActivity, SdkRegisterActivity_GoodSurvey.class);
					AppContext.launchActivity(intent);
				}
				break;

			case 255:
				// Skipped while a bind or unbind started earlier has not completed.
				if (bindingNetwork) {
					break;
				}

				boolean needBindWifiNetwork = false;
				// South SDK over Wi-Fi needs the binding whenever it is connected and mobile data
				// is on. Other links need it only when Wi-Fi has no internet, the device's Wi-Fi
				// name is connected, and mobile data is on.
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK)
				{
					if (CommandSender.getInstance().getConnectionType() == ConnectionType.WIFI_SOUTH_SDK)
					{
						if (CommandSender.getInstance().isConnected()
						&& WifiConnectHelper.isMobileDataEnabled())
							needBindWifiNetwork = true;
					}
				}
				else
				{
					needBindWifiNetwork = !WifiConnectHelper.isWifiInternetAvailable()
							&& WifiConnectHelper.isConnectedTo(DeviceConnectManager.getInstance().wifiParams.name)
							&& WifiConnectHelper.isMobileDataEnabled();
				}

				// Acts only when the wanted state differs from the current one, so repeated Wi-Fi
				// broadcasts do not issue new requests.
				if (needBindWifiNetwork != WifiConnectHelper.networkBound) {
					if (needBindWifiNetwork) {
						bindWifiNetwork(getApplicationContext());
					}
					else
						unbindWifiNetwork(getApplicationContext());
				}
				break;

			case 10000:
				// Called before exitApplication so the analytics SDK can save its data before the
				// process ends.
				MobclickAgent.onKillProcess(MainNavigationActivity.this.getApplication());
				exitApplication();
				break;

			default:
				break;
			}
		}
	};


}
