/*
 * Binds a list item layout whose LinearLayout root holds one required TextView, tvContent. inflate
 * creates the view, and bind finds the text view or throws an exception carrying its resource
 * name.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class SthlibUiWebviewLongClickListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  private SthlibUiWebviewLongClickListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiWebviewLongClickListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiWebviewLongClickListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind gets the item's own root; a parent, if given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.sthlib_ui_webview_long_click_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiWebviewLongClickListItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean tvContent is absent, so the exception always
    // names that id.
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException even
      // when tvContent exists.
      return new SthlibUiWebviewLongClickListItemBinding((LinearLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId    ));
  }
}
