/*
 * Connects the views of the activity_point_loft layout to typed fields, so callers can reach them
 * without doing their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which hand the new view tree to bind, or calls bind directly on a tree it already
 * holds. bind looks up each child id beneath the root in a fixed order and casts it to its
 * declared type. It stops at the first id that is missing and throws with that id's resource name.
 * Only when every lookup succeeds does it build the binding through the private constructor, whose
 * final fields then keep those same view objects for the binding's lifetime.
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

import org.osmdroid.views.MapView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private, and each instance holds the views of one inflated
 * tree.
 */
public final class ActivityPointLoftBinding implements ViewBinding {
  /**
   * Holds the top view of the bound tree. bind casts the view it receives to LinearLayout, so the
   * layout's root element must be a LinearLayout. Otherwise bind fails with a ClassCastException,
   * but only after all the child lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button btnStartMeasurement;

  @NonNull
  public final ImageView deviceInfo;

  /**
   * Typed as BatteryDrawView, so the element carrying this id must be that class or a subclass of
   * it, or the cast in bind throws.
   */
  @NonNull
  public final BatteryDrawView drawView;

  /**
   * Declared as TextView, so the cast in bind accepts any TextView subclass placed under this id,
   * including an editable field.
   */
  @NonNull
  public final TextView editTextAntennaHigh;

  @NonNull
  public final ImageView imageDirectionX;

  @NonNull
  public final ImageView imageDirectionY;

  @NonNull
  public final ImageView imageViewTiltMeasure;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final LinearLayout info2;

  @NonNull
  public final ImageView ivBaseHeadBack;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final ImageView ivCurrentLocation;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout layoutPointStakeout;

  @NonNull
  public final LinearLayout layoutStakeout;

  @NonNull
  public final LinearLayout llRodHeight;

  /**
   * Holds the osmdroid map view; bind casts the view found under the osm id to MapView.
   */
  @NonNull
  public final MapView osm;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAngle;

  /**
   * tvDX and tvDx, like tvDY and tvDy, are separate fields bound to separate ids whose names
   * differ only in case. Swapping them still compiles but binds the wrong views.
   */
  @NonNull
  public final TextView tvDX;

  @NonNull
  public final TextView tvDY;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDx;

  @NonNull
  public final TextView tvDy;

  @NonNull
  public final TextView tvEarthHeight;

  @NonNull
  public final TextView tvGpsCenter;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLayer;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvPdop;

  @NonNull
  public final TextView tvPointName;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final TextView tvSurveyTip;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvV;

  @NonNull
  public final TextView tvZoomAll;

