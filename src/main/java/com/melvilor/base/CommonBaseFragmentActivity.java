/*
 * Base FragmentActivity that gives subclasses id-based helpers to read and write values on
 * standard and custom widgets, choosing the accessor by the view's runtime type, and that takes
 * part in device connection handling. Lifecycle hooks apply display and window settings, attach
 * the activity to the connect manager shared through the static fields of CommonBaseActivity, and
 * maintain the shared paused flag. That flag lets onStop start SoftwareService while the app is in
 * the background, and onStart stops it again. onDeviceCommand records a connection target in the
 * ConnectState and CommandSender singletons before opening ConnectWarningActivity. Hardware keys
 * are routed through KeySettings in onKeyDown.
 */
package com.melvilor.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.south.survx.R;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditCodeLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomValueView48;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.connect.ConnectManager;
import com.melvilor.device.connect.ConnectWarningActivity;
import com.melvilor.project.ProjectManager2;
import com.melvilor.software.SoftwareService;
import com.melvilor.software.config.ConnectState;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.software.setting.KeySettings;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.function.KeyFunction;


public class CommonBaseFragmentActivity extends FragmentActivity implements ConnectManager.ConnectionListener {

  /**
   * Returns FALSE both when the id finds no view and when the view is none of the four checkable
   * types, so a wrong id reads as unchecked instead of throwing.
   */
  protected Boolean getCheckedState(int nResID) {
    Boolean value = Boolean.FALSE;
    View view = findViewById(nResID);
    if (view == null) return value;
    if (view instanceof CheckBox) {
      return Boolean.valueOf(((CheckBox) view).isChecked());
    } else if (view instanceof CustomCheckButton) {
      return Boolean.valueOf(((CustomCheckButton) view).isChecked());
    } else if (view instanceof RadioButton) {
      return Boolean.valueOf(((RadioButton) view).isChecked());
    } else if (view instanceof ToggleButton) {
      return Boolean.valueOf(((ToggleButton) view).isChecked());
    }
    return value;
  }

  /**
   * The text comes from getTextValue, so a missing or unsupported view hands an empty string to
   * NumberParser.
   */
  protected double getNumberValue(int nResID) {
    return NumberParser.parseDouble(getTextValue(nResID));
  }

  /**
   * The first matching branch wins, so a widget listed after TextView only reaches its own branch
   * if it is not itself a TextView subclass; unknown or missing views read as "".
   */
  protected String getTextValue(int nResID) {
    View view = findViewById(nResID);
    if (view == null) return "";
    if (view instanceof CustomEditTextLayout) {
      return ((CustomEditTextLayout) view).getText().toString();
    } else if (view instanceof CustomEditTextCodeSpinner) {
      return ((CustomEditTextCodeSpinner) view).getText();
    } else if (view instanceof CustomTextViewLayout) {
      return ((CustomTextViewLayout) view).getText();
    } else if (view instanceof CustomPasswordEditText) {
      return ((CustomPasswordEditText) view).getText().toString();
    } else if (view instanceof CustomAngleEditTextLayout) {
      return ((CustomAngleEditTextLayout) view).getText().toString();
    } else if (view instanceof TextView) {
      return ((TextView) view).getText().toString();
    } else if (view instanceof CustomValueView) {
      return ((CustomValueView) view).getText();
    } else if (view instanceof CustomValueView48) {
      return ((CustomValueView48) view).getText();
    } else if (view instanceof CustomLabelLayout) {
      return ((CustomLabelLayout) view).getText();
    } else if (view instanceof CustomEditCodeLayout) {
      return ((CustomEditCodeLayout) view).getText().toString();
    }
    return "";
  }

  /**
   * Parses the field as a number, then passes it through convertValue of the current project's
   * coordinate system.
   */
  protected double getConvertedValue(int nResID) {
    return ProjectManager2.getInstance().getCoordinateSystem().convertValue(getNumberValue(nResID));
  }

  protected void setClickListener(int nResID, View.OnClickListener listener) {
    View view = findViewById(nResID);
    if (view != null) view.setOnClickListener(listener);
  }

