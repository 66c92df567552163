/*
 * Binds the edit-more menu test layout, whose LinearLayout root holds a single MenuEditMoreView.
 * inflate and bind work as in the other bindings: the child is looked up by id, and its absence
 * raises an exception naming that id.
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
import com.garnovex.ui.drawer.view.MenuEditMoreView;

/**
 * Binding for the edit-more menu test screen, which holds only the menu view.
 */
public final class SthlibUiLayoutTestMenuMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so the view can be used directly, but the binding always points to the
   * instance found in bind.
   */
  @NonNull
  public final MenuEditMoreView moreView;

  private SthlibUiLayoutTestMenuMoreBinding(@NonNull LinearLayout rootView, @NonNull MenuEditMoreView moreView) {
    this.rootView = rootView;
    this.moreView = moreView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiLayoutTestMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiLayoutTestMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_ui_layout_test_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiLayoutTestMenuMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, the only id this block can report as missing is R.id.moreView.
      id = R.id.moreView;
      MenuEditMoreView moreView = rootView.findViewById(id);
      if (moreView == null) {
        break missingId;
      }

      return new SthlibUiLayoutTestMenuMoreBinding((LinearLayout) rootView, moreView);
    }
    // The message carries the resource name rather than the raw int, so the missing view can be
    // found in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
