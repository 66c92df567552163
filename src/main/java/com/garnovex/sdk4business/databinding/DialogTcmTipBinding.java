/*
 * Binds a dialog layout with a LinearLayout root to four child views: a GifImageView and three
 * TextViews. The inflate overloads build the tree and pass it to bind. bind resolves each id in
 * turn and either returns a holder with all four references or throws, naming the first id it
 * could not find.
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

import pl.droidsonroids.gif.GifImageView;

public final class DialogTcmTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as GifImageView, so the result of findViewById is cast to that class on assignment. A
   * view of another class under this id throws ClassCastException instead of taking the missing-id
   * path.
   */
  @NonNull
  public final GifImageView giv1;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView positive;

  @NonNull
  public final TextView title;

  private DialogTcmTipBinding(@NonNull LinearLayout rootView, @NonNull GifImageView giv1,
      @NonNull TextView message, @NonNull TextView positive, @NonNull TextView title) {
    this.rootView = rootView;
    this.giv1 = giv1;
    this.message = message;
    this.positive = positive;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTcmTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTcmTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the root's layout params; attachment, when asked
    // for, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tcm_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTcmTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first missing view. With message absent, for instance, id is left at
    // R.id.message, and positive and title are never searched.
    missingId: {
      id = R.id.giv1;
      GifImageView giv1 = rootView.findViewById(id);
      if (giv1 == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = rootView.findViewById(id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogTcmTipBinding((LinearLayout) rootView, giv1, message, positive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
