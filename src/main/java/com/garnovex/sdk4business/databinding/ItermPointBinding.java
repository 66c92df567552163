/*
 * Binds a row layout with a LinearLayout root to four TextViews. The inflate overloads create the
 * tree and pass it to bind. bind checks the four ids in order and returns a holder only when all
 * of them resolve; the first missing one is named in a NullPointerException.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class ItermPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mtvE;

  @NonNull
  public final TextView mtvH;

  @NonNull
  public final TextView mtvN;

  @NonNull
  public final TextView mtvName;

  /**
   * Private, so every instance passes through the checks in bind first.
   */
  private ItermPointBinding(@NonNull LinearLayout rootView, @NonNull TextView mtvE,
      @NonNull TextView mtvH, @NonNull TextView mtvN, @NonNull TextView mtvName) {
    this.rootView = rootView;
    this.mtvE = mtvE;
    this.mtvH = mtvH;
    this.mtvN = mtvN;
    this.mtvName = mtvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItermPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItermPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, shapes the root's layout params, and addView attaches the root only if
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.iterm_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItermPointBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Example: with mtvN missing, mtvE and mtvH are found, the break leaves id at R.id.mtvN, and
    // mtvName is never searched.
    missingId: {
      id = R.id.mtvE;
      TextView mtvE = rootView.findViewById(id);
      if (mtvE == null) {
        break missingId;
      }

      id = R.id.mtvH;
      TextView mtvH = rootView.findViewById(id);
      if (mtvH == null) {
        break missingId;
      }

      id = R.id.mtvN;
      TextView mtvN = rootView.findViewById(id);
      if (mtvN == null) {
        break missingId;
      }

      id = R.id.mtvName;
      TextView mtvName = rootView.findViewById(id);
      if (mtvName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new ItermPointBinding((LinearLayout) rootView, mtvE, mtvH, mtvN, mtvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
