/*
 * Typed access to the file-open layout: a LinearLayout root, cancel and confirm buttons, a
 * file-name edit bar, a FileSelectView, a file-type Spinner and a title bar. inflate creates the
 * views detached, attaches them to parent on request, and passes the root to bind. bind looks up
 * six ids in order and throws a NullPointerException for the first one missing. The root itself
 * fills both rootView and layoutProgramManagerMainView.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.FileSelectView;
import com.garnovex.ui.widget.SettingItemEditTextBar;

public final class SthlibAppActivityFileOpenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final SettingItemEditTextBar edtFileNameView;

  @NonNull
  public final FileSelectView fileSelectView;

  /**
   * Refers to the root, not a child: bind casts the root view into it without any lookup.
   */
  @NonNull
  public final LinearLayout layoutProgramManagerMainView;

  @NonNull
  public final Spinner spinnerFileType;

  @NonNull
  public final CustomTitleBar titleBar;

  private SthlibAppActivityFileOpenBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnSure,
      @NonNull SettingItemEditTextBar edtFileNameView, @NonNull FileSelectView fileSelectView,
      @NonNull LinearLayout layoutProgramManagerMainView, @NonNull Spinner spinnerFileType,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.edtFileNameView = edtFileNameView;
    this.fileSelectView = fileSelectView;
    this.layoutProgramManagerMainView = layoutProgramManagerMainView;
    this.spinnerFileType = spinnerFileType;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityFileOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityFileOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root rather than parent; with attachToParent
    // true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.sthlib_app_activity_file_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityFileOpenBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // Order matters for the message. With both btnSure and spinnerFileType missing, the break at
    // btnSure reports that id and the spinner is never checked.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.edtFileNameView;
      SettingItemEditTextBar edtFileNameView = rootView.findViewById(id);
      if (edtFileNameView == null) {
        break missingId;
      }

      id = R.id.fileSelectView;
      FileSelectView fileSelectView = rootView.findViewById(id);
      if (fileSelectView == null) {
        break missingId;
      }

      // This cast runs before spinnerFileType and titleBar are checked, so a root that is not a
      // LinearLayout fails with ClassCastException even if later views are also missing. id is not
      // changed here.
      LinearLayout layoutProgramManagerMainView = (LinearLayout) rootView;

      id = R.id.spinnerFileType;
      Spinner spinnerFileType = rootView.findViewById(id);
      if (spinnerFileType == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The first argument and layoutProgramManagerMainView are the same root object.
      return new SthlibAppActivityFileOpenBinding((LinearLayout) rootView, btnCancel, btnSure,
          edtFileNameView, fileSelectView, layoutProgramManagerMainView, spinnerFileType, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
