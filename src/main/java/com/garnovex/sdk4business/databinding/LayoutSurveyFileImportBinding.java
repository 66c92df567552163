/*
 * Binds the layout_survey_file_import layout, whose LinearLayout root holds a title bar, a file
 * selector, a file-type spinner and a second LinearLayout. Both inflate overloads build the tree
 * and hand it to bind. bind resolves fileSelectView, layoutFileType, spinnerFileType and titleBar
 * in that order and throws NullPointerException for the first one missing. A successful bind
 * yields an instance whose four fields and root are all non-null.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.FileSelectView;

public final class LayoutSurveyFileImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FileSelectView fileSelectView;

  @NonNull
  public final LinearLayout layoutFileType;

  @NonNull
  public final Spinner spinnerFileType;

  @NonNull
  public final CustomTitleBar titleBar;

  private LayoutSurveyFileImportBinding(@NonNull LinearLayout rootView,
      @NonNull FileSelectView fileSelectView, @NonNull LinearLayout layoutFileType,
      @NonNull Spinner spinnerFileType, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.fileSelectView = fileSelectView;
    this.layoutFileType = layoutFileType;
    this.spinnerFileType = spinnerFileType;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSurveyFileImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without container layout params and left detached,
    // so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurveyFileImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, parent.addView appends the
    // root as the last child, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_survey_file_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSurveyFileImportBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.fileSelectView;
      FileSelectView fileSelectView = rootView.findViewById(id);
      if (fileSelectView == null) {
        break missingId;
      }

      id = R.id.layoutFileType;
      LinearLayout layoutFileType = rootView.findViewById(id);
      if (layoutFileType == null) {
        break missingId;
      }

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

      // Both the root and layoutFileType are LinearLayouts, but only the root is cast. A root of
      // another class throws ClassCastException here even when all four children were found.
      return new LayoutSurveyFileImportBinding((LinearLayout) rootView, fileSelectView,
          layoutFileType, spinnerFileType, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
