package com.melvilor.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.south.survx.R;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.connect.ConnectManager;
import com.melvilor.software.setting.KeySettings;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.function.KeyFunction;

/**
 * Base of the app's screens. It applies orientation, full-screen and keep-screen-on, keeps
 * AppContext.currentActivity on the screen in front, and offers the view helpers the screens use
 * (by view id).
 */
public class CommonBaseActivity extends FragmentActivity implements ConnectManager.ConnectionListener {

  /** Hands receivers found by NFC or Bluetooth pairing to the screen in front; made by the main screen. */
  public static ConnectManager connectManager = null;

  /** The screen that was created last (the main screen keeps it while it lives). */
  public static CommonBaseActivity instance = null;

  /** True while the screen in front is paused (the app is going to the background). */
  public static boolean isPaused = false;

  /** The background service started when the app left the foreground, or null. */
  public static Intent serviceIntent = null;

  /** The background service keeps the process while an instrument link is open (or opening). */
  public static boolean shouldRunService() {
    return CommandSender.getInstance().isSending();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppContext.currentActivity = this;
    instance = this;

    setRequestedOrientation(SoftwareSettings.getInstance().getOrientation());
    if (SoftwareSettings.getInstance().isFullScreen()) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    super.onCreate(savedInstanceState);

    // 保持屏幕常亮
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // The connect manager is shared and may be null; found receivers go to the screen in front.
    if (connectManager != null) {
      connectManager.attach(this);
    }
  }

  @Override
  protected void onResume() {
    isPaused = false;
    super.onResume();
    AppContext.currentActivity = this;
    AppContext.setForeground(true);
    AlertDialogBuilder.registerActivity(this);
    if (connectManager != null) {
      connectManager.attach(this);
    }
  }

  @Override
  protected void onPause() {
    isPaused = true;
    AppContext.setForeground(false);
    setViewVisibility(R.id.inputViewCustom, View.GONE);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }

