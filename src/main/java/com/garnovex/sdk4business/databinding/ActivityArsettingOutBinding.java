/*
 * Holds typed references to twenty-five views of the activity_arsetting_out layout, so callers
 * avoid repeated lookups and casts. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind resolves each child view in a fixed order and calls the private
 * constructor only when all of them are found; the constructor stores them in final fields. If a
 * view is absent, binding ends with a NullPointerException that names the first missing id.
 * getRoot returns the root that was passed to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.sdk4business.ar.ARFrameLayout;
import com.garnovex.sdk4business.photogrammetry.view.TiltStatueView;
import com.garnovex.test.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class ActivityArsettingOutBinding implements ViewBinding {

    /**
     * Root of the inflated tree, kept private and exposed through getRoot. bind casts the view it
     * is given to CoordinatorLayout, so a layout with another root type fails there with
     * ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The public final view fields are assigned once in the constructor. They are never null once
     * bind has succeeded, because bind refuses to construct the binding while any view is missing.
     */
    @NonNull
    public final ARFrameLayout arFrameLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final Button btnStartMeasurement;

    /**
     * Bound as TextView, so the cast in bind also accepts any TextView subclass that the layout
     * declares under this id, such as EditText.
     */
    @NonNull
    public final TextView editTextAntennaHigh;

    /**
     * A custom view class from the photogrammetry package. The cast in bind needs the layout to
     * declare exactly this class, or a subclass of it, under this id.
     */
    @NonNull
    public final TiltStatueView imageViewTiltMeasure;

    @NonNull
    public final ImageView imgDevice;

    @NonNull
    public final ImageView imgOption;

    @NonNull
    public final ImageView imgSatellite;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final LinearLayout llBottomSheet;

    @NonNull
    public final LinearLayout llDevice;

    @NonNull
    public final LinearLayout llNmea;

    @NonNull
    public final LinearLayout llRodHeight;

    @NonNull
    public final LinearLayout llSatellite;

    /**
     * bind only looks this RecyclerView up. It does not set an adapter or a layout manager on it.
     */
    @NonNull
    public final RecyclerView myRV;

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
     * Only stores the references it receives, because every check happens in bind before this
     * runs. The parameter order must match the argument order in the bind call; many parameters
     * share a type, so a swapped pair would still compile.
     */
    private ActivityArsettingOutBinding(@NonNull CoordinatorLayout rootView, @NonNull ARFrameLayout arFrameLayout,
            @NonNull LinearLayout bottomLayout, @NonNull Button btnStartMeasurement,
            @NonNull TextView editTextAntennaHigh, @NonNull TiltStatueView imageViewTiltMeasure,
            @NonNull ImageView imgDevice, @NonNull ImageView imgOption, @NonNull ImageView imgSatellite,
            @NonNull LinearLayout layoutTitle, @NonNull LinearLayout llBottomSheet, @NonNull LinearLayout llDevice,
            @NonNull LinearLayout llNmea, @NonNull LinearLayout llRodHeight, @NonNull LinearLayout llSatellite,
            @NonNull RecyclerView myRV, @NonNull TextView tvDifferential, @NonNull TextView tvH,
            @NonNull TextView tvNotAvailableTip, @NonNull TextView tvProjectName, @NonNull TextView tvSatelliteNum,
            @NonNull TextView tvSatelliteSum, @NonNull TextView tvState, @NonNull TextView tvSurveyTip,
            @NonNull TextView tvUnit, @NonNull TextView tvV) {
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
        this.llBottomSheet = llBottomSheet;
        this.llDevice = llDevice;
        this.llNmea = llNmea;
        this.llRodHeight = llRodHeight;
        this.llSatellite = llSatellite;
        this.myRV = myRV;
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
     * Returns the same root view on every call, typed as CoordinatorLayout rather than plain View.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes are
     * not turned into layout params, and the caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static ActivityArsettingOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater with attach set to false. The inflater then builds
     * layout params for the root that suit that parent's type but leaves the view detached, and
     * addView below does the attaching.
     */
    @NonNull
    public static ActivityArsettingOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_arsetting_out, parent, false);
        // If attachToParent is true and parent is null, parent.addView throws
        // NullPointerException, so a caller asking for attachment must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if binding fails the root has already been
        // added to parent.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the layout's ids, not only on a freshly inflated one,
     * since findViewById searches the root and its descendants.
     */
    @NonNull
    public static ActivityArsettingOutBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its id for the error message.
        int id;
        // id is updated before each lookup, so after a break it names exactly the view that was
        // not found. Checks run in field order, so if both img_option and tvV are missing, only
        // img_option is reported.
        missingId: {
            id = R.id.arFrameLayout;
            // Each cast is checked only at runtime. A view of an unrelated class under this id
            // throws ClassCastException here, not the NullPointerException used for missing views.
            ARFrameLayout arFrameLayout = (ARFrameLayout) rootView.findViewById(id);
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

            // The resource ids mix camelCase and snake_case names (img_option, layout_title,
            // ll_bottom_sheet), while the fields are all camelCase. Renaming an id in the layout
            // therefore means changing the matching R.id reference here.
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

            id = R.id.ll_bottom_sheet;
            LinearLayout llBottomSheet = (LinearLayout) rootView.findViewById(id);
            if (llBottomSheet == null) {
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

            id = R.id.myRV;
            RecyclerView myRV = (RecyclerView) rootView.findViewById(id);
            if (myRV == null) {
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

            // Reached only when all twenty-five lookups have succeeded. The cast of rootView
            // happens here, outside the missing-id handling, so a wrong root type surfaces as
            // ClassCastException.
            return new ActivityArsettingOutBinding((CoordinatorLayout) rootView, arFrameLayout, bottomLayout,
                    btnStartMeasurement, editTextAntennaHigh, imageViewTiltMeasure, imgDevice, imgOption,
                    imgSatellite, layoutTitle, llBottomSheet, llDevice, llNmea, llRodHeight, llSatellite, myRV,
                    tvDifferential, tvH, tvNotAvailableTip, tvProjectName, tvSatelliteNum, tvSatelliteSum, tvState,
                    tvSurveyTip, tvUnit, tvV);
        }
        // getResourceName turns the int id into a name of the form package:id/entry, so a missing
        // imgOption yields a message ending in id/img_option. It throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as an unchecked NullPointerException, so callers that want to
        // handle binding failures must catch that exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
