package com.melvilor.splash;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.devecent.zx_bluetooth.ZxBluetoothManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.qx.wz.device.QxDeviceManager;
import com.south.survx.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.LanguageType;
import com.melvilor.base.MenuParameter;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.cloud.DownloadShareDataActivity;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandTypeConfig;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.connect.ConnectManager;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.location.QxwzLocation;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.device.tps.command.FormatType;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.network.UpdateChecker;
import com.melvilor.software.AboutProgramActivity;
import com.melvilor.software.CompanyInfo;
import com.melvilor.software.CustomerServiceCenterActivity;
import com.melvilor.software.SoftwareVideoActivity;
import com.melvilor.software.UserFeedbackActivity;
import com.melvilor.software.config.ConnectState;
import com.melvilor.software.config.LocalConnectState;
import com.melvilor.software.config.SlamConnectState;
import com.melvilor.software.config.SoftwareSettings;
import com.melvilor.software.config.TpsConnectState;
import com.melvilor.software.setting.NewVersionWarningActivity;
import com.melvilor.software.setting.SettingSoftwareActivity;
import com.melvilor.software.setting.SoftwareSettingManager;
import com.melvilor.survey.WorkMode;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.function.KeyFunction;
import com.melvilor.tools.ScanResultHandler;

import com.melvilor.device.datalink.DeviceConfig;
import app.device.event.ResultEvent;
import app.device.link.ConnectionListener;
import app.device.link.LinkManager;
import app.device.survey.SurveyManager;

