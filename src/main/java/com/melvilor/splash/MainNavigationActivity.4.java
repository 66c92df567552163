package com.melvilor.splash;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.south.survx.R;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.MenuStyle;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.SurveyMode;
import com.melvilor.device.connect.ConnectManager;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.device.tps.command.TpsAimState;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsConnectionManager;
import com.melvilor.network.NetworkManager;
import com.melvilor.network.splash.SplashInfo;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.SplashSettings;
import com.melvilor.software.settings.ConnectState;
import com.melvilor.software.settings.InterfaceSettings;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.function.KeyFunction;
import app.device.data.DataCenter;
import app.device.link.ConnectionListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 主导航界面 Activity 类
 * 
 * 功能：应用程序的主导航界面，显示功能菜单和导航选项 特点：展示应用程序的各个主要功能模块 应用场景：提供应用程序的主入口和导航功能
 */
public class MainNavigationActivity extends CommonEventBaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener

{
    private RecyclerView             menuRecyclerView     = null;
    private CustomMenuGridAdapter     menuAdapter          = null;
    private MenuController           mainMenuAdapter      = null;

    private MainMenuType currentMenuType = null;

    private BroadcastReceiver         connectReceiver     = null;
    private BroadcastReceiver         broadcastReceiver   = null;

    // 启动成功界面
    private boolean                 splashSuccessful    = false;

    private int                     connectMode         = 2;

    private MessageDialog openNetworkInfoDialog = null;
    private MessageDialog disclaimerDialog = null;

    private TextView textView = null;

