/*
 * Gives typed access to the views of the main photogrammetry layout, whose root is a
 * ConstraintLayout. Callers inflate through either overload or bind an existing tree. bind then
 * finds twenty-seven required child views by ID, failing at the first one that is absent. A
 * successful call passes all of them to the private constructor, whose fields hold them as
 * non-null final references. Callers reach the root through getRoot, typically to install it as
 * the screen's content.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnovex.sdk4business.photogrammetry.view.EasyPlayerLayout;
import com.garnovex.sdk4business.photogrammetry.view.TiltStatueView;
import com.garnovex.test.R;

/**
 * No state changes after construction, so a single binding can serve for the whole life of the
 * inflated view tree.
 */
public final class ActivityPhotogrammetryBinding implements ViewBinding {
  /**
   * Held privately and typed as ConstraintLayout; getRoot returns it with that type so callers
   * need not cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAlbum;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnPhoto;

  /**
   * Typed with the EasyPlayerLayout class from this SDK's photogrammetry view package, so its
   * methods are reachable directly from the binding.
   */
  @NonNull
  public final EasyPlayerLayout easyPlayerLayout;

  @NonNull
  public final ImageView imgDevice;

  @NonNull
  public final ImageView imgOption;

  @NonNull
  public final ImageView imgPoint;

  @NonNull
  public final ImageView imgSatellite;

  @NonNull
  public final RelativeLayout laySpinnerMode;

  @NonNull
  public final LinearLayout layoutAuto;

  @NonNull
  public final FrameLayout layoutSs;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout llNmea;

  @NonNull
  public final LinearLayout llSatellite;

  @NonNull
  public final Spinner spinnerMode;

  @NonNull
  public final TextView textTime;

  /**
   * The field name comes from the layout ID tsv_tiltmeasure in camel case; bind looks it up under
   * that ID and as the custom TiltStatueView type.
   */
  @NonNull
  public final TiltStatueView tsvTiltmeasure;

  @NonNull
  public final TextView tvDifferential;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvPhotoNum;

  @NonNull
  public final TextView tvPhotoTip;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvSatelliteNum;

  @NonNull
  public final TextView tvSatelliteSum;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvV;

