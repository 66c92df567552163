package com.melvilor.splash;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.devecent.zx_bluetooth.BluetoothController;
import com.qx.wz.device.QxDeviceManager;
import com.south.survx.R;
import com.txkj.cors.sdk.util.RegisterServiceUtil;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.MenuGridConfig;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.CustomCommandTextView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.SurveyMode;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.location.QxwzLocation;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.device.setting.DeviceCorsLoginActivity;
import com.melvilor.device.tps.command.FormatType;
import com.melvilor.device.tps.command.TpsCommandQueue;
import com.melvilor.network.NetworkManager;
import com.melvilor.project.ProjectManageActivity;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.ProjectRegistry;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.SoftwareManager;
import com.melvilor.software.SoftwareSettings;
import com.melvilor.software.SoftwareVideoActivity;
import com.melvilor.software.e.DeviceConnectSettings;
import com.melvilor.software.e.InterfaceSettings;
import com.melvilor.software.setting.AppSettingStore;
import com.melvilor.survey.SurveyVoicePrompt;
import com.melvilor.survey.g.GpsStatus2;
import com.melvilor.survey.g.KeyFunction;
import com.melvilor.survey.piling.PilingManager;
import app.device.link.ConnectionListener;
import framework.link.data.DebugLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MainNavigationActivity extends CommonEventBaseActivity
		implements View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private RecyclerView menuRecyclerView = null;
	private CustomMenuGridAdapter menuGridAdapter = null;
	private MenuController mainMenuAdapter = null;
	private MainMenuType currentMenuType = null;
	private GestureDetector gestureDetector = null;
	private CustomFunctionReceiver functionReceiver = null;
	private BroadcastReceiver connectReceiver = null;
	private BroadcastReceiver stateReceiver = null;
	private boolean isInitialized = false;
	private boolean isExitPending = false;
	private boolean isConnecting = false;
	private QxwzLocation qxwzLocation = null;
	private WifiConnectHelper wifiConnectHelper = null;
	private MessageDialog messageDialog = null;
	private MessageDialog promptDialog = null;
	int clickCount = 0;
	long lastActionTime = 0L;
	private MessageDialog alertDialog = null;
	private TextView infoTextView = null;

	private void initMenuView()
	{
		menuRecyclerView = (RecyclerView) findViewById(R.id.gridView_Menu);

		MenuGridConfig menuConfig = InterfaceSettings.getInstance().getMenuGridConfig();

		((CustomSurveyTitle) findViewById(R.id.linearLayout_Custom)).setBackVisible(false);

		if (AppContext.getScreenOrientation() == 2)
		{
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, menuConfig.getLandscapeColumnCount()));
		}
		else
		{
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, menuConfig.getPortraitColumnCount()));
		}
		menuRecyclerView.setOnTouchListener(this);

		if (mainMenuAdapter == null)
			mainMenuAdapter = new MenuController(this);
		
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(this, this);
		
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
			setViewVisibility(R.id.linearLayout_SubButton,
					AppContext.getAppId() == AppId.APP_ID_LOCATION_SERVER || (AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppContext.getAppId().isUnlocked()) ? View.GONE : View.VISIBLE);
		}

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
		listLayout.addItem(KeyFunction.FUNCTION_TYPE_SHARE_CODE);

		listLayout.addItem(KeyFunction.FUNCTION_TYPE_QR_SCAN);
		if (AppContext.getAppId().supportsDownloadCode())
			listLayout.addItem(KeyFunction.FUNCTION_TYPE_DOWNLOAD_CODE);

		listLayout.refreshItems();

		CustomTimerView powerView = (CustomTimerView) findViewById(R.id.timerView_BlueRev);
		if (powerView != null)
		{
			powerView.setDrawBackground(2);
			powerView.setTextColor(Color.WHITE);
			powerView.setMode(98);
			powerView.setMaxValue(8000);
		}
	}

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
		m_Handler.sendEmptyMessageDelayed(8, random.nextInt(5000) + 4000);

		SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
		SDKInitializer.initialize(getApplicationContext());

		AppSettingStore.getInstance().init(getApplicationContext());

		ProjectRegistry.getInstance().load();

		loadProjectStatus();

		refreshTitleBar();

		loadLogoImage();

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

		if (ProgramApplication.isQxDevice())
		{
			qxwzLocation = new QxwzLocation();
			QxDeviceManager.getInstance().register(qxwzLocation);
		}

	}

	// True when the process runs under a secondary Android user
	private boolean isSecondaryUserProcess() {
		int myUid = android.os.Process.myUid();
		return (myUid / 100000 != 0);
	}

	private void sendCommand(DeviceCommand deviceCommand, String strCommand, String strCommand2)
	{
		sendDeviceCommand(deviceCommand, strCommand, strCommand2);
	}

	private void registerDeviceWithServer()
	{
		if (DeviceConnectManager.getInstance().deviceInfo.serialNumber.isEmpty())
			return;

		try
		{
			RegisterServiceUtil.sendRegisterRequest(DeviceConnectManager.getInstance().deviceInfo.boardInfo.boardId, DeviceConnectManager.getInstance().deviceInfo.serialNumber, DeviceConnectManager.getInstance().deviceInfo.firmwareVersion, DeviceConnectManager.getInstance().deviceInfo.hardwareVersion,
					SolutionLocation.getInstance().getLatitude(), SolutionLocation.getInstance().getLongitude(), DeviceConnectManager.getInstance().deviceInfo.registerCode, Build.BRAND, DeviceCommand.getTerminalModel(), Build.VERSION.RELEASE, AppContext.getAppVersion(), new RegisterServiceUtil.RegisterCallBack()
					{
						@Override
						public void onCallBack(String licenseCode)
						{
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
		new OkHttpClient().newCall(request).enqueue(new Callback()
		{

			@Override
			public void onFailure(Call call, IOException e)
			{
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				if (response.isSuccessful())
				{
					String strRespond = response.body().string();

					try
					{
						JSONObject jsonObject = new JSONObject(strRespond);
						int nCode = jsonObject.getInt("code");
						if (nCode == 200)
						{
							String strData = jsonObject.getString("data");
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

	private boolean connectSelectedDevice()
	{
		DeviceConnectSettings connectSettings = getCurrentSettingsPage();

		if (connectSettings.getSurveyMode() == SurveyMode.TYPE_TPS)
			return false;

		CommandSender.getInstance().setDeviceType(connectSettings.getDeviceType());

		ConnectionType type = connectSettings.getConnectionType();
		ArrayList<ConnectionType> typeList = CommandSender.getInstance().getDeviceType().getConnectionTypes();
		if (!typeList.contains(type) && typeList.size() > 0)
			type = typeList.get(0);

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
				strConnectConfigString = StringUtils2.format("%s|%s", connectSettings.getWifiName(), connectSettings.getWifiPassword());
				break;

			case WIFI_TCP:
			case NETWORK_TCP:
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
				if (type.hasSerialPort())
					strConnectConfigString = StringUtils2.format("%s|%d", connectSettings.getSerialPort(), connectSettings.getSerialBaudRate());
				break;
		}

		CommandSender.getInstance().setConnectionParam(strConnectConfigString);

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


		if (AppContext.getAppId().enterCommandModeOnConnect())
		{
			CommandSender.getInstance().setCommandMode(true);
		}

		return true;
	}
}