    /**
     * Applies the saved connect state to the TPS connection manager. Returns false when the survey
     * mode is not TPS, when a Bluetooth-type connection has no address, or when a local path is
     * empty. Returns true only after the parameter is set and DataCenter is flushed.
     */
    private boolean applyTpsConnection() {
        ConnectState connectState = getCurrentSettingsPage();
        if (connectState.getSurveyMode() != SurveyMode.TYPE_TPS) {
            return false;
        }
        TpsConnectionManager.getInstance().setTpsId(connectState.getTpsSuffix());

        ConnectionType connectionType = connectState.getConnectionType();

        // 判断当前连接是否支持,如果不支持,改为第一个支持的连接类型
        ArrayList<ConnectionType> connectionTypeArray = TpsConnectionManager.getInstance().getConfig().getSupportedTypes();
        // Falls back to the first supported type only when the list is non-empty. With an empty
        // list the saved type is kept even if unsupported.
        if (!connectionTypeArray.contains(connectionType) && connectionTypeArray.size() > 0) {
            connectionType = connectionTypeArray.get(0);
        }

        // The type is applied here, before the parameter is checked. An early false return below
        // therefore leaves the new type and TPS id in place, while the parameter and the
        // DataCenter flush are skipped.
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
            // Device and baud joined by a pipe, e.g. a baud of 115200 gives "<device>|115200".
            validParam = StringUtils2.format("%s|%d", connectState.getUsbDevice(), connectState.getUsbBaud());
            break;

        case NETWORK_TCP:
        case WIFI_TCP:
            validParam = StringUtils2.format("%s:%d", connectState.getTcpHost(), connectState.getTcpPort());
            break;
        case NETWORK_UDP:
            // Three colon-separated fields in the order host, local port, remote port.
            validParam = StringUtils2.format("%s:%d:%d", connectState.getUdpHost(), connectState.getUdpLocalPort(), connectState.getUdpRemotePort());
            break;
        case NETWORK_NTRIP_CLINT:
            // 固定的调试服务器地址和端口
            validParam = StringUtils2.format("%s:%d:%s:%s:%s", "caster.example", 4060
                    , connectState.getNtripUser()
                    , com.melvilor.software.SoftwareSettings.getInstance().getNtripPassword()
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
            // An empty address aborts the whole apply with false instead of sending "|suffix".
            if (connectState.getAddress().length() > 0) {
                validParam = StringUtils2.format("%s|%s", connectState.getAddress(), connectState.getSuffix());
            } else {
                return false;
            }
            break;
        case LOCAL_RENTALIX_TSAUTO:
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

        // Types not listed above fall back to serial name and baud, but only if the type reports
        // needing a parameter; otherwise the parameter is cleared to "".
        default:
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
     * Maps a menu type to its tab radio button; a null type is ignored. The device menu uses the
     * TPS radio in device mode and the Device radio otherwise, matching the visibility set in
     * setCurrentMenu.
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

    int pageIndex = 0;

    private void setMenuPage(int page) {
        mainMenuAdapter.setPage(page);

        // Drag-reordering is attached only on page 1; passing null detaches it on every other
        // page.
        itemTouchHelper.attachToRecyclerView((page == 1) ? menuRecyclerView : null);

        setViewVisibility(R.id.linearLayout_Display, (page == 0) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_SubButton, (page == 0) ? View.VISIBLE : View.GONE);

        // The back and exit buttons are mutually exclusive. Exit is shown only on page 0 at the
        // top level, that is with no parent menu.
        setViewVisibility(R.id.button_MenuBack, (page == 0 && AppContext.parentMenu == null) ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.button_Exit, (page == 0 && AppContext.parentMenu == null) ? View.VISIBLE : View.GONE);

        // The project name is hidden on any page but 0, for the location server app, and for the
        // listed app id when unlocked. The same app-id rule is applied in initSplashScreen.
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
     * The limit date is shown only after the project password is verified. A verified password
     * without a date limit shows the limit-device error instead, and cancel does nothing.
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
        // splashSuccessful is set before services start, so repeated calls return here. Services
        // and the shared connect manager are therefore created once per activity.
        if (this.splashSuccessful)
            return;

        // An invalid license ends the process before any SDK, service or layout setup.
        if (!com.melvilor.software.SoftwareSettings.getInstance().isLicenseValid()) {
            // 退出程序
            System.exit(0);
            this.finish();
            return;
        }

        SdkServiceApi.requestPermissionsAndInit();
        DataSourceGlobalUtil.setShowSDKNetworkInfo(false);

        this.splashSuccessful = true;

        initServices();
        // connectManager is a static shared with other activities. It is created only when absent
        // and is attached and registered only if the service is enabled.
        if (CommonBaseActivity.connectManager == null) {
            CommonBaseActivity.connectManager = new ConnectManager();

            if (isServiceEnabled()) {
                CommonBaseActivity.connectManager.attach(this);
                CommonBaseActivity.connectManager.register(this);
            }
        }

        setContentView(R.layout.activity_main_navigation);
        setViewVisibility(R.id.linearLayout_Splash, View.VISIBLE);
        if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
            setViewVisibility(R.id.app_logo, View.VISIBLE);
        }

        CommandSender.getInstance().setAutoReport(true); // 设置自动输出模式

        setViewVisibility(R.id.linearLayout_ProjectName, (AppContext.getAppId() != AppId.APP_ID_LOCATION_SERVER && !(AppContext.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppContext.getAppId().isUnlocked())) ? View.VISIBLE : View.GONE);

        // 启动UI
        SplashInfo splashInfo = NetworkManager.getInstance().getSplashInfo();

        // When the network gives no splash info, a local fallback is built for each app id. Only
        // the cloud-map branch can end with null, which skips the splash timer setup below.
        if (splashInfo == null) {
            if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP && new File(SplashSettings.getInstance().getSplashPath()).exists()) {
                splashInfo = new SplashInfo();
                try {
                    splashInfo.bitmap = BitmapFactory.decodeStream(new FileInputStream(SplashSettings.getInstance().getSplashPath()));

                    // The duration is stored in milliseconds and converted to whole seconds.
                    // Values outside 2..30 become 2, so 45000 ms gives 45 and then 2, and 1500 ms
                    // gives 1 and then 2.
                    splashInfo.duration = SplashSettings.getInstance().getSplashDurationMs() / 1000;
                    if (splashInfo.duration < 2 || splashInfo.duration > 30) {
                        splashInfo.duration = 2;
                    }
                } catch (Exception e) {
                }

                // A missing or undecodable image discards the fallback entirely rather than
                // showing an empty splash.
                if (splashInfo.bitmap == null) {
                    splashInfo = null;
                }
            } else if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                splashInfo = new SplashInfo();
                splashInfo.duration = 5;
                // 读取图片
                try {
                    // A failed read leaves the bitmap null; the timer is then hidden below, but
                    // the 5-second duration is still used.
                    splashInfo.bitmap = BitmapFactory.decodeStream(new FileInputStream(FileUtils2.getAppDirectory() + "/app_splash.png"));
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
            this.connectMode = splashInfo.duration;

            CustomTimerView splashTimerView = (CustomTimerView) findViewById(R.id.timerView);
            splashTimerView.setVisibility(View.VISIBLE);
            // The maximum value must follow the duration so the timer counts down the same seconds
            // the splash waits.
            splashTimerView.setMode(3);
            splashTimerView.setMaxValue(connectMode);

            splashImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An image with no link does not skip the splash; only a non-empty URL opens
                    // the page and ends the countdown.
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

                    // -1 is set before message 15 is sent, so the handler sees the splash as
                    // skipped.
                    connectMode = -1;
                    handler.sendEmptyMessage(15);
                }
            });

