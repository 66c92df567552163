/*
 * Binds layout_info_select_picture, a LinearLayout with two ImageViews and a TextView, to typed
 * fields. bind finds imageView, imageViewSelect and itemName by id, then reuses the root for
 * layoutItem instead of looking it up, so getRoot and layoutItem return the same object. A missing
 * id ends in NullPointerException carrying its resource name.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class LayoutInfoSelectPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewSelect;

  @NonNull
  public final TextView itemName;

  /**
   * Not resolved by id. bind assigns it the same LinearLayout as rootView, so changes made through
   * either field act on one view.
   */
  @NonNull
  public final LinearLayout layoutItem;

  private LayoutInfoSelectPictureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView imageViewSelect, @NonNull TextView itemName,
      @NonNull LinearLayout layoutItem) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewSelect = imageViewSelect;
    this.itemName = itemName;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoSelectPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoSelectPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens through addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_info_select_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoSelectPictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewSelect;
      ImageView imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      // The root view itself is the item layout
      LinearLayout layoutItem = (LinearLayout) rootView;

      // rootView is cast to LinearLayout twice, once above for layoutItem and once here. A root of
      // another class already fails at the first cast with ClassCastException.
      return new LayoutInfoSelectPictureBinding((LinearLayout) rootView, imageView, imageViewSelect,
          itemName, layoutItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