//主菜单
public class MainNavigationActivity extends CommonEventBaseActivity
    implements View.OnTouchListener,
        GestureDetector.OnGestureListener,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

  private RecyclerView menuRecyclerView = null;
  private CustomMenuGridAdapter menuAdapter = null;
  private MenuController mainMenuAdapter = null;
  private MainMenuType currentMenuType = null;

  private GestureDetector gestureDetector = null;

  private CustomFunctionReceiver functionReceiver = null;
  private BroadcastReceiver connectReceiver = null;
  private BroadcastReceiver broadcastReceiver = null;

  private QxwzLocation qxwzLocation = null;

  private int permissionRequestCode = 100 + 1;

  private MessageDialog pendingDialog = null;
  private MessageDialog confirmDialog = null;

  int clickCount = 0;
  long lastClickTime = 0L;
  private boolean initialized = false;
  private boolean started = false;

  private void showExitDialog() {
    LayoutInflater layoutInflater = this.getLayoutInflater();

    LinearLayout layout =
        (LinearLayout) layoutInflater.inflate(R.layout.layout_custom_exit_dialog, null);
    // If the dialog layout cannot be inflated, the app shuts down without asking.
    if (null == layout) {
      shutdownApp();

      return;
    }

    final CheckBox powerOffCheckBox = (CheckBox) layout.findViewById(R.id.checkBox_RtkPowerOff);

    // The power-off option applies only when no caller app launched this one. When a caller app is
    // set, the prompt names that app instead.
    if (null == AppContext.callerApp) {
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
        // This app id always starts with power-off checked; other ids start from the saved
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
            // Analytics data is saved before the process is shut down.
            MobclickAgent.onKillProcess(getApplication());

            // 退出APP
            if (View.VISIBLE == powerOffCheckBox.getVisibility()) {
              boolean bPowerOffChecked = powerOffCheckBox.isChecked();
              // The setting is saved only when the user changed it, followed by a 100 ms pause.
              if (bPowerOffChecked != SoftwareSettings.getInstance().isPowerOffOnExit()) {
                SoftwareSettings.getInstance().setPowerOffOnExit(bPowerOffChecked);
                SoftwareSettings.getInstance().save();

                try {
                  Thread.sleep(100);
                } catch (InterruptedException e1) {
                  e1.printStackTrace();
                }
              }

              // The power-off command depends on the device type: TPS (which also drops the link),
              // QXWZ command type, or the regular command sender. The 500 ms pause that follows
              // gives the command time to be sent before shutdownApp.
              if (bPowerOffChecked) {
                if (AppContext.isTpsMode()) {
                  FormatType.getInstance().powerOff(TpsCommandBase.getInstance().getDevice());
                  // getInstance is checked for null before disconnecting.
                  if (null != LinkManager.getInstance()) {
                    LinkManager.getInstance().disconnect();
                  }
                } else if (CommandTypeConfig.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ) {
                  // 千寻设备发送关机指令
                  QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxDevPwrOff(0);
                } else {
                  CommandSender.getInstance().powerOff(CommandManager.getInstance().getDevice());
                }

                try {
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
   * Returns false at the first permission not granted. The three Bluetooth permissions exist only
   * from Android 12 (API 31), so they are checked only there.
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
   * Device types without their own state fall back to the general ConnectState.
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 10000 is passed straight to the handler and returns before super.onActivityResult
    // and every other branch.
    if (requestCode == 10000) {
      handler.sendEmptyMessage(10000);
      return;
    }

    if (requestCode == MainMenuType.MENU_TYPE_TPS_DEVICE_FACTORY_SETTING.getCode()) {
      // With null data the factory request is not consumed and falls through to the remaining
      // checks; a missing "LevelValue" is sent as level 0.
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

                // Auto-connect is switched off before the disconnect. The link is then reopened
                // through DeviceConnectActivity, whose result returns under
                // MENU_TYPE_DEVICE_COMMUNICATION and leads on to the rover settings.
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

    // With null data this branch does nothing and falls through to super and the checks below.
    if (requestCode == MainMenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode()) {
      if (data != null) {
        final Intent intent = new Intent(this, RoverModeSettingActivity.class);
        intent.putExtra("DeviceParameter", data.getStringExtra("DeviceParameter"));
        startActivity(intent);

        return;
      }
    }

    // Reached only by request codes not consumed above; the branches below run after the base
    // class has seen the result.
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

      SurveyManager.getInstance().setWorkMode(WorkMode.WORK_MODE_NULL);

      MenuParameter parameter = SoftwareSettings.getInstance().getMenuParameter();
      // The grid is rebuilt only when the menu style changed. AppContext orientation 2 matches
      // Configuration.ORIENTATION_LANDSCAPE and selects the landscape column count; anything else
      // uses portrait.
      if (null != menuAdapter && menuAdapter.getMenuStyle() != parameter.getMenuStyle()) {
        if (2 == AppContext.getOrientation()) {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getLandscapeColumns()));
        }
        else {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getPortraitColumns()));
        }

        setCurrentMenu(currentMenuType);
      }

      // After the settings screen closes, auto output is started or stopped to match the saved
      // setting.
      if (SoftwareSettings.getInstance().isAutoOutputEnabled()) {
        CommandSender.getInstance().startAutoOutput();
      } else {
        CommandSender.getInstance().stopAutoOutput();
      }

      return;
    } else if (CloudFunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode() == requestCode) {
      MenuParameter parameter = SoftwareSettings.getInstance().getMenuParameter();

      if (null != menuAdapter && menuAdapter.getMenuStyle() != parameter.getMenuStyle()) {
        if (2 == AppContext.getOrientation()) {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getLandscapeColumns()));
        }
        else {
          menuRecyclerView.setLayoutManager(new GridLayoutManager(this, parameter.getPortraitColumns()));
        }

        setCurrentMenu(currentMenuType);
        // In this branch the new-version hint is refreshed only when the menu style changed.
        updateNewVersionHint(UpdateChecker.hasNewVersion());
      }

      return;
    } else if (MainMenuType.MENU_TYPE_CUSTOM_FUNCTION.getCode() == requestCode) {
      setCurrentMenu(currentMenuType);
      return;
    }

    // 二维码扫描结果
    IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    // parseActivityResult returns null for request codes that are not the scanner's, and
    // getContents is null when the scan was cancelled; both cases are ignored.
    if (null != intentResult) {
      String strPath = intentResult.getContents();

      if (null != strPath) {
        // indexOf returning 0 means the text starts with "download|"; all other scan text goes to
        // ScanResultHandler.
        if (0 == strPath.indexOf("download|")) {
          // 扫码结果为下载指令
          openDownloadProject(strPath);
        } else {
          ScanResultHandler.getInstance().handle(strPath);
        }
      }
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // A radio change fires for both the button losing and the button gaining the check; only the
    // newly checked one switches the menu.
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

      // The TPS tab opens the same device menu as the Device tab.
      case R.id.radioButton_TPS:
        nextMenuType = MainMenuType.MENU_TYPE_MAIN_DEVICE;
        break;

      // An unknown button id passes a null menu type to setCurrentMenu.
      default:
        break;
    }

    setCurrentMenu(nextMenuType);
  }

  @Override
  public void onClick(View view) {
    if (view == null) {
      return;
    }

    switch (view.getId()) {
      case R.id.button_MenuBack:
        // Back goes up one menu page while there is a parent page; at the top level it offers to
        // exit instead.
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
        // The visibility of shortcut 2 decides whether the three shortcuts open or close together.
        // Shortcut 1 opens only while the command link is connected.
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

            // Company details, video, share and the hidden feedback and version items apply only
            // to this app id; other ids open the edge menu unchanged.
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
        startActivityForResult(
            new Intent(this, SettingSoftwareActivity.class),
            MainMenuType.MENU_TYPE_SOFTWARE_SETTING.getCode());
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
        break;

      case R.id.linearLayout_Share:
        setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);

        // The edge menu closes for every app id, but only this one sends the share intent.
        if (AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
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

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The layout is inflated again for the new configuration. The splash is hidden so it does not
    // reappear, and the menu views are rebuilt before the column count is chosen from the new
    // orientation.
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
    // The page is read back from mainMenuAdapter after setCurrentMenu and applied again.
    setMenuPage(mainMenuAdapter.getCurrentPage());

    refreshTitleBar();
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.O)
  public void onCreate(Bundle savedInstanceState) {
    // The shared connectManager is created before super.onCreate, so it already exists while the
    // base class initialises. It is created only when the required permissions are already granted
    // and this activity is the task root, so a second launch never replaces it.
    if (checkRequiredPermissions() && isTaskRoot()) {
      CommonBaseActivity.connectManager = new ConnectManager();
    }

    super.onCreate(savedInstanceState);

    // Runs after super.onCreate; a copy that is not the task root closes at once.
    if (!this.isTaskRoot()) {
      this.finish();
      return;
    }

    if (isSecondaryUserProcess()) {
      this.finish();
      return;
    }

    AppContext.callerApp = getIntent().getStringExtra("app");
    // The language extra defaults to -1 when the launching intent carries none.
    AppContext.language = LanguageType.fromValue(getIntent().getIntExtra("language", -1));

    // The splash screen starts only once checkPermissions returns true.
    if (checkPermissions()) {
      initSplashScreen();
    }
  }

  @Override
  protected void onDestroy() {
    if (null != functionReceiver) {
      // The field is cleared so a repeated destroy does not unregister the receiver twice.
      unregisterReceiver(functionReceiver);
      functionReceiver = null;
    }

    SoftwareSettingManager.getInstance().release();

    ZxBluetoothManager.getInstance().release();
    if (null != CommonBaseActivity.connectManager) {
      CommonBaseActivity.connectManager.release();
      // connectManager is static and shared, so it is released and cleared together with this root
      // activity.
      CommonBaseActivity.connectManager = null;
    }

    if (qxwzLocation != null) {
      QxDeviceManager.getInstance().unregister(qxwzLocation);
    }

    super.onDestroy();
  }

  /**
   * A ResultEvent becomes handler message 7 carrying the event's "success" flag; null events are
   * dropped.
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
}
