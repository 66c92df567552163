/*
 * Holds typed references to the views of the layout_arframe resource, so callers need no
 * findViewById lookups of their own. Both inflate overloads inflate the layout and hand the root
 * to bind. bind looks up the ARSurfaceView, eight ImageViews, a LinearLayout and a SurfaceView by
 * id, then passes them with the root to the private constructor. Instances are only made through
 * bind, so every public field is non-null once an object exists; if a view is missing, bind throws
 * an exception instead of returning.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.sdk4business.ar.ARSurfaceView;
import com.garnovex.test.R;

public final class LayoutArframeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ARSurfaceView arView;

  @NonNull
  public final ImageView imgAr;

  @NonNull
  public final ImageView imgPoint;

  @NonNull
  public final ImageView imgSetting;

  @NonNull
  public final ImageView ivAutoNearest;

  @NonNull
  public final ImageView ivLastLine;

  @NonNull
  public final ImageView ivLastPoint;

  @NonNull
  public final ImageView ivNextLine;

  @NonNull
  public final ImageView ivNextPoint;

  @NonNull
  public final LinearLayout stakeoutToolbarView;

  @NonNull
  public final SurfaceView surfaceView;

  private LayoutArframeBinding(@NonNull RelativeLayout rootView, @NonNull ARSurfaceView arView,
      @NonNull ImageView imgAr, @NonNull ImageView imgPoint, @NonNull ImageView imgSetting,
      @NonNull ImageView ivAutoNearest, @NonNull ImageView ivLastLine,
      @NonNull ImageView ivLastPoint, @NonNull ImageView ivNextLine,
      @NonNull ImageView ivNextPoint, @NonNull LinearLayout stakeoutToolbarView,
      @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.arView = arView;
    this.imgAr = imgAr;
    this.imgPoint = imgPoint;
    this.imgSetting = imgSetting;
    this.ivAutoNearest = ivAutoNearest;
    this.ivLastLine = ivLastLine;
    this.ivLastPoint = ivLastPoint;
    this.ivNextLine = ivNextLine;
    this.ivNextPoint = ivNextPoint;
    this.stakeoutToolbarView = stakeoutToolbarView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArframeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_ attributes get no parent to build layout
    // params from, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArframeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; addView below attaches it when asked. When attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_arframe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArframeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // not found, and control reaches the return only when all eleven views are found. For example,
    // if img_ar is absent, the block exits right after the arView check and the message reports
    // the resource name of R.id.img_ar.
    missingId: {
      id = R.id.arView;
      // findViewById searches rootView and its descendants, and the result is cast to the declared
      // local type. A view with this id but of another class therefore throws ClassCastException
      // rather than breaking out.
      ARSurfaceView arView = rootView.findViewById(id);
      if (arView == null) {
        break missingId;
      }

      id = R.id.img_ar;
      ImageView imgAr = rootView.findViewById(id);
      if (imgAr == null) {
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

      id = R.id.ivAutoNearest;
      ImageView ivAutoNearest = rootView.findViewById(id);
      if (ivAutoNearest == null) {
        break missingId;
      }

      id = R.id.ivLastLine;
      ImageView ivLastLine = rootView.findViewById(id);
      if (ivLastLine == null) {
        break missingId;
      }

      id = R.id.ivLastPoint;
      ImageView ivLastPoint = rootView.findViewById(id);
      if (ivLastPoint == null) {
        break missingId;
      }

      id = R.id.ivNextLine;
      ImageView ivNextLine = rootView.findViewById(id);
      if (ivNextLine == null) {
        break missingId;
      }

      id = R.id.ivNextPoint;
      ImageView ivNextPoint = rootView.findViewById(id);
      if (ivNextPoint == null) {
        break missingId;
      }

      id = R.id.stakeoutToolbarView;
      LinearLayout stakeoutToolbarView = rootView.findViewById(id);
      if (stakeoutToolbarView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; a root of any other class
      // fails here with ClassCastException.
      return new LayoutArframeBinding((RelativeLayout) rootView, arView, imgAr, imgPoint, imgSetting,
          ivAutoNearest, ivLastLine, ivLastPoint, ivNextLine, ivNextPoint, stakeoutToolbarView,
          surfaceView);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
