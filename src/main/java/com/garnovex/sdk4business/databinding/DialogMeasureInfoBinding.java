/*
 * Wraps the dialog_measure_info layout, a LinearLayout root with thirteen TextViews, tvAlt through
 * tvVrms. inflate builds the tree and hands its root to bind, which looks the views up in
 * alphabetical ID order and returns a binding only when every one is found. The binding only holds
 * references; setting the texts is left to the caller through the public final fields, and getRoot
 * supplies the view to show.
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

public final class DialogMeasureInfoBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All thirteen TextView fields are non-null once the constructor runs, because bind returns only
   * after finding each of them.
   */
  @NonNull
  public final TextView tvAlt;

  @NonNull
  public final TextView tvE;

  @NonNull
  public final TextView tvElevation85;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvHrms;

  @NonNull
  public final TextView tvLat;

  @NonNull
  public final TextView tvLon;

  @NonNull
  public final TextView tvN;

  @NonNull
  public final TextView tvNumberSatellite;

  @NonNull
  public final TextView tvPdop;

  @NonNull
  public final TextView tvRodHeight;

  @NonNull
  public final TextView tvSolutionState;

  @NonNull
  public final TextView tvVrms;

  private DialogMeasureInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAlt,
      @NonNull TextView tvE, @NonNull TextView tvElevation85, @NonNull TextView tvH,
      @NonNull TextView tvHrms, @NonNull TextView tvLat, @NonNull TextView tvLon,
      @NonNull TextView tvN, @NonNull TextView tvNumberSatellite, @NonNull TextView tvPdop,
      @NonNull TextView tvRodHeight, @NonNull TextView tvSolutionState,
      @NonNull TextView tvVrms) {
    this.rootView = rootView;
    this.tvAlt = tvAlt;
    this.tvE = tvE;
    this.tvElevation85 = tvElevation85;
    this.tvH = tvH;
    this.tvHrms = tvHrms;
    this.tvLat = tvLat;
    this.tvLon = tvLon;
    this.tvN = tvN;
    this.tvNumberSatellite = tvNumberSatellite;
    this.tvPdop = tvPdop;
    this.tvRodHeight = tvRodHeight;
    this.tvSolutionState = tvSolutionState;
    this.tvVrms = tvVrms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeasureInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller places getRoot into a container or dialog
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeasureInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's root, which bind requires; any parent given only
    // lends layout params until the addView below.
    View root = inflater.inflate(R.layout.dialog_measure_info, parent, false);
    // parent must not be null when this is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeasureInfoBinding bind(@NonNull View rootView) {
    // Holds the ID being searched; if the lookup for tvHrms fails, for example, id is still
    // R.id.tvHrms when the break jumps to the error path.
    int id;
    missingId: {
      id = R.id.tvAlt;
      // A view with this ID that is not a TextView throws ClassCastException on assignment instead
      // of taking the missing-ID path.
      TextView tvAlt = rootView.findViewById(id);
      if (tvAlt == null) {
        break missingId;
      }

      id = R.id.tvE;
      TextView tvE = rootView.findViewById(id);
      if (tvE == null) {
        break missingId;
      }

      id = R.id.tvElevation85;
      TextView tvElevation85 = rootView.findViewById(id);
      if (tvElevation85 == null) {
        break missingId;
      }

      id = R.id.tvH;
      TextView tvH = rootView.findViewById(id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tvHrms;
      TextView tvHrms = rootView.findViewById(id);
      if (tvHrms == null) {
        break missingId;
      }

      id = R.id.tvLat;
      TextView tvLat = rootView.findViewById(id);
      if (tvLat == null) {
        break missingId;
      }

      id = R.id.tvLon;
      TextView tvLon = rootView.findViewById(id);
      if (tvLon == null) {
        break missingId;
      }

      id = R.id.tvN;
      TextView tvN = rootView.findViewById(id);
      if (tvN == null) {
        break missingId;
      }

      id = R.id.tvNumberSatellite;
      TextView tvNumberSatellite = rootView.findViewById(id);
      if (tvNumberSatellite == null) {
        break missingId;
      }

      id = R.id.tvPdop;
      TextView tvPdop = rootView.findViewById(id);
      if (tvPdop == null) {
        break missingId;
      }

      id = R.id.tvRodHeight;
      TextView tvRodHeight = rootView.findViewById(id);
      if (tvRodHeight == null) {
        break missingId;
      }

      id = R.id.tvSolutionState;
      TextView tvSolutionState = rootView.findViewById(id);
      if (tvSolutionState == null) {
        break missingId;
      }

      id = R.id.tvVrms;
      TextView tvVrms = rootView.findViewById(id);
      if (tvVrms == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails here with ClassCastException, and only after all
      // thirteen lookups pass.
      return new DialogMeasureInfoBinding((LinearLayout) rootView, tvAlt, tvE, tvElevation85, tvH,
          tvHrms, tvLat, tvLon, tvN, tvNumberSatellite, tvPdop, tvRodHeight, tvSolutionState,
          tvVrms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the missing view, in the package:type/entry form
    // getResourceName returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