            if (null != splashInfo.bitmap) {
                // For APP_ID_SURVEY_CUSTOMIZE_B the timer has no click listener, so its splash
                // cannot be skipped from the timer.
                if (AppContext.getAppId() != AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                    splashTimerView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            connectMode = -1;
                            handler.sendEmptyMessage(15);
                        }
                    });
                }
            } else {
                // Without an image there is nothing to skip, so the timer is hidden while
                // connectMode still holds the duration.
                splashTimerView.setVisibility(View.GONE);
            }
        }

        // Message 0 is posted from a worker thread once setup has finished; this method itself
        // never blocks on it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Requires the layout, the menu controller and a current menu type; if any is missing the hint
     * is left unchanged. The about entry is marked or cleared together with the text highlight.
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

    private void refreshMenuGrid(MainMenuType menuType) {
        if (mainMenuAdapter == null) {
            return;
        }

        // Unlocked or piling builds, and the simple grid style, always show the flat
        // MENU_TYPE_NULL menu and hide the tab bar. Only the tabbed style uses menuType, and there
        // the bar is hidden when the built menu is empty.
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

        // A fresh click listener is installed on every rebuild because buildMenu may return a new
        // adapter.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
            menuRecyclerView.setAdapter(menuAdapter);
            menuAdapter.setOnMenuClickListener(new CustomMenuGridAdapter.OnMenuClickListener() {
                @Override
                public void onMenuClick(MainMenuType menuType) {
                    // The controller gets first refusal on a click; a consumed click skips both
                    // the "more" page and submenu switching.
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
     * The empty text and connect layout are reset first, so every branch below starts from the
     * same state.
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

        // The aim button appears only in device mode with a ready TPS link and a current device;
        // otherwise the right image is cleared.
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

            // In device mode the location is zeroed and the Beidou label hidden.
            DataCenter.setLocation(0.0, 0.0);
            setViewVisibility(R.id.textView_Beidou, View.GONE);

            // A visible custom command view hides the title. Otherwise the cloud-map app replaces
            // the title with the connect layout until the link succeeds.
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

            // reconnect is called on every title refresh outside device mode.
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
     * A null type is ignored. The recycler view is looked up again on each call, and the previous
     * tab is unchecked before the new one is checked so only one stays checked.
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

        // Exactly one of the TPS and Device tabs is visible, chosen by device mode.
        setViewVisibility(R.id.radioButton_TPS, AppContext.isDeviceMode() ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.radioButton_Device, AppContext.isDeviceMode() ? View.GONE : View.VISIBLE);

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
}
