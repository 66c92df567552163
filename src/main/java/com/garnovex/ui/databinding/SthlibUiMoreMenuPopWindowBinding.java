/*
 * Wraps the pop-up menu layout, whose root LinearLayout is also exposed as container, so rootView
 * and container refer to the same view object.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class SthlibUiMoreMenuPopWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private SthlibUiMoreMenuPopWindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiMoreMenuPopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiMoreMenuPopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.sthlib_ui_more_menu_pop_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiMoreMenuPopWindowBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a binding with a null root and container
    // would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id is done here: a root that is not a LinearLayout throws ClassCastException at
    // this cast.
    LinearLayout container = (LinearLayout) rootView;

    return new SthlibUiMoreMenuPopWindowBinding((LinearLayout) rootView, container);
  }
}