  /**
   * Private, so a binding exists only after bind has found every view. It stores its arguments
   * unchanged. The parameter order must match the call at the end of bind, because many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityPointLoftBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull Button btnStartMeasurement,
      @NonNull ImageView deviceInfo, @NonNull BatteryDrawView drawView,
      @NonNull TextView editTextAntennaHigh, @NonNull ImageView imageDirectionX,
      @NonNull ImageView imageDirectionY, @NonNull ImageView imageViewTiltMeasure,
      @NonNull LinearLayout info, @NonNull LinearLayout info2, @NonNull ImageView ivBaseHeadBack,
      @NonNull ImageView ivConnect, @NonNull ImageView ivCurrentLocation,
      @NonNull ImageView ivMenu, @NonNull LinearLayout layoutPointStakeout,
      @NonNull LinearLayout layoutStakeout, @NonNull LinearLayout llRodHeight, @NonNull MapView osm,
      @NonNull TextView tvAge, @NonNull TextView tvAngle, @NonNull TextView tvDX,
      @NonNull TextView tvDY, @NonNull TextView tvDistance, @NonNull TextView tvDx,
      @NonNull TextView tvDy, @NonNull TextView tvEarthHeight, @NonNull TextView tvGpsCenter,
      @NonNull TextView tvH, @NonNull TextView tvLatitude, @NonNull TextView tvLayer,
      @NonNull TextView tvLongitude, @NonNull TextView tvPdop, @NonNull TextView tvPointName,
      @NonNull TextView tvSetting, @NonNull TextView tvSum, @NonNull TextView tvSurveyTip,
      @NonNull TextView tvTime, @NonNull TextView tvUnit, @NonNull TextView tvV,
      @NonNull TextView tvZoomAll) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnStartMeasurement = btnStartMeasurement;
    this.deviceInfo = deviceInfo;
    this.drawView = drawView;
    this.editTextAntennaHigh = editTextAntennaHigh;
    this.imageDirectionX = imageDirectionX;
    this.imageDirectionY = imageDirectionY;
    this.imageViewTiltMeasure = imageViewTiltMeasure;
    this.info = info;
    this.info2 = info2;
    this.ivBaseHeadBack = ivBaseHeadBack;
    this.ivConnect = ivConnect;
    this.ivCurrentLocation = ivCurrentLocation;
    this.ivMenu = ivMenu;
    this.layoutPointStakeout = layoutPointStakeout;
    this.layoutStakeout = layoutStakeout;
    this.llRodHeight = llRodHeight;
    this.osm = osm;
    this.tvAge = tvAge;
    this.tvAngle = tvAngle;
    this.tvDX = tvDX;
    this.tvDY = tvDY;
    this.tvDistance = tvDistance;
    this.tvDx = tvDx;
    this.tvDy = tvDy;
    this.tvEarthHeight = tvEarthHeight;
    this.tvGpsCenter = tvGpsCenter;
    this.tvH = tvH;
    this.tvLatitude = tvLatitude;
    this.tvLayer = tvLayer;
    this.tvLongitude = tvLongitude;
    this.tvPdop = tvPdop;
    this.tvPointName = tvPointName;
    this.tvSetting = tvSetting;
    this.tvSum = tvSum;
    this.tvSurveyTip = tvSurveyTip;
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.tvV = tvV;
    this.tvZoomAll = tvZoomAll;
  }

  /**
   * Returns the view that was given to bind. On the inflate paths this is the freshly inflated
   * layout root, not any parent it was added to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout parameters
   * from a container.
   */
  @NonNull
  public static ActivityPointLoftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true the parent must be non-null,
   * because it is used to add the new root.
   */
  @NonNull
  public static ActivityPointLoftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A non-null parent is still passed so it can supply the
    // layout parameters for the new root, and the attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_point_loft, parent, false);
    // The root joins the parent before bind runs, so if bind throws, the root has already been
    // added.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns whatever bind produces, so a layout that lacks any required id makes inflate throw
    // as well.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated and needs every listed id to be present under
   * rootView. findViewById also matches rootView itself.
   */
  @NonNull
  public static ActivityPointLoftBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so the error can name the missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after the block,
    // skipping the remaining lookups. Only a pass in which every lookup succeeds reaches the
    // return inside the block.
    missingId: {
      // Assigning id before each lookup is what ties the thrown message to the view that was
      // missing. For example, if tvPdop is absent, every earlier lookup succeeds, id holds
      // R.id.tvPdop when the break runs, and the lookups after it never happen.
      id = R.id.bottomLayout;
      // Each cast is checked only at run time. A view with the right id but a different class
      // throws ClassCastException here, not the missing-view error.
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnStartMeasurement;
      Button btnStartMeasurement = (Button) rootView.findViewById(id);
      if (btnStartMeasurement == null) {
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

      id = R.id.imageDirectionX;
      ImageView imageDirectionX = (ImageView) rootView.findViewById(id);
      if (imageDirectionX == null) {
        break missingId;
      }

      id = R.id.imageDirectionY;
      ImageView imageDirectionY = (ImageView) rootView.findViewById(id);
      if (imageDirectionY == null) {
        break missingId;
      }

      id = R.id.imageViewTiltMeasure;
      ImageView imageViewTiltMeasure = (ImageView) rootView.findViewById(id);
      if (imageViewTiltMeasure == null) {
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

      id = R.id.ivConnect;
      ImageView ivConnect = (ImageView) rootView.findViewById(id);
      if (ivConnect == null) {
        break missingId;
      }

      id = R.id.ivCurrentLocation;
      ImageView ivCurrentLocation = (ImageView) rootView.findViewById(id);
      if (ivCurrentLocation == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = (ImageView) rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.layoutPointStakeout;
      LinearLayout layoutPointStakeout = (LinearLayout) rootView.findViewById(id);
      if (layoutPointStakeout == null) {
        break missingId;
      }

      id = R.id.layoutStakeout;
      LinearLayout layoutStakeout = (LinearLayout) rootView.findViewById(id);
      if (layoutStakeout == null) {
        break missingId;
      }

      id = R.id.llRodHeight;
      LinearLayout llRodHeight = (LinearLayout) rootView.findViewById(id);
      if (llRodHeight == null) {
        break missingId;
      }

      id = R.id.osm;
      MapView osm = (MapView) rootView.findViewById(id);
      if (osm == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = (TextView) rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvAngle;
      TextView tvAngle = (TextView) rootView.findViewById(id);
      if (tvAngle == null) {
        break missingId;
      }

      id = R.id.tvDX;
      TextView tvDX = (TextView) rootView.findViewById(id);
      if (tvDX == null) {
        break missingId;
      }

      id = R.id.tvDY;
      TextView tvDY = (TextView) rootView.findViewById(id);
      if (tvDY == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = (TextView) rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvDx;
      TextView tvDx = (TextView) rootView.findViewById(id);
      if (tvDx == null) {
        break missingId;
      }

      id = R.id.tvDy;
      TextView tvDy = (TextView) rootView.findViewById(id);
      if (tvDy == null) {
        break missingId;
      }

      id = R.id.tvEarthHeight;
      TextView tvEarthHeight = (TextView) rootView.findViewById(id);
      if (tvEarthHeight == null) {
        break missingId;
      }

      id = R.id.tvGpsCenter;
      TextView tvGpsCenter = (TextView) rootView.findViewById(id);
      if (tvGpsCenter == null) {
        break missingId;
      }

      id = R.id.tvH;
      TextView tvH = (TextView) rootView.findViewById(id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tvLatitude;
      TextView tvLatitude = (TextView) rootView.findViewById(id);
      if (tvLatitude == null) {
        break missingId;
      }

      id = R.id.tvLayer;
      TextView tvLayer = (TextView) rootView.findViewById(id);
      if (tvLayer == null) {
        break missingId;
      }

      id = R.id.tvLongitude;
      TextView tvLongitude = (TextView) rootView.findViewById(id);
      if (tvLongitude == null) {
        break missingId;
      }

      id = R.id.tvPdop;
      TextView tvPdop = (TextView) rootView.findViewById(id);
      if (tvPdop == null) {
        break missingId;
      }

      id = R.id.tvPointName;
      TextView tvPointName = (TextView) rootView.findViewById(id);
      if (tvPointName == null) {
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

      id = R.id.tvSurveyTip;
      TextView tvSurveyTip = (TextView) rootView.findViewById(id);
      if (tvSurveyTip == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tvV;
      TextView tvV = (TextView) rootView.findViewById(id);
      if (tvV == null) {
        break missingId;
      }

      id = R.id.tvZoomAll;
      TextView tvZoomAll = (TextView) rootView.findViewById(id);
      if (tvZoomAll == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast here, after the
      // children, so a wrong root type shows up only once all ids have been found.
      return new ActivityPointLoftBinding((LinearLayout) rootView, bottomLayout,
          btnStartMeasurement, deviceInfo, drawView, editTextAntennaHigh, imageDirectionX,
          imageDirectionY, imageViewTiltMeasure, info, info2, ivBaseHeadBack, ivConnect,
          ivCurrentLocation, ivMenu, layoutPointStakeout, layoutStakeout, llRodHeight, osm, tvAge,
          tvAngle, tvDX, tvDY, tvDistance, tvDx, tvDy, tvEarthHeight, tvGpsCenter, tvH, tvLatitude,
          tvLayer, tvLongitude, tvPdop, tvPointName, tvSetting, tvSum, tvSurveyTip, tvTime, tvUnit,
          tvV, tvZoomAll);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the view instead of showing an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch that type also catch a layout
    // lacking a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
