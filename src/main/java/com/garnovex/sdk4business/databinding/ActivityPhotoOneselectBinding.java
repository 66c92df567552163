/*
 * Gives typed access to the views of the activity_photo_oneselect layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and hand it to bind. bind resolves sixteen
 * child views by ID in a fixed order and passes them with the root to the private constructor.
 * Callers therefore get either a fully populated binding or an exception naming the first view the
 * layout lacks.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;

/**
 * Every public field is final and checked non-null in bind, so code holding a binding can use any
 * view without null checks.
 */
public final class ActivityPhotoOneselectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnPointLib;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSolveAgain;

  @NonNull
  public final Button btnSolveOffline;

  @NonNull
  public final Button btnSolveOnline;

  /**
   * Declared with the imported subsampling image view type, so callers use that view's own API
   * directly without casting.
   */
  @NonNull
  public final SubsamplingScaleImageView imgSelectPhoto;

  /**
   * Field names are the layout IDs in camel case, e.g. img_unSelect becomes imgUnSelect, and bind
   * looks this view up under R.id.img_unSelect.
   */
  @NonNull
  public final ImageView imgUnSelect;

  @NonNull
  public final ImageView ivCollimation;

  @NonNull
  public final LinearLayout laySelectButton;

  @NonNull
  public final LinearLayout laySolveButton;

  /**
   * The RecyclerView is only located here; adapter and layout manager setup, if any, is left to
   * whoever owns the binding.
   */
  @NonNull
  public final RecyclerView listWaitSelectPhoto;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResult1;

  @NonNull
  public final TextView tvResult2;

  private ActivityPhotoOneselectBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull Button btnPointLib, @NonNull Button btnSave, @NonNull Button btnSolveAgain,
      @NonNull Button btnSolveOffline, @NonNull Button btnSolveOnline,
      @NonNull SubsamplingScaleImageView imgSelectPhoto, @NonNull ImageView imgUnSelect,
      @NonNull ImageView ivCollimation, @NonNull LinearLayout laySelectButton,
      @NonNull LinearLayout laySolveButton, @NonNull RecyclerView listWaitSelectPhoto,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvResult, @NonNull TextView tvResult1,
      @NonNull TextView tvResult2) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnPointLib = btnPointLib;
    this.btnSave = btnSave;
    this.btnSolveAgain = btnSolveAgain;
    this.btnSolveOffline = btnSolveOffline;
    this.btnSolveOnline = btnSolveOnline;
    this.imgSelectPhoto = imgSelectPhoto;
    this.imgUnSelect = imgUnSelect;
    this.ivCollimation = ivCollimation;
    this.laySelectButton = laySelectButton;
    this.laySolveButton = laySolveButton;
    this.listWaitSelectPhoto = listWaitSelectPhoto;
    this.titleBar = titleBar;
    this.tvResult = tvResult;
    this.tvResult1 = tvResult1;
    this.tvResult2 = tvResult2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoOneselectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which suits code that sets the returned root as
    // the screen's content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoOneselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards means the object passed to bind is
    // always the layout's own root, whatever the parent.
    View root = inflater.inflate(R.layout.activity_photo_oneselect, parent, false);
    // attachToParent true requires a non-null parent, because addView is then invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoOneselectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Storing the ID in id before each findViewById lets the shared failure path below report
      // which lookup broke. findViewById checks rootView itself and all its descendants.
      id = R.id.btnOk;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnPointLib;
      Button btnPointLib = rootView.findViewById(id);
      if (btnPointLib == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSolveAgain;
      Button btnSolveAgain = rootView.findViewById(id);
      if (btnSolveAgain == null) {
        break missingId;
      }

      id = R.id.btnSolveOffline;
      Button btnSolveOffline = rootView.findViewById(id);
      if (btnSolveOffline == null) {
        break missingId;
      }

      id = R.id.btnSolveOnline;
      Button btnSolveOnline = rootView.findViewById(id);
      if (btnSolveOnline == null) {
        break missingId;
      }

      id = R.id.imgSelectPhoto;
      SubsamplingScaleImageView imgSelectPhoto = rootView.findViewById(id);
      if (imgSelectPhoto == null) {
        break missingId;
      }

      // The ID uses a different spelling from the field; an edit to the ID in the layout must be
      // matched by this lookup.
      id = R.id.img_unSelect;
      ImageView imgUnSelect = rootView.findViewById(id);
      if (imgUnSelect == null) {
        break missingId;
      }

      id = R.id.ivCollimation;
      ImageView ivCollimation = rootView.findViewById(id);
      if (ivCollimation == null) {
        break missingId;
      }

      id = R.id.laySelectButton;
      LinearLayout laySelectButton = rootView.findViewById(id);
      if (laySelectButton == null) {
        break missingId;
      }

      id = R.id.laySolveButton;
      LinearLayout laySolveButton = rootView.findViewById(id);
      if (laySolveButton == null) {
        break missingId;
      }

      // Worked case: if the layout lacked tvResult1, the first fourteen lookups succeed, the
      // fifteenth returns null, id still holds R.id.tvResult1, and the exception names that entry.
      id = R.id.list_wait_select_photo;
      RecyclerView listWaitSelectPhoto = rootView.findViewById(id);
      if (listWaitSelectPhoto == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvResult1;
      TextView tvResult1 = rootView.findViewById(id);
      if (tvResult1 == null) {
        break missingId;
      }

      id = R.id.tvResult2;
      TextView tvResult2 = rootView.findViewById(id);
      if (tvResult2 == null) {
        break missingId;
      }

      // Reached only if all sixteen lookups succeeded; the cast throws ClassCastException when the
      // root is not a LinearLayout.
      return new ActivityPhotoOneselectBinding((LinearLayout) rootView, btnOk, btnPointLib,
          btnSave, btnSolveAgain, btnSolveOffline, btnSolveOnline, imgSelectPhoto, imgUnSelect,
          ivCollimation, laySelectButton, laySolveButton, listWaitSelectPhoto, titleBar, tvResult,
          tvResult1, tvResult2);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
