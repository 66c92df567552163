/*
 * Binds a photo cell layout whose RelativeLayout root holds an ImageView and a CheckBox. bind
 * looks up the two children, reuses the root as layoutItem, and returns the holder, or throws,
 * naming the first child it could not find. The inflate overloads only create the tree before
 * delegating to bind.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class ItemPhotogrammetryEditPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CheckBox imageViewSelect;

  /**
   * Aliases the root: bind assigns it from rootView, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout layoutItem;

  private ItemPhotogrammetryEditPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull CheckBox imageViewSelect,
      @NonNull RelativeLayout layoutItem) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewSelect = imageViewSelect;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotogrammetryEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotogrammetryEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photogrammetry_edit_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotogrammetryEditPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Declared as CheckBox, so the result of findViewById is cast on assignment. A view of
      // another class under this id throws ClassCastException instead of breaking to the
      // missing-id path.
      id = R.id.imageViewSelect;
      CheckBox imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      RelativeLayout layoutItem = (RelativeLayout) rootView;

      return new ItemPhotogrammetryEditPhotoBinding((RelativeLayout) rootView, imageView,
          imageViewSelect, layoutItem);
    }
    // Example: if imageView is absent, id is still R.id.imageView, imageViewSelect is never
    // searched, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
