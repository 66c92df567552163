/*
 * Binds the views of the activity_laser_survey_setting layout, whose root is a RelativeLayout, to
 * typed final fields for its setting bars, save button and title bar. Both inflate methods end in
 * bind. bind resolves each of the seven ids under the root in a fixed order and builds the
 * instance only when all are present; otherwise it throws, naming the first missing id.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

public final class ActivityLaserSurveySettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SettingItemSelectDialogBar boostBar;

    @NonNull
    public final Button buttonSave;

    @NonNull
    public final SettingItemSelectDialogBar countBar;

    @NonNull
    public final SettingItemEditTextBarPlus measureDistanceBar;

    @NonNull
    public final SettingItemSelectDialogBar modeBar;

    @NonNull
    public final SettingItemEditTextBarPlus tiltAngleBar;

    @NonNull
    public final CustomTitleBar titleBar;

    /**
     * boostBar, countBar and modeBar share one type, as do measureDistanceBar and tiltAngleBar, so
     * swapping two of them in the call from bind would compile and silently bind the wrong widget.
     */
    private ActivityLaserSurveySettingBinding(@NonNull RelativeLayout rootView,
                                              @NonNull SettingItemSelectDialogBar boostBar,
                                              @NonNull Button buttonSave,
                                              @NonNull SettingItemSelectDialogBar countBar,
                                              @NonNull SettingItemEditTextBarPlus measureDistanceBar,
                                              @NonNull SettingItemSelectDialogBar modeBar,
                                              @NonNull SettingItemEditTextBarPlus tiltAngleBar,
                                              @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.boostBar = boostBar;
        this.buttonSave = buttonSave;
        this.countBar = countBar;
        this.measureDistanceBar = measureDistanceBar;
        this.modeBar = modeBar;
        this.tiltAngleBar = tiltAngleBar;
        this.titleBar = titleBar;
    }

    /**
     * Returns the root handed to bind, narrowed to RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters are not resolved and the view is
     * attached nowhere.
     */
    @NonNull
    public static ActivityLaserSurveySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since parent.addView is then called on
     * it.
     */
    @NonNull
    public static ActivityLaserSurveySettingBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater returns the layout's root rather than parent; attaching
        // is done separately below.
        View root = inflater.inflate(R.layout.activity_laser_survey_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast in the final return throws ClassCastException
     * after all lookups succeed.
     */
    @NonNull
    public static ActivityLaserSurveySettingBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds its resource id for the error message.
        int id;
        // Example: if measureDistanceBar is absent, boostBar, buttonSave and countBar are found,
        // id then holds R.id.measureDistanceBar, and modeBar, tiltAngleBar and titleBar are never
        // looked up before the exception.
        missingId: {
            id = R.id.boostBar;
            SettingItemSelectDialogBar boostBar = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (boostBar == null) {
                break missingId;
            }

            id = R.id.buttonSave;
            Button buttonSave = (Button) rootView.findViewById(id);
            if (buttonSave == null) {
                break missingId;
            }

            id = R.id.countBar;
            SettingItemSelectDialogBar countBar = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (countBar == null) {
                break missingId;
            }

            id = R.id.measureDistanceBar;
            SettingItemEditTextBarPlus measureDistanceBar = (SettingItemEditTextBarPlus) rootView.findViewById(id);
            if (measureDistanceBar == null) {
                break missingId;
            }

            id = R.id.modeBar;
            SettingItemSelectDialogBar modeBar = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (modeBar == null) {
                break missingId;
            }

            id = R.id.tiltAngleBar;
            SettingItemEditTextBarPlus tiltAngleBar = (SettingItemEditTextBarPlus) rootView.findViewById(id);
            if (tiltAngleBar == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null views.
            return new ActivityLaserSurveySettingBinding((RelativeLayout) rootView, boostBar, buttonSave, countBar,
                    measureDistanceBar, modeBar, tiltAngleBar, titleBar);
        }
        // Converts the numeric id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
