/*
 * Inflates or wraps a dialog layout and exposes its fifteen TextViews as final fields under a
 * LinearLayout root. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * every required child by id and builds the holder only when all of them are present; otherwise it
 * throws, naming the first missing id. The holder only keeps references and sets no text itself.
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

public final class DialogStakeInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvLateralDeviation;

  @NonNull
  public final TextView tvLon;

  @NonNull
  public final TextView tvLongitudinalDeviation;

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

  private DialogStakeInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAlt,
      @NonNull TextView tvE, @NonNull TextView tvElevation85, @NonNull TextView tvH,
      @NonNull TextView tvHrms, @NonNull TextView tvLat, @NonNull TextView tvLateralDeviation,
      @NonNull TextView tvLon, @NonNull TextView tvLongitudinalDeviation, @NonNull TextView tvN,
      @NonNull TextView tvNumberSatellite, @NonNull TextView tvPdop, @NonNull TextView tvRodHeight,
      @NonNull TextView tvSolutionState, @NonNull TextView tvVrms) {
    this.rootView = rootView;
    this.tvAlt = tvAlt;
    this.tvE = tvE;
    this.tvElevation85 = tvElevation85;
    this.tvH = tvH;
    this.tvHrms = tvHrms;
    this.tvLat = tvLat;
    this.tvLateralDeviation = tvLateralDeviation;
    this.tvLon = tvLon;
    this.tvLongitudinalDeviation = tvLongitudinalDeviation;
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
  public static DialogStakeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStakeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_stake_info, parent, false);
    // Attaching before bind means the root of the returned holder already sits inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStakeInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only that id is reported. The
    // return inside the block is reached only when every lookup succeeds.
    missingId: {
      id = R.id.tvAlt;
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

      id = R.id.tvLateralDeviation;
      TextView tvLateralDeviation = rootView.findViewById(id);
      if (tvLateralDeviation == null) {
        break missingId;
      }

      id = R.id.tvLon;
      TextView tvLon = rootView.findViewById(id);
      if (tvLon == null) {
        break missingId;
      }

      id = R.id.tvLongitudinalDeviation;
      TextView tvLongitudinalDeviation = rootView.findViewById(id);
      if (tvLongitudinalDeviation == null) {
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

      return new DialogStakeInfoBinding((LinearLayout) rootView, tvAlt, tvE, tvElevation85, tvH,
          tvHrms, tvLat, tvLateralDeviation, tvLon, tvLongitudinalDeviation, tvN, tvNumberSatellite,
          tvPdop, tvRodHeight, tvSolutionState, tvVrms);
    }
    // Example: if tvE is absent, the break leaves id at R.id.tvE, getResourceName yields a name of
    // the form package:id/tvE, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that lacks any required view fail at bind
    // time rather than at first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