  protected void bindClickListener(int nResID, View.OnClickListener listener) {
    setClickListener(nResID, listener);
  }

  protected String getViewText(int nResID) {
    return getTextValue(nResID);
  }

  protected void setViewText(int nResID, String text) {
    setTextById(nResID, text);
  }

  /**
   * Only the six editable custom widget types accept the input view; any other view, or a missing
   * one, is left untouched.
   */
  protected void bindInputView(int nResID, CustomInputView inputView) {
    View view = findViewById(nResID);
    if (view == null) return;
    if (view instanceof CustomEditText) {
      ((CustomEditText) view).setInputView(inputView);
    } else if (view instanceof CustomEditTextLayout) {
      ((CustomEditTextLayout) view).setInputView(inputView);
    } else if (view instanceof CustomAngleEditTextLayout) {
      ((CustomAngleEditTextLayout) view).setInputView(inputView);
    } else if (view instanceof CustomEditTextCodeSpinner) {
      ((CustomEditTextCodeSpinner) view).setInputView(inputView);
    } else if (view instanceof CustomEditCodeLayout) {
      ((CustomEditCodeLayout) view).setInputView(inputView);
    } else if (view instanceof CustomPasswordEditText) {
      ((CustomPasswordEditText) view).setInputView(inputView);
    }
  }

  protected void applyDisplaySettings() {
    SoftwareSettings.getInstance().getScreenSettings().applyTo(this);
  }

  /**
   * The cast is unchecked, so the id must name a TextView or subclass; a missing view counts as
   * empty.
   */
  protected boolean isEmptyText(int nResID) {
    TextView textView = (TextView) findViewById(nResID);
    if (textView == null) return true;
    return textView.getText().toString().isEmpty();
  }

  protected void showMessageById(int nResId) {
    AppContext.showToast(AppContext.getStringById(nResId), true);
  }

  protected void showMessage(String msg) {
    AppContext.showToast(msg, true);
  }

  protected void setFormattedValue(int nResID, double value, int fractionDigits) {
    setTextById(nResID, StringUtils2.formatDouble(value, fractionDigits, true));
  }

  protected void setViewEnabled(int nResID, boolean enabled) {
    View view = findViewById(nResID);
    if (view != null) view.setEnabled(enabled);
  }

  /**
   * GONE rather than INVISIBLE, so a hidden waiting layout takes no space in the layout.
   */
  protected void setWaitingVisible(boolean visible) {
    setViewVisibility(R.id.waittingLayout, visible ? View.VISIBLE : View.GONE);
  }

  /**
   * For the angle layout, focus goes to its inner input through requestInputFocus rather than to
   * the container.
   */
  protected void requestFocusById(int nResID) {
    View view = findViewById(nResID);
    if (view == null) return;
    if (view instanceof CustomAngleEditTextLayout)
      ((CustomAngleEditTextLayout) view).requestInputFocus();
    else view.requestFocus();
  }

  /**
   * A null text is written as "", and the three custom editable types have their modified flag
   * cleared, so a value set from code is not left marked as modified.
   */
  protected void setTextById(int nResID, String text) {
    View view = findViewById(nResID);
    if (view == null) return;
    if (text == null) text = "";
    if (view instanceof CustomEditText) {
      CustomEditText editText = (CustomEditText) view;
      editText.setText(text);
      editText.setModified(false);
    } else if (view instanceof CustomEditTextCodeSpinner) {
      CustomEditTextCodeSpinner editText = (CustomEditTextCodeSpinner) view;
      editText.setText(text);
      editText.setModified(false);
    } else if (view instanceof CustomEditTextLayout) {
      CustomEditTextLayout editText = (CustomEditTextLayout) view;
      editText.setTextValue(text);
      editText.setModified(false);
    } else if (view instanceof CustomTextView) {
      ((CustomTextView) view).setText(text);
    } else if (view instanceof CustomTextViewLayout) {
      ((CustomTextViewLayout) view).setTextValue(text);
    } else if (view instanceof CustomPasswordEditText) {
      ((CustomPasswordEditText) view).setTextValue(text);
    } else if (view instanceof CustomEditCodeLayout) {
      ((CustomEditCodeLayout) view).setTextValue(text, false);
    } else if (view instanceof EditText) {
      EditText editText = (EditText) view;
      editText.setText(text);
      // Moves the cursor to the end of the new text, e.g. "12.5" gives selection 4.
      editText.setSelection(text.length());
    } else if (view instanceof TextView) {
      ((TextView) view).setText(text);
    } else if (view instanceof CustomValueView) {
      ((CustomValueView) view).setText(text);
    } else if (view instanceof CustomValueView48) {
      ((CustomValueView48) view).setText(text);
    } else if (view instanceof CustomLabelLayout) {
      ((CustomLabelLayout) view).setTextValue(text);
    }
  }

