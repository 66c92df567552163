/*
 * Binds the views of the activity_laser_survey layout, whose root is a CoordinatorLayout, to typed
 * final fields so callers reach each widget without repeated lookups. Both inflate methods end in
 * bind, and bind can also be handed an already inflated root directly. bind looks up every
 * required id under the root in a fixed order. It then either builds an instance holding all
 * twenty-three child views or throws on the first id it cannot find. The instance keeps no other
 * state, since every field is set once in the private constructor.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.garnovex.sdk4business.laser.LaserARFrameLayout;
import com.garnovex.sdk4business.photogrammetry.view.TiltStatueView;
import com.garnovex.test.R;

/**
 * All fields are final and assigned only in the private constructor, so instances come only from
 * bind and never change afterwards.
 */
public final class ActivityLaserSurveyBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, so the ViewBinding contract returns the concrete
     * CoordinatorLayout type.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * bind casts this view to LaserARFrameLayout directly, so a view of another type under
     * R.id.arFrameLayout throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final LaserARFrameLayout arFrameLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final Button btnStartMeasurement;

    /**
     * Typed as TextView, so bind accepts any TextView subclass under this id, and callers needing
     * methods of a subclass must cast.
     */
    @NonNull
    public final TextView editTextAntennaHigh;

    @NonNull
    public final TiltStatueView imageViewTiltMeasure;

    @NonNull
    public final ImageView imgDevice;

    /**
     * The field is camelCase but bind looks it up by R.id.img_option; layoutTitle is likewise
     * looked up by R.id.layout_title, so renaming an id in the layout means changing the matching
     * line in bind.
     */
    @NonNull
    public final ImageView imgOption;

    @NonNull
    public final ImageView imgSatellite;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final LinearLayout llDevice;

    @NonNull
    public final LinearLayout llNmea;

    @NonNull
    public final LinearLayout llRodHeight;

    @NonNull
    public final LinearLayout llSatellite;

    @NonNull
    public final TextView tvDifferential;

    @NonNull
    public final TextView tvH;

    @NonNull
    public final TextView tvNotAvailableTip;

    @NonNull
    public final TextView tvProjectName;

    @NonNull
    public final TextView tvSatelliteNum;

    @NonNull
    public final TextView tvSatelliteSum;

    @NonNull
    public final TextView tvState;

    @NonNull
    public final TextView tvSurveyTip;

    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final TextView tvV;

    /**
     * Private so that only bind, after checking every view is non-null, can create an instance.
     * Argument order must match the call in bind: many parameters share a type, so a swap still
     * compiles but binds the wrong view.
     */
    private ActivityLaserSurveyBinding(@NonNull CoordinatorLayout rootView,
                                       @NonNull LaserARFrameLayout arFrameLayout, @NonNull LinearLayout bottomLayout,
                                       @NonNull Button btnStartMeasurement, @NonNull TextView editTextAntennaHigh,
                                       @NonNull TiltStatueView imageViewTiltMeasure, @NonNull ImageView imgDevice,
                                       @NonNull ImageView imgOption, @NonNull ImageView imgSatellite,
                                       @NonNull LinearLayout layoutTitle, @NonNull LinearLayout llDevice,
                                       @NonNull LinearLayout llNmea, @NonNull LinearLayout llRodHeight,
                                       @NonNull LinearLayout llSatellite, @NonNull TextView tvDifferential,
                                       @NonNull TextView tvH, @NonNull TextView tvNotAvailableTip,
                                       @NonNull TextView tvProjectName, @NonNull TextView tvSatelliteNum,
                                       @NonNull TextView tvSatelliteSum, @NonNull TextView tvState,
                                       @NonNull TextView tvSurveyTip, @NonNull TextView tvUnit, @NonNull TextView tvV) {
        this.rootView = rootView;
        this.arFrameLayout = arFrameLayout;
        this.bottomLayout = bottomLayout;
        this.btnStartMeasurement = btnStartMeasurement;
        this.editTextAntennaHigh = editTextAntennaHigh;
        this.imageViewTiltMeasure = imageViewTiltMeasure;
        this.imgDevice = imgDevice;
        this.imgOption = imgOption;
        this.imgSatellite = imgSatellite;
        this.layoutTitle = layoutTitle;
        this.llDevice = llDevice;
        this.llNmea = llNmea;
        this.llRodHeight = llRodHeight;
        this.llSatellite = llSatellite;
        this.tvDifferential = tvDifferential;
        this.tvH = tvH;
        this.tvNotAvailableTip = tvNotAvailableTip;
        this.tvProjectName = tvProjectName;
        this.tvSatelliteNum = tvSatelliteNum;
        this.tvSatelliteSum = tvSatelliteSum;
        this.tvState = tvState;
        this.tvSurveyTip = tvSurveyTip;
        this.tvUnit = tvUnit;
        this.tvV = tvV;
    }

    /**
     * Returns the same root view that bind received, narrowed to CoordinatorLayout; this is the
     * view callers attach to the screen.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters from the XML are not resolved
     * against any container and the result is attached nowhere.
     */
    @NonNull
    public static ActivityLaserSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
     * then called on it; with a null parent and false the layout is inflated standalone.
     */
    @NonNull
    public static ActivityLaserSurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false even when attaching, so the inflater returns the layout's own root, with
        // layout params generated from parent when parent is non-null, rather than returning the
        // parent, which bind could not use as its root.
        View root = inflater.inflate(R.layout.activity_laser_survey, parent, false);
        if (attachToParent) {
            // Added only after inflation, at the end of the parent's children.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated tree; rootView must itself be a CoordinatorLayout or the cast
     * in the final return throws ClassCastException.
     */
    @NonNull
    public static ActivityLaserSurveyBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds its resource id for the error message.
        int id;
        // Labeled block used as a forward jump: each failed lookup breaks to the error path after
        // the block, while success returns from inside it, so the code after the block runs only
        // on failure. Example: if tvState is absent, the lookups through tvSatelliteSum succeed,
        // id is set to R.id.tvState, and the later ids are never searched.
        missingId: {
            // findViewById searches rootView and its descendants; the order of these lookups
            // decides which id is reported when several are missing.
            id = R.id.arFrameLayout;
            LaserARFrameLayout arFrameLayout = (LaserARFrameLayout) rootView.findViewById(id);
            if (arFrameLayout == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.btnStartMeasurement;
            Button btnStartMeasurement = (Button) rootView.findViewById(id);
            if (btnStartMeasurement == null) {
                break missingId;
            }

            id = R.id.editTextAntennaHigh;
            TextView editTextAntennaHigh = (TextView) rootView.findViewById(id);
            if (editTextAntennaHigh == null) {
                break missingId;
            }

            id = R.id.imageViewTiltMeasure;
            TiltStatueView imageViewTiltMeasure = (TiltStatueView) rootView.findViewById(id);
            if (imageViewTiltMeasure == null) {
                break missingId;
            }

            id = R.id.imgDevice;
            ImageView imgDevice = (ImageView) rootView.findViewById(id);
            if (imgDevice == null) {
                break missingId;
            }

            id = R.id.img_option;
            ImageView imgOption = (ImageView) rootView.findViewById(id);
            if (imgOption == null) {
                break missingId;
            }

            id = R.id.imgSatellite;
            ImageView imgSatellite = (ImageView) rootView.findViewById(id);
            if (imgSatellite == null) {
                break missingId;
            }

            id = R.id.layout_title;
            LinearLayout layoutTitle = (LinearLayout) rootView.findViewById(id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.llDevice;
            LinearLayout llDevice = (LinearLayout) rootView.findViewById(id);
            if (llDevice == null) {
                break missingId;
            }

            id = R.id.llNmea;
            LinearLayout llNmea = (LinearLayout) rootView.findViewById(id);
            if (llNmea == null) {
                break missingId;
            }

            id = R.id.llRodHeight;
            LinearLayout llRodHeight = (LinearLayout) rootView.findViewById(id);
            if (llRodHeight == null) {
                break missingId;
            }

            id = R.id.llSatellite;
            LinearLayout llSatellite = (LinearLayout) rootView.findViewById(id);
            if (llSatellite == null) {
                break missingId;
            }

            id = R.id.tvDifferential;
            TextView tvDifferential = (TextView) rootView.findViewById(id);
            if (tvDifferential == null) {
                break missingId;
            }

            id = R.id.tvH;
            TextView tvH = (TextView) rootView.findViewById(id);
            if (tvH == null) {
                break missingId;
            }

            id = R.id.tvNotAvailableTip;
            TextView tvNotAvailableTip = (TextView) rootView.findViewById(id);
            if (tvNotAvailableTip == null) {
                break missingId;
            }

            id = R.id.tvProjectName;
            TextView tvProjectName = (TextView) rootView.findViewById(id);
            if (tvProjectName == null) {
                break missingId;
            }

            id = R.id.tvSatelliteNum;
            TextView tvSatelliteNum = (TextView) rootView.findViewById(id);
            if (tvSatelliteNum == null) {
                break missingId;
            }

            id = R.id.tvSatelliteSum;
            TextView tvSatelliteSum = (TextView) rootView.findViewById(id);
            if (tvSatelliteSum == null) {
                break missingId;
            }

            id = R.id.tvState;
            TextView tvState = (TextView) rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            id = R.id.tvSurveyTip;
            TextView tvSurveyTip = (TextView) rootView.findViewById(id);
            if (tvSurveyTip == null) {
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

            // Reached only when every lookup succeeded; the root cast comes after the lookups, so
            // a root of the wrong type that also lacks a child reports the missing id first.
            return new ActivityLaserSurveyBinding((CoordinatorLayout) rootView, arFrameLayout, bottomLayout,
                    btnStartMeasurement, editTextAntennaHigh, imageViewTiltMeasure, imgDevice, imgOption,
                    imgSatellite, layoutTitle, llDevice, llNmea, llRodHeight, llSatellite, tvDifferential, tvH,
                    tvNotAvailableTip, tvProjectName, tvSatelliteNum, tvSatelliteSum, tvState, tvSurveyTip, tvUnit,
                    tvV);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, keeping the @NonNull contract of bind and of both
        // inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
