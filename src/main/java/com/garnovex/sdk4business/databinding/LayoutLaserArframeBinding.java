/*
 * Holds typed references to the views of the layout_laser_arframe layout, so callers reach each
 * child without repeated lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind looks up thirteen children by id under the given root and passes them, with the root, to
 * the private constructor. Callers may also call bind directly on a tree inflated elsewhere. Once
 * construction succeeds, every reference is final and non-null.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.sdk4business.laser.ARDataView;
import com.garnovex.sdk4business.laser.StakeoutTargetSelectToolBarView;
import com.garnovex.test.R;

public final class LayoutLaserArframeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot and typed as RelativeLayout because bind casts the view it is
   * given to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ARDataView arView;

  @NonNull
  public final ImageView btnLaserShow;

  @NonNull
  public final FrameLayout frameIjk;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgAr;

  @NonNull
  public final ImageView imgCalculate;

  @NonNull
  public final ImageView imgLaserTarget;

  @NonNull
  public final ImageView imgPoint;

  @NonNull
  public final ImageView imgSetting;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final ImageView imgThumbnailTarget;

  @NonNull
  public final StakeoutTargetSelectToolBarView stakeoutToolbarView;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private LayoutLaserArframeBinding(@NonNull RelativeLayout rootView, @NonNull ARDataView arView,
      @NonNull ImageView btnLaserShow, @NonNull FrameLayout frameIjk,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgAr, @NonNull ImageView imgCalculate,
      @NonNull ImageView imgLaserTarget, @NonNull ImageView imgPoint, @NonNull ImageView imgSetting,
      @NonNull ImageView imgThumbnail, @NonNull ImageView imgThumbnailTarget,
      @NonNull StakeoutTargetSelectToolBarView stakeoutToolbarView, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.arView = arView;
    this.btnLaserShow = btnLaserShow;
    this.frameIjk = frameIjk;
    this.frameLayout = frameLayout;
    this.imgAr = imgAr;
    this.imgCalculate = imgCalculate;
    this.imgLaserTarget = imgLaserTarget;
    this.imgPoint = imgPoint;
    this.imgSetting = imgSetting;
    this.imgThumbnail = imgThumbnail;
    this.imgThumbnailTarget = imgThumbnailTarget;
    this.stakeoutToolbarView = stakeoutToolbarView;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLaserArframeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is left detached, so
    // the caller must add getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaserArframeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent. A given
    // parent is still used to build the root's layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_laser_arframe, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a missing id fails here exactly as in a direct bind call.
    return bind(root);
  }

  @NonNull
  public static LayoutLaserArframeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in declaration order, and id always holds the id of the last lookup tried. For
    // example, if arView and btnLaserShow are found but frame_ijk is not, id is R.id.frame_ijk
    // when control reaches the throw.
    missingId: {
      id = R.id.arView;
      ARDataView arView = rootView.findViewById(id);
      if (arView == null) {
        break missingId;
      }

      id = R.id.btnLaserShow;
      ImageView btnLaserShow = rootView.findViewById(id);
      if (btnLaserShow == null) {
        break missingId;
      }

      id = R.id.frame_ijk;
      FrameLayout frameIjk = rootView.findViewById(id);
      if (frameIjk == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.img_ar;
      ImageView imgAr = rootView.findViewById(id);
      if (imgAr == null) {
        break missingId;
      }

      id = R.id.img_calculate;
      ImageView imgCalculate = rootView.findViewById(id);
      if (imgCalculate == null) {
        break missingId;
      }

      id = R.id.img_laser_target;
      ImageView imgLaserTarget = rootView.findViewById(id);
      if (imgLaserTarget == null) {
        break missingId;
      }

      id = R.id.img_point;
      ImageView imgPoint = rootView.findViewById(id);
      if (imgPoint == null) {
        break missingId;
      }

      id = R.id.img_setting;
      ImageView imgSetting = rootView.findViewById(id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = rootView.findViewById(id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.img_thumbnail_target;
      ImageView imgThumbnailTarget = rootView.findViewById(id);
      if (imgThumbnailTarget == null) {
        break missingId;
      }

      id = R.id.stakeoutToolbarView;
      StakeoutTargetSelectToolBarView stakeoutToolbarView = rootView.findViewById(id);
      if (stakeoutToolbarView == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the view passed to bind is not a RelativeLayout.
      return new LayoutLaserArframeBinding((RelativeLayout) rootView, arView, btnLaserShow,
          frameIjk, frameLayout, imgAr, imgCalculate, imgLaserTarget, imgPoint, imgSetting,
          imgThumbnail, imgThumbnailTarget, stakeoutToolbarView, tvTip);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