  protected void setTitleText(String text) {
    setTextById(R.id.custom_title_text_title, text);
  }

  /**
   * Fixed four fraction digits, e.g. 1.23456 is formatted with four decimals.
   */
  protected void setDecimalValue(int nResID, double value) {
    setFormattedValue(nResID, value, 4);
  }

  protected void setViewVisibility(int nResID, int visibility) {
    final View view = findViewById(nResID);
    if (view != null) view.setVisibility(visibility);
  }

  @Override
  public void onDeviceCommand(DeviceCommand command, String deviceName, String address) {
    // Only commands that need a connection are handled, and only while no connection warning is
    // already showing.
    if (command.needsConnection() && !ConnectWarningActivity.isWarningShown) {
      // A non-empty command queue means other commands are pending, so the new target is dropped.
      if (DeviceCommandQueue.getInstance().getSize() > 0) {
        return;
      }

      if (CommandSender.getInstance().isSending()) {
        // An ongoing connection to the same address is left alone
        if (CommandSender.getInstance().getConnectState() == app.device.link.ConnectionListener.ConnectState.FAIL || !address.equals(ConnectState.getInstance().getAddress())) {
          // A failed attempt, or one aimed at another address, is cancelled before the new target
          // replaces it.
          CommandSender.getInstance().cancel();
        } else {
          return;
        }
      }

      // ConnectState and CommandSender both get the same command and connection type; the
      // HI_TARGET_V300 command type selects BLUETOOTH_HI_TARGET, every other type plain BLUETOOTH.
      ConnectState.getInstance().setCommand(command);
      if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V300) {
        ConnectState.getInstance().setConnectionType(ConnectionType.BLUETOOTH_HI_TARGET);
      } else {
        ConnectState.getInstance().setConnectionType(ConnectionType.BLUETOOTH);
      }
      ConnectState.getInstance().setDeviceName(deviceName);
      ConnectState.getInstance().setAddress(address);
      // State is set to 0 before reset is called, so both run on the target just stored.
      ConnectState.getInstance().setState(0);
      ConnectState.getInstance().reset();

      CommandSender.getInstance().setCurrentCommand(command);
      if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V300) {
        CommandSender.getInstance().setConnectionType(ConnectionType.BLUETOOTH_HI_TARGET);
      } else {
        CommandSender.getInstance().setConnectionType(ConnectionType.BLUETOOTH);
      }
      // Info is "name|address", e.g. device "rover" with address "addr" gives "rover|addr".
      String info = StringUtils2.format("%s|%s", deviceName, address);
      CommandSender.getInstance().setCommandInfo(info);

      // The intent carries no extras; the warning screen has only the singletons filled in above
      // to work from.
      Intent warning = new Intent(this, ConnectWarningActivity.class);
      startActivity(warning);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    applyDisplaySettings();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The activity is published as current before anything else so helpers using AppContext see it
    // during creation.
    AppContext.currentActivity = this;

    // Orientation, display settings and window flags are set before super.onCreate, ahead of any
    // content being added.
    setRequestedOrientation(SoftwareSettings.getInstance().getOrientation());
    applyDisplaySettings();

