/*
 * Binds a list item layout whose root is a SwipeMenuLayout, exposing an ImageView, two
 * RelativeLayouts, three FrameLayouts, seven TextViews and the root itself. The inflate overloads
 * create the tree and hand it to bind. bind resolves thirteen ids in a set order and builds the
 * holder only if every one is found; otherwise it throws, naming the first missing id. Both
 * layoutParent and getRoot return the root object.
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

import com.garnovex.test.R;
import com.garnovex.ui.widget.SwipeMenuLayout;

public final class ItemPhotoGrammetryAlbumBinding implements ViewBinding {
  /**
   * Same object as layoutParent, since both are set from the single rootView argument of bind.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final RelativeLayout layPhotoContent;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final FrameLayout layoutDelete;

  @NonNull
  public final FrameLayout layoutDetailed;

  @NonNull
  public final FrameLayout layoutEdit;

  /**
   * Not looked up by id: bind casts the root to SwipeMenuLayout, so this field aliases getRoot().
   */
  @NonNull
  public final SwipeMenuLayout layoutParent;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDetailed;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvGroupDate;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupStatue;

  @NonNull
  public final TextView tvPhotoSize;

  /**
   * Takes rootView and layoutParent as separate parameters, although bind passes the same instance
   * for both.
   */
  private ItemPhotoGrammetryAlbumBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ImageView imgThumbnail, @NonNull RelativeLayout layPhotoContent,
      @NonNull RelativeLayout layoutContent, @NonNull FrameLayout layoutDelete,
      @NonNull FrameLayout layoutDetailed, @NonNull FrameLayout layoutEdit,
      @NonNull SwipeMenuLayout layoutParent, @NonNull TextView tvDelete,
      @NonNull TextView tvDetailed, @NonNull TextView tvEdit, @NonNull TextView tvGroupDate,
      @NonNull TextView tvGroupName, @NonNull TextView tvGroupStatue,
      @NonNull TextView tvPhotoSize) {
    this.rootView = rootView;
    this.imgThumbnail = imgThumbnail;
    this.layPhotoContent = layPhotoContent;
    this.layoutContent = layoutContent;
    this.layoutDelete = layoutDelete;
    this.layoutDetailed = layoutDetailed;
    this.layoutEdit = layoutEdit;
    this.layoutParent = layoutParent;
    this.tvDelete = tvDelete;
    this.tvDetailed = tvDetailed;
    this.tvEdit = tvEdit;
    this.tvGroupDate = tvGroupDate;
    this.tvGroupName = tvGroupName;
    this.tvGroupStatue = tvGroupStatue;
    this.tvPhotoSize = tvPhotoSize;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoGrammetryAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoGrammetryAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params only. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.item_photo_grammetry_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoGrammetryAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.img_thumbnail;
      ImageView imgThumbnail = rootView.findViewById(id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.lay_photo_content;
      RelativeLayout layPhotoContent = rootView.findViewById(id);
      if (layPhotoContent == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      FrameLayout layoutDelete = rootView.findViewById(id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layout_detailed;
      FrameLayout layoutDetailed = rootView.findViewById(id);
      if (layoutDetailed == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      FrameLayout layoutEdit = rootView.findViewById(id);
      if (layoutEdit == null) {
        break missingId;
      }

      // This cast sits between lookups. A wrong root type therefore surfaces as ClassCastException
      // only once the six earlier ids are found, and a missing id among those six is reported
      // first.
      SwipeMenuLayout layoutParent = (SwipeMenuLayout) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_detailed;
      TextView tvDetailed = rootView.findViewById(id);
      if (tvDetailed == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      // Example: if tv_group_date is missing, the nine views found before it are discarded, id
      // holds R.id.tv_group_date at the break, and the last three ids are never searched.
      id = R.id.tv_group_date;
      TextView tvGroupDate = rootView.findViewById(id);
      if (tvGroupDate == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_statue;
      TextView tvGroupStatue = rootView.findViewById(id);
      if (tvGroupStatue == null) {
        break missingId;
      }

      id = R.id.tv_photo_size;
      TextView tvPhotoSize = rootView.findViewById(id);
      if (tvPhotoSize == null) {
        break missingId;
      }

      // Casting rootView again here yields the same object already held in layoutParent.
      return new ItemPhotoGrammetryAlbumBinding((SwipeMenuLayout) rootView, imgThumbnail,
          layPhotoContent, layoutContent, layoutDelete, layoutDetailed, layoutEdit, layoutParent,
          tvDelete, tvDetailed, tvEdit, tvGroupDate, tvGroupName, tvGroupStatue, tvPhotoSize);
    }
    // Reached only through a break, so id names the last attempted lookup, which is the missing
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
