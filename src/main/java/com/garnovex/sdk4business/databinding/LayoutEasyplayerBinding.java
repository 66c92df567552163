/*
 * Binds layout_easyplayer, a RelativeLayout with a TextureView and a TextView, to typed fields.
 * inflate produces the tree and passes it to bind, which finds both views by id and returns the
 * binding, or throws NullPointerException naming the first missing id.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class LayoutEasyplayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under R.id.surface_view and typed as TextureView, so the view with that id in this
   * layout must be a TextureView or a subclass. LayoutArframeBinding uses the same id for a
   * SurfaceView; that works because each binding searches only its own inflated tree.
   */
  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final TextView textTip1;

  private LayoutEasyplayerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextureView surfaceView, @NonNull TextView textTip1) {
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
  public static LayoutEasyplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEasyplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_easyplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEasyplayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.surface_view;
      TextureView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.textTip1;
      TextView textTip1 = rootView.findViewById(id);
      if (textTip1 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and both child references are non-null by this
      // point.
      return new LayoutEasyplayerBinding((RelativeLayout) rootView, surfaceView, textTip1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