    if (SoftwareSettings.getInstance().isFullScreen()) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);

      View decorView = getWindow().getDecorView();
      // Hide both the status bar and the navigation bar
      int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      decorView.setSystemUiVisibility(uiOptions);
    } else {
      // Non-fullscreen mode clears the fullscreen and no-limits flags and shows the system bars
      // again, undoing a previous fullscreen setting.
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      View decorView = getWindow().getDecorView();
      int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
      decorView.setSystemUiVisibility(uiOptions);
    }

    super.onCreate(savedInstanceState);

    // 保持屏幕常亮
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    try {
      // The platform raises a RuntimeException from requestWindowFeature once content has been
      // added; it is ignored so creation continues.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    } catch (RuntimeException ignored) {
    }

    // The connect manager may not exist yet; when it does, this activity becomes its current
    // activity and listener.
    if (CommonBaseActivity.connectManager != null) {
      CommonBaseActivity.connectManager.attachActivity(this);
      CommonBaseActivity.connectManager.registerListener(this);
    }
  }

  /**
   * Empty body without a super call, so the default saving of view and fragment state does not
   * happen.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Mapped functions are checked first: finish, point survey, then any other non-null function
    // passed to GpsStatus2 by its id; each of these consumes the key.
    final KeyFunction keyFunction = KeySettings.getInstance().getFunction(keyCode);
    if (keyFunction == KeyFunction.FUNCTION_FINISH) {
      // 退出当前窗口
      finish();
      return true;
    } else if (keyFunction == KeyFunction.FUNCTION_TYPE_KEY_POINT_SURVEY) {
      // 启动测量功能
      onKeyAction();
      return true;
    } else if (keyFunction != KeyFunction.FUNCTION_TYPE_NULL) {
      GpsStatus2.getInstance().handleFunction(keyFunction.getFunctionId());
      return true;
    } else if (AppContext.isSystemKey(keyCode) && onKeyAction()) {
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (CommonBaseActivity.connectManager != null) {
      // The command last stored by onDeviceCommand is handed to the connect manager together with
      // the new intent.
      final DeviceCommand command = ConnectState.getInstance().getCommand();
      CommonBaseActivity.connectManager.handleNewIntent(this, command, intent);
    }
  }

  @Override
  public void onPause() {

    // Hides the custom input view so it is not left open while paused.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    // Set before super.onPause; onStop reads it to decide whether to start the background service.
    CommonBaseActivity.isPaused = true;

    super.onPause();

    if (CommonBaseActivity.connectManager != null) {
      // Detaches after super.onPause so the manager stops targeting this activity.
      CommonBaseActivity.connectManager.detachActivity(this);
    }
  }

  @Override
  public void onResume() {
    CommonBaseActivity.isPaused = false;

    // Re-attaches only when the manager's current activity is another one.
    if (CommonBaseActivity.connectManager != null && CommonBaseActivity.connectManager.currentActivity() != this) {
      CommonBaseActivity.connectManager.attachActivity(this);
      CommonBaseActivity.connectManager.registerListener(this);
    }

    super.onResume();

    AppContext.currentActivity = this;

    setViewVisibility(R.id.inputViewCustom, View.GONE);

    // Registers this activity with AlertDialogBuilder on every resume.
    AlertDialogBuilder.registerActivity(this);

    if (CommonBaseActivity.connectManager != null) {
      CommonBaseActivity.connectManager.resumeActivity(this);
    }
  }

  @Override
  protected void onStart() {
    // Stops the service a previous onStop started and clears the shared intent so it is stopped
    // only once.
    final Intent serviceIntent = CommonBaseActivity.serviceIntent;
    if (serviceIntent != null) {
      stopService(serviceIntent);
      CommonBaseActivity.serviceIntent = null;
    }
    super.onStart();
  }

  @Override
  protected void onStop() {
    // Starts the service only when the app was paused and shouldRunService agrees; if starting
    // fails the intent is cleared so onStart won't try to stop it.
    if (CommonBaseActivity.isPaused && CommonBaseActivity.shouldRunService()) {
      try {
        CommonBaseActivity.serviceIntent = new Intent(this, SoftwareService.class);
        startService(CommonBaseActivity.serviceIntent);
      } catch (Exception ignored) {
        CommonBaseActivity.serviceIntent = null;
      }
    }
    super.onStop();
  }

  /**
   * Default returns false, so system keys fall through to default handling unless a subclass
   * overrides this.
   */
  protected boolean onKeyAction() {
    return false;
  }
}
