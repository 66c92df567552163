/*
 * Binds a layout whose RelativeLayout root holds a SurfaceView and a TextView. inflate builds the
 * tree, and bind resolves surface_view, then textTip1. It returns the holder or throws with the
 * resource name of the first missing id.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class LayoutArIjkplayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain reference; nothing here registers surface callbacks or touches its
   * SurfaceHolder.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView textTip1;

  private LayoutArIjkplayerBinding(@NonNull RelativeLayout rootView,
      @NonNull SurfaceView surfaceView, @NonNull TextView textTip1) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
    this.textTip1 = textTip1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArIjkplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArIjkplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only. attachToParent true needs a non-null parent
    // for the addView call.
    View root = inflater.inflate(R.layout.layout_ar_ijkplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArIjkplayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // surface_view is checked first, so when both views are missing only it appears in the
    // message.
    missingId: {
      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.textTip1;
      TextView textTip1 = rootView.findViewById(id);
      if (textTip1 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // after both lookups succeed.
      return new LayoutArIjkplayerBinding((RelativeLayout) rootView, surfaceView, textTip1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