  /** The key set to point survey was pressed: true when the screen recorded (the key is used). */
  protected boolean onRecordKey() {
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (KeySettings.getInstance().getFunction(keyCode) == KeyFunction.FUNCTION_TYPE_KEY_POINT_SURVEY && onRecordKey()) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void applyDisplaySettings() {
    setRequestedOrientation(SoftwareSettings.getInstance().getOrientation());
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T findView(int resId) {
    return (T) findViewById(resId);
  }

  protected void setViewVisibility(int resId, int visibility) {
    View view = findViewById(resId);
    if (view != null) view.setVisibility(visibility);
  }

  /** A missing view counts as GONE. */
  protected int getViewVisibility(int resId) {
    View view = findViewById(resId);
    return view == null ? View.GONE : view.getVisibility();
  }

  protected void setViewEnabled(int resId, boolean enabled) {
    View view = findViewById(resId);
    if (view != null) view.setEnabled(enabled);
  }

  /** Sets a text view's text; an edit field gets the cursor at the end and its edit flag cleared. */
  protected void setViewText(int resId, String text) {
    View view = findViewById(resId);
    if (!(view instanceof TextView)) return;
    if (text == null) text = "";
    ((TextView) view).setText(text);
    if (view instanceof EditText) {
      ((EditText) view).setSelection(text.length());
    }
    if (view instanceof CustomEditText) {
      ((CustomEditText) view).setModified(false);
    }
  }

  /** A missing view gives an empty string. */
  protected String getViewText(int resId) {
    View view = findViewById(resId);
    if (view instanceof TextView) {
      return ((TextView) view).getText().toString();
    }
    return "";
  }

  protected String getTextViewValue(int resId) {
    return getViewText(resId);
  }

  protected void setTextViewValue(int resId, String text) {
    setViewText(resId, text);
  }

  protected int getViewIntValue(int resId) {
    return NumberParser.parseInt(getViewText(resId));
  }

  protected void setButtonText(int resId, String text) {
    setViewText(resId, text);
  }

  protected void setTitleText(String text) {
    setViewText(R.id.custom_title_text_title, text);
  }

  protected void setClickListener(int resId, View.OnClickListener listener) {
    View view = findViewById(resId);
    if (view != null) view.setOnClickListener(listener);
  }

  protected void setViewClickListener(int resId, View.OnClickListener listener) {
    setClickListener(resId, listener);
  }

  protected void bindClickListener(int resId, View.OnClickListener listener) {
    setClickListener(resId, listener);
  }

  protected void setCheckedState(int resId, Boolean checked) {
    View view = findViewById(resId);
    if (view instanceof CompoundButton) {
      ((CompoundButton) view).setChecked(checked != null && checked);
    }
  }

  /** FALSE when the view is missing or cannot be checked. */
  protected Boolean getCheckedState(int resId) {
    View view = findViewById(resId);
    if (view instanceof CompoundButton) {
      return ((CompoundButton) view).isChecked();
    }
    return Boolean.FALSE;
  }

  protected void setViewChecked(int resId, boolean checked) {
    setCheckedState(resId, checked);
  }

  protected boolean isViewChecked(int resId) {
    return getCheckedState(resId);
  }

  /** Binds an input field to the app's keyboard panel. */
  protected void bindCustomInputView(int resId, CustomInputView inputView) {
    View view = findViewById(resId);
    if (view instanceof CustomEditText) {
      ((CustomEditText) view).setInputView(inputView);
    } else if (view instanceof EditText && inputView != null) {
      inputView.bind((EditText) view);
    }
  }

  protected void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  protected void showToast(int resId) {
    showToast(getString(resId));
  }

  protected void showMessage(String message) {
    showToast(message);
  }

  protected void showMessage(int resId) {
    showToast(getString(resId));
  }

  protected void showMessageById(int resId) {
    showToast(getString(resId));
  }

  /** Shows or hides the screen's progress bar (view linearLayout_Progress). */
  protected void showProgress(boolean show) {
    setViewVisibility(R.id.linearLayout_Progress, show ? View.VISIBLE : View.GONE);
  }

  /** Shows or hides the screen's waiting panel (view waittingLayout). */
  protected void showWaiting(boolean show) {
    setViewVisibility(R.id.waittingLayout, show ? View.VISIBLE : View.GONE);
  }

  // The screens call the same helpers under other names (kept so each screen reads as written).

  protected void setEditTextValue(int resId, String text) {
    setViewText(resId, text);
  }

  protected void setEditText(int resId, String text) {
    setViewText(resId, text);
  }

  protected void setTextValue(int resId, String text) {
    setViewText(resId, text);
  }

  protected void setEditTextInt(int resId, int value) {
    setViewText(resId, Integer.toString(value));
  }

  protected String getEditTextValue(int resId) {
    return getViewText(resId);
  }

  protected String getEditTextString(int resId) {
    return getViewText(resId);
  }

  protected String getEditTextContent(int resId) {
    return getViewText(resId);
  }

  protected String getInputText(int resId) {
    return getViewText(resId);
  }

  protected int getEditTextInt(int resId) {
    return getViewIntValue(resId);
  }

  protected boolean isEditTextEmpty(int resId) {
    return getViewText(resId).trim().isEmpty();
  }

  /** 0 when the field holds a value, 1 when it is empty (or missing). */
  protected int getInputStatus(int resId) {
    return isEditTextEmpty(resId) ? 1 : 0;
  }

  /** An input field that can or cannot be changed. */
  protected void setEditable(int resId, boolean editable) {
    setViewEnabled(resId, editable);
  }

  protected void setChecked(int resId, boolean checked) {
    setViewChecked(resId, checked);
  }

  protected void setCheckedValue(int resId, boolean checked) {
    setViewChecked(resId, checked);
  }

  protected boolean isChecked(int resId) {
    return isViewChecked(resId);
  }

  protected boolean isCheckButtonChecked(int resId) {
    return isViewChecked(resId);
  }

  protected void setCustomInputView(int resId, CustomInputView inputView) {
    bindCustomInputView(resId, inputView);
  }

  protected void attachInputView(int resId, CustomInputView inputView) {
    bindCustomInputView(resId, inputView);
  }

  protected void showToastResource(int resId) {
    showToast(resId);
  }

  protected void showToastMessage(int resId) {
    showToast(resId);
  }

  protected void showToastText(String message) {
    showToast(message);
  }

  protected void setWaiting(boolean show) {
    showWaiting(show);
  }

  protected void showWaitingDialog(boolean show) {
    showWaiting(show);
  }

  protected void setProgressVisible(boolean show) {
    showProgress(show);
  }
}
