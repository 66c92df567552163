/*
 * Gathers typed references to the views of the activity_correct layout so callers reach them
 * through fields instead of id lookups. Either inflate overload inflates that layout, optionally
 * adds it to a parent, and passes the root to bind, which looks up, null-checks and casts each
 * child before calling the private constructor. A binding is built only when every lookup
 * succeeds; otherwise a NullPointerException names the first absent id. The lookup order therefore
 * decides which id is reported when several are absent.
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
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.BatteryDrawView;

/**
 * Instances come only from bind because the constructor is private; callers read the public final
 * fields directly, and the root stays private behind getRoot.
 */
public final class ActivityCorrectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each view field from here to tvV holds the result of one bind lookup and is assigned once;
   * none is null, because bind throws before constructing when any lookup returns null.
   */
  @NonNull
  public final Button btnCorrect;

  @NonNull
  public final ImageView deviceInfo;

  /**
   * Typed as BatteryDrawView, so the layout must place that class or a subclass under this id, or
   * the cast in bind throws ClassCastException.
   */
  @NonNull
  public final BatteryDrawView drawView;

  /**
   * Declared as TextView, so any TextView or subclass under this id passes bind's cast, and the
   * field exposes only TextView methods.
   */
  @NonNull
  public final TextView editTextAntennaHigh;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final LinearLayout info2;

  @NonNull
  public final ImageView ivBaseHeadBack;

  @NonNull
  public final ImageView ivMenu;

  /**
   * Held as a LinearLayout, so changing this element to another container type means changing the
   * field, the constructor parameter and the cast in bind together.
   */
  @NonNull
  public final LinearLayout llRodHeight;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvControlPointHighStandard;

  @NonNull
  public final TextView tvControlPointLatitude;

  @NonNull
  public final TextView tvControlPointLongitude;

  @NonNull
  public final TextView tvEarthHeight;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvHeightOffset;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLatitudeOffset;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvLongitudeOffset;

  @NonNull
  public final TextView tvMeasuringPointLatitude;

  @NonNull
  public final TextView tvMeasuringPointLongitude;

  @NonNull
  public final TextView tvMeasuringPointtHighStandard;

  @NonNull
  public final TextView tvNearestPoint;

  @NonNull
  public final TextView tvPdop;

  @NonNull
  public final TextView tvSearchPoint;

  @NonNull
  public final TextView tvSelectPoint;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvV;

  /**
   * Parameter order must match the argument order at the return in bind; most parameters share the
   * TextView type, so a swap would still compile and wire the wrong view to a field.
   */
  private ActivityCorrectBinding(@NonNull LinearLayout rootView, @NonNull Button btnCorrect,
      @NonNull ImageView deviceInfo, @NonNull BatteryDrawView drawView,
      @NonNull TextView editTextAntennaHigh, @NonNull LinearLayout info,
      @NonNull LinearLayout info2, @NonNull ImageView ivBaseHeadBack, @NonNull ImageView ivMenu,
      @NonNull LinearLayout llRodHeight, @NonNull TextView tvAge, @NonNull TextView tvCollect,
      @NonNull TextView tvControlPointHighStandard, @NonNull TextView tvControlPointLatitude,
      @NonNull TextView tvControlPointLongitude, @NonNull TextView tvEarthHeight,
      @NonNull TextView tvH, @NonNull TextView tvHeightOffset, @NonNull TextView tvLatitude,
      @NonNull TextView tvLatitudeOffset, @NonNull TextView tvLongitude,
      @NonNull TextView tvLongitudeOffset, @NonNull TextView tvMeasuringPointLatitude,
      @NonNull TextView tvMeasuringPointLongitude, @NonNull TextView tvMeasuringPointtHighStandard,
      @NonNull TextView tvNearestPoint, @NonNull TextView tvPdop, @NonNull TextView tvSearchPoint,
      @NonNull TextView tvSelectPoint, @NonNull TextView tvSetting, @NonNull TextView tvSum,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvUnit,
      @NonNull TextView tvV) {
    this.rootView = rootView;
    this.btnCorrect = btnCorrect;
    this.deviceInfo = deviceInfo;
    this.drawView = drawView;
    this.editTextAntennaHigh = editTextAntennaHigh;
    this.info = info;
    this.info2 = info2;
    this.ivBaseHeadBack = ivBaseHeadBack;
    this.ivMenu = ivMenu;
    this.llRodHeight = llRodHeight;
    this.tvAge = tvAge;
    this.tvCollect = tvCollect;
    this.tvControlPointHighStandard = tvControlPointHighStandard;
    this.tvControlPointLatitude = tvControlPointLatitude;
    this.tvControlPointLongitude = tvControlPointLongitude;
    this.tvEarthHeight = tvEarthHeight;
    this.tvH = tvH;
    this.tvHeightOffset = tvHeightOffset;
    this.tvLatitude = tvLatitude;
    this.tvLatitudeOffset = tvLatitudeOffset;
    this.tvLongitude = tvLongitude;
    this.tvLongitudeOffset = tvLongitudeOffset;
    this.tvMeasuringPointLatitude = tvMeasuringPointLatitude;
    this.tvMeasuringPointLongitude = tvMeasuringPointLongitude;
    this.tvMeasuringPointtHighStandard = tvMeasuringPointtHighStandard;
    this.tvNearestPoint = tvNearestPoint;
    this.tvPdop = tvPdop;
    this.tvSearchPoint = tvSearchPoint;
    this.tvSelectPoint = tvSelectPoint;
    this.tvSetting = tvSetting;
    this.tvSum = tvSum;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvV = tvV;
  }

  /**
   * Overrides ViewBinding.getRoot with a covariant LinearLayout return, so callers get the
   * concrete root type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's root rather than
    // parent, which bind requires; parent, if given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_correct, parent, false);
    if (attachToParent) {
      // Runs only when asked; a true attachToParent with a null parent fails here with
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorrectBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block past the return and lands on the code
    // that builds the error message; the block cannot fall through because it ends in a return.
    missingId: {
      // Each id assignment comes before its lookup; for example, if btnCorrect, deviceInfo and
      // drawView resolve but editTextAntennaHigh does not, id still holds R.id.editTextAntennaHigh
      // at the break and that name appears in the exception.
      id = R.id.btnCorrect;
      // findViewById searches rootView and all of its descendants, so nesting depth in the layout
      // does not matter; only the id and the class must match.
      Button btnCorrect = (Button) rootView.findViewById(id);
      if (btnCorrect == null) {
        break missingId;
      }

      id = R.id.deviceInfo;
      ImageView deviceInfo = (ImageView) rootView.findViewById(id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.drawView;
      BatteryDrawView drawView = (BatteryDrawView) rootView.findViewById(id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.editTextAntennaHigh;
      TextView editTextAntennaHigh = (TextView) rootView.findViewById(id);
      if (editTextAntennaHigh == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = (LinearLayout) rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info2;
      LinearLayout info2 = (LinearLayout) rootView.findViewById(id);
      if (info2 == null) {
        break missingId;
      }

      id = R.id.ivBaseHeadBack;
      ImageView ivBaseHeadBack = (ImageView) rootView.findViewById(id);
      if (ivBaseHeadBack == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = (ImageView) rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.llRodHeight;
      LinearLayout llRodHeight = (LinearLayout) rootView.findViewById(id);
      if (llRodHeight == null) {
        break missingId;
      }

      // From here on every lookup is cast to TextView; these casts accept any TextView subclass
      // and throw ClassCastException only when a non-text view sits under one of these ids.
      id = R.id.tvAge;
      TextView tvAge = (TextView) rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvCollect;
      TextView tvCollect = (TextView) rootView.findViewById(id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tvControlPointHighStandard;
      TextView tvControlPointHighStandard = (TextView) rootView.findViewById(id);
      if (tvControlPointHighStandard == null) {
        break missingId;
      }

      id = R.id.tvControlPointLatitude;
      TextView tvControlPointLatitude = (TextView) rootView.findViewById(id);
      if (tvControlPointLatitude == null) {
        break missingId;
      }

      id = R.id.tvControlPointLongitude;
      TextView tvControlPointLongitude = (TextView) rootView.findViewById(id);
      if (tvControlPointLongitude == null) {
        break missingId;
      }

      id = R.id.tvEarthHeight;
      TextView tvEarthHeight = (TextView) rootView.findViewById(id);
      if (tvEarthHeight == null) {
        break missingId;
      }

      id = R.id.tvH;
      TextView tvH = (TextView) rootView.findViewById(id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tvHeightOffset;
      TextView tvHeightOffset = (TextView) rootView.findViewById(id);
      if (tvHeightOffset == null) {
        break missingId;
      }

      id = R.id.tvLatitude;
      TextView tvLatitude = (TextView) rootView.findViewById(id);
      if (tvLatitude == null) {
        break missingId;
      }

      id = R.id.tvLatitudeOffset;
      TextView tvLatitudeOffset = (TextView) rootView.findViewById(id);
      if (tvLatitudeOffset == null) {
        break missingId;
      }

      id = R.id.tvLongitude;
      TextView tvLongitude = (TextView) rootView.findViewById(id);
      if (tvLongitude == null) {
        break missingId;
      }

      id = R.id.tvLongitudeOffset;
      TextView tvLongitudeOffset = (TextView) rootView.findViewById(id);
      if (tvLongitudeOffset == null) {
        break missingId;
      }

      id = R.id.tvMeasuringPointLatitude;
      TextView tvMeasuringPointLatitude = (TextView) rootView.findViewById(id);
      if (tvMeasuringPointLatitude == null) {
        break missingId;
      }

      id = R.id.tvMeasuringPointLongitude;
      TextView tvMeasuringPointLongitude = (TextView) rootView.findViewById(id);
      if (tvMeasuringPointLongitude == null) {
        break missingId;
      }

      // The lookup uses R.id.tvMeasuringPointtHighStandard exactly as spelled; renaming the id in
      // the layout without changing it here breaks compilation of this line.
      id = R.id.tvMeasuringPointtHighStandard;
      TextView tvMeasuringPointtHighStandard = (TextView) rootView.findViewById(id);
      if (tvMeasuringPointtHighStandard == null) {
        break missingId;
      }

      id = R.id.tvNearestPoint;
      TextView tvNearestPoint = (TextView) rootView.findViewById(id);
      if (tvNearestPoint == null) {
        break missingId;
      }

      id = R.id.tvPdop;
      TextView tvPdop = (TextView) rootView.findViewById(id);
      if (tvPdop == null) {
        break missingId;
      }

      id = R.id.tvSearchPoint;
      TextView tvSearchPoint = (TextView) rootView.findViewById(id);
      if (tvSearchPoint == null) {
        break missingId;
      }

      id = R.id.tvSelectPoint;
      TextView tvSelectPoint = (TextView) rootView.findViewById(id);
      if (tvSelectPoint == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = (TextView) rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvSum;
      TextView tvSum = (TextView) rootView.findViewById(id);
      if (tvSum == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Last lookup; the binding is built only after it passes, so a missing tvV is still reported
      // when every earlier view is present.
      id = R.id.tvV;
      TextView tvV = (TextView) rootView.findViewById(id);
      if (tvV == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the root cast requires
      // rootView to be a LinearLayout and throws ClassCastException otherwise.
      return new ActivityCorrectBinding((LinearLayout) rootView, btnCorrect, deviceInfo, drawView,
          editTextAntennaHigh, info, info2, ivBaseHeadBack, ivMenu, llRodHeight, tvAge, tvCollect,
          tvControlPointHighStandard, tvControlPointLatitude, tvControlPointLongitude,
          tvEarthHeight, tvH, tvHeightOffset, tvLatitude, tvLatitudeOffset, tvLongitude,
          tvLongitudeOffset, tvMeasuringPointLatitude, tvMeasuringPointLongitude,
          tvMeasuringPointtHighStandard, tvNearestPoint, tvPdop, tvSearchPoint, tvSelectPoint,
          tvSetting, tvSum, tvTime, tvTitle, tvUnit, tvV);
    }
    // Reached only through a break; getResourceName gives the full name of the failing id, and
    // throwing rather than returning null means callers never receive a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
