/*
 * Exposes the key, value and unit text views of the simple info bar, a LinearLayout row. A binding
 * comes from inflate, which creates the layout and passes it on, or straight from bind. bind
 * checks all three ids in order and throws on the first one absent, so a returned binding holds
 * every view.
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

/**
 * Binding for the simple key/value/unit info row.
 */
public final class SthlibUiLayoutSimpleInfoBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvUnit;

  private SthlibUiLayoutSimpleInfoBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKey, @NonNull TextView tvValue, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiLayoutSimpleInfoBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so XML layout params on the root are not applied until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiLayoutSimpleInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_ui_layout_simple_info_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiLayoutSimpleInfoBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is key, value, unit; when two are missing, only the first of them in that order
      // is named in the exception.
      id = R.id.tvKey;
      TextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // The root cast requires the layout to keep a LinearLayout at its top.
      return new SthlibUiLayoutSimpleInfoBarBinding((LinearLayout) rootView, tvKey, tvValue, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
