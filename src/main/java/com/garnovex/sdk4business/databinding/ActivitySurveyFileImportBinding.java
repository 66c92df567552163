/*
 * Binds activity_survey_file_import, whose binding exposes only its ConstraintLayout root, so
 * inflate and bind do no child lookups.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class ActivitySurveyFileImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySurveyFileImportBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyFileImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyFileImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_survey_file_import, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyFileImportBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, and casting null would succeed, producing a binding
    // whose getRoot returns null. This check rejects null up front instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new ActivitySurveyFileImportBinding((ConstraintLayout) rootView);
  }
}