  private ActivityPhotogrammetryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAlbum, @NonNull ImageView btnClose, @NonNull ImageView btnPhoto,
      @NonNull EasyPlayerLayout easyPlayerLayout, @NonNull ImageView imgDevice,
      @NonNull ImageView imgOption, @NonNull ImageView imgPoint, @NonNull ImageView imgSatellite,
      @NonNull RelativeLayout laySpinnerMode, @NonNull LinearLayout layoutAuto,
      @NonNull FrameLayout layoutSs, @NonNull LinearLayout layoutTitle,
      @NonNull LinearLayout llDevice, @NonNull LinearLayout llNmea,
      @NonNull LinearLayout llSatellite, @NonNull Spinner spinnerMode, @NonNull TextView textTime,
      @NonNull TiltStatueView tsvTiltmeasure, @NonNull TextView tvDifferential,
      @NonNull TextView tvH, @NonNull TextView tvPhotoNum, @NonNull TextView tvPhotoTip,
      @NonNull TextView tvProjectName, @NonNull TextView tvSatelliteNum,
      @NonNull TextView tvSatelliteSum, @NonNull TextView tvState, @NonNull TextView tvV) {
    // Only stores references; every argument was already found and null-checked by bind, which is
    // the sole caller.
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnClose = btnClose;
    this.btnPhoto = btnPhoto;
    this.easyPlayerLayout = easyPlayerLayout;
    this.imgDevice = imgDevice;
    this.imgOption = imgOption;
    this.imgPoint = imgPoint;
    this.imgSatellite = imgSatellite;
    this.laySpinnerMode = laySpinnerMode;
    this.layoutAuto = layoutAuto;
    this.layoutSs = layoutSs;
    this.layoutTitle = layoutTitle;
    this.llDevice = llDevice;
    this.llNmea = llNmea;
    this.llSatellite = llSatellite;
    this.spinnerMode = spinnerMode;
    this.textTime = textTime;
    this.tsvTiltmeasure = tsvTiltmeasure;
    this.tvDifferential = tvDifferential;
    this.tvH = tvH;
    this.tvPhotoNum = tvPhotoNum;
    this.tvPhotoTip = tvPhotoTip;
    this.tvProjectName = tvProjectName;
    this.tvSatelliteNum = tvSatelliteNum;
    this.tvSatelliteSum = tvSatelliteSum;
    this.tvState = tvState;
    this.tvV = tvV;
  }

  /**
   * Returns the same ConstraintLayout bind received, so callers can install it as content or add
   * it to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotogrammetryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout parameters from a container
    // and stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotogrammetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never given to the inflater; it only decides whether the root is added to
    // the parent below, so bind always receives the root itself.
    View root = inflater.inflate(R.layout.activity_photogrammetry, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotogrammetryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still names the view that was
      // not found; lookups stop at the first null.
      id = R.id.btn_album;
      ImageView btnAlbum = rootView.findViewById(id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      ImageView btnPhoto = rootView.findViewById(id);
      if (btnPhoto == null) {
        break missingId;
      }

      // findViewById returns the view typed as the local variable, so a view under this ID of an
      // incompatible class fails with ClassCastException, not with the missing-view exception.
      id = R.id.easyPlayerLayout;
      EasyPlayerLayout easyPlayerLayout = rootView.findViewById(id);
      if (easyPlayerLayout == null) {
        break missingId;
      }

      id = R.id.imgDevice;
      ImageView imgDevice = rootView.findViewById(id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.img_option;
      ImageView imgOption = rootView.findViewById(id);
      if (imgOption == null) {
        break missingId;
      }

      id = R.id.img_point;
      ImageView imgPoint = rootView.findViewById(id);
      if (imgPoint == null) {
        break missingId;
      }

      id = R.id.imgSatellite;
      ImageView imgSatellite = rootView.findViewById(id);
      if (imgSatellite == null) {
        break missingId;
      }

      id = R.id.laySpinnerMode;
      RelativeLayout laySpinnerMode = rootView.findViewById(id);
      if (laySpinnerMode == null) {
        break missingId;
      }

      id = R.id.layout_auto;
      LinearLayout layoutAuto = rootView.findViewById(id);
      if (layoutAuto == null) {
        break missingId;
      }

      id = R.id.layout_ss;
      FrameLayout layoutSs = rootView.findViewById(id);
      if (layoutSs == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.llDevice;
      LinearLayout llDevice = rootView.findViewById(id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.llNmea;
      LinearLayout llNmea = rootView.findViewById(id);
      if (llNmea == null) {
        break missingId;
      }

      id = R.id.llSatellite;
      LinearLayout llSatellite = rootView.findViewById(id);
      if (llSatellite == null) {
        break missingId;
      }

      id = R.id.spinnerMode;
      Spinner spinnerMode = rootView.findViewById(id);
      if (spinnerMode == null) {
        break missingId;
      }

      // textTime does not follow the tv prefix of the other text views; the field simply mirrors
      // the layout ID textTime.
      id = R.id.textTime;
      TextView textTime = rootView.findViewById(id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.tsv_tiltmeasure;
      TiltStatueView tsvTiltmeasure = rootView.findViewById(id);
      if (tsvTiltmeasure == null) {
        break missingId;
      }

      id = R.id.tvDifferential;
      TextView tvDifferential = rootView.findViewById(id);
      if (tvDifferential == null) {
        break missingId;
      }

      id = R.id.tvH;
      TextView tvH = rootView.findViewById(id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tv_photo_num;
      TextView tvPhotoNum = rootView.findViewById(id);
      if (tvPhotoNum == null) {
        break missingId;
      }

      id = R.id.tv_photo_tip;
      TextView tvPhotoTip = rootView.findViewById(id);
      if (tvPhotoTip == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = rootView.findViewById(id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvSatelliteNum;
      TextView tvSatelliteNum = rootView.findViewById(id);
      if (tvSatelliteNum == null) {
        break missingId;
      }

      id = R.id.tvSatelliteSum;
      TextView tvSatelliteSum = rootView.findViewById(id);
      if (tvSatelliteSum == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Worked case: if only tvState were absent, the first twenty-five lookups succeed, the
      // twenty-sixth returns null, and the message names the tvState resource, so this last lookup
      // never runs.
      id = R.id.tvV;
      TextView tvV = rootView.findViewById(id);
      if (tvV == null) {
        break missingId;
      }

      // Runs only when all twenty-seven lookups succeeded; the cast fails with ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new ActivityPhotogrammetryBinding((ConstraintLayout) rootView, btnAlbum, btnClose,
          btnPhoto, easyPlayerLayout, imgDevice, imgOption, imgPoint, imgSatellite, laySpinnerMode,
          layoutAuto, layoutSs, layoutTitle, llDevice, llNmea, llSatellite, spinnerMode, textTime,
          tsvTiltmeasure, tvDifferential, tvH, tvPhotoNum, tvPhotoTip, tvProjectName,
          tvSatelliteNum, tvSatelliteSum, tvState, tvV);
    }
    // Reached only through a break; the message joins a fixed prefix with the failed ID's resource
    // name, so the layout entry to restore can be found without a debugger.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
