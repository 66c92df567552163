/*
 * Wraps the dialog_laser_boost_setting layout, whose root is a RelativeLayout, in fourteen typed
 * fields: five EditText inputs, eight TextViews and one plain View. inflate creates the tree and
 * passes its root to bind; bind resolves each ID under that root in a fixed order and builds the
 * object only when all fourteen are found. The binding adds no listeners and reads no input, so
 * whoever holds it works the views directly through the public final fields. Each bind call
 * returns a new instance, even when given the same root twice.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class DialogLaserBoostSettingBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a RelativeLayout cast; getRoot hands back this same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The five EditText fields are exposed as they are; any reading, parsing or checking of the
   * typed values happens in the caller.
   */
  @NonNull
  public final EditText etInputMaxBoost;

  @NonNull
  public final EditText etInputMaxDistance;

  @NonNull
  public final EditText etInputMiddleBoost;

  @NonNull
  public final EditText etInputMinBoost;

  @NonNull
  public final EditText etInputMinDistance;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvInputDelayLabel;

  @NonNull
  public final TextView tvInputMinBoostLabel;

  @NonNull
  public final TextView tvInputTimeLabel;

  @NonNull
  public final TextView tvMaxDistanceLabel;

  @NonNull
  public final TextView tvPointCountLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  private DialogLaserBoostSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etInputMaxBoost, @NonNull EditText etInputMaxDistance,
      @NonNull EditText etInputMiddleBoost, @NonNull EditText etInputMinBoost,
      @NonNull EditText etInputMinDistance, @NonNull TextView tvCancel, @NonNull TextView tvEnter,
      @NonNull TextView tvInputDelayLabel, @NonNull TextView tvInputMinBoostLabel,
      @NonNull TextView tvInputTimeLabel, @NonNull TextView tvMaxDistanceLabel,
      @NonNull TextView tvPointCountLabel, @NonNull TextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.etInputMaxBoost = etInputMaxBoost;
    this.etInputMaxDistance = etInputMaxDistance;
    this.etInputMiddleBoost = etInputMiddleBoost;
    this.etInputMinBoost = etInputMinBoost;
    this.etInputMinDistance = etInputMinDistance;
    this.tvCancel = tvCancel;
    this.tvEnter = tvEnter;
    this.tvInputDelayLabel = tvInputDelayLabel;
    this.tvInputMinBoostLabel = tvInputMinBoostLabel;
    this.tvInputTimeLabel = tvInputTimeLabel;
    this.tvMaxDistanceLabel = tvMaxDistanceLabel;
    this.tvPointCountLabel = tvPointCountLabel;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLaserBoostSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLaserBoostSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root; with false, inflate
    // returns the root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_laser_boost_setting, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLaserBoostSettingBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, on a break, it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.et_input_max_boost;
      // findViewById is generic, so a view with this ID that is not an EditText fails with
      // ClassCastException at this assignment, not with the missing-ID error.
      EditText etInputMaxBoost = rootView.findViewById(id);
      if (etInputMaxBoost == null) {
        break missingId;
      }

      id = R.id.et_input_max_distance;
      EditText etInputMaxDistance = rootView.findViewById(id);
      if (etInputMaxDistance == null) {
        break missingId;
      }

      id = R.id.et_input_middle_boost;
      EditText etInputMiddleBoost = rootView.findViewById(id);
      if (etInputMiddleBoost == null) {
        break missingId;
      }

      id = R.id.et_input_min_boost;
      EditText etInputMinBoost = rootView.findViewById(id);
      if (etInputMinBoost == null) {
        break missingId;
      }

      id = R.id.et_input_min_distance;
      EditText etInputMinDistance = rootView.findViewById(id);
      if (etInputMinDistance == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = rootView.findViewById(id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tv_input_delay_label;
      TextView tvInputDelayLabel = rootView.findViewById(id);
      if (tvInputDelayLabel == null) {
        break missingId;
      }

      id = R.id.tv_input_min_boost_label;
      TextView tvInputMinBoostLabel = rootView.findViewById(id);
      if (tvInputMinBoostLabel == null) {
        break missingId;
      }

      id = R.id.tv_input_time_label;
      TextView tvInputTimeLabel = rootView.findViewById(id);
      if (tvInputTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_max_distance_label;
      TextView tvMaxDistanceLabel = rootView.findViewById(id);
      if (tvMaxDistanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_point_count_label;
      TextView tvPointCountLabel = rootView.findViewById(id);
      if (tvPointCountLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // R.id.v_divider is also used by the common tips layout; the lookup is limited to this root
      // and its children, so only this dialog's divider can match.
      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The root cast runs only after all lookups pass; a root other than a RelativeLayout throws
      // ClassCastException here.
      return new DialogLaserBoostSettingBinding((RelativeLayout) rootView, etInputMaxBoost,
          etInputMaxDistance, etInputMiddleBoost, etInputMinBoost, etInputMinDistance, tvCancel,
          tvEnter, tvInputDelayLabel, tvInputMinBoostLabel, tvInputTimeLabel, tvMaxDistanceLabel,
          tvPointCountLabel, tvTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; getResourceName turns the int ID into its resource name, so a
    // missing tv_enter yields a message ending in id/tv_enter.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
