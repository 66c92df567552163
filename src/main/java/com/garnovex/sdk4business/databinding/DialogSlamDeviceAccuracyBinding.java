/*
 * Wraps the dialog_slam_device_accuracy layout: four text views and a divider view under a
 * LinearLayout root. Inflating through either overload, or calling bind on an existing view, ends
 * in bind, which resolves the five views by id in declaration order. Only after all five are found
 * does the private constructor run; otherwise bind throws a NullPointerException naming the first
 * id it could not find.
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

public final class DialogSlamDeviceAccuracyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtCornerDialogCancel;

    @NonNull
    public final TextView txtCornerDialogMessage;

    @NonNull
    public final TextView txtQuality;

    @NonNull
    public final TextView txtStep;

    /**
     * Typed as plain View, so any widget class at v_divider satisfies the lookup.
     */
    @NonNull
    public final View vDivider;

    /**
     * Private, so bind is the only caller and every argument has already been checked for null.
     */
    private DialogSlamDeviceAccuracyBinding(@NonNull LinearLayout rootView,
            @NonNull TextView txtCornerDialogCancel, @NonNull TextView txtCornerDialogMessage,
            @NonNull TextView txtQuality, @NonNull TextView txtStep, @NonNull View vDivider) {
        this.rootView = rootView;
        this.txtCornerDialogCancel = txtCornerDialogCancel;
        this.txtCornerDialogMessage = txtCornerDialogMessage;
        this.txtQuality = txtQuality;
        this.txtStep = txtStep;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSlamDeviceAccuracyBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root is built detached and with no container layout params; the
        // caller adds it wherever the dialog needs it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSlamDeviceAccuracyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the root instead of parent; attaching,
        // when requested, is done below and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_slam_device_accuracy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSlamDeviceAccuracyBinding bind(@NonNull View rootView) {
        int id;
        // Assigning id before each lookup lets the code after this block report whichever view
        // broke out first.
        missingId: {
            id = R.id.txtCornerDialogCancel;
            // A null result means no view in rootView's tree carries this id; the break skips the
            // remaining lookups.
            TextView txtCornerDialogCancel = rootView.findViewById(id);
            if (txtCornerDialogCancel == null) {
                break missingId;
            }

            id = R.id.txtCornerDialogMessage;
            TextView txtCornerDialogMessage = rootView.findViewById(id);
            if (txtCornerDialogMessage == null) {
                break missingId;
            }

            id = R.id.txtQuality;
            TextView txtQuality = rootView.findViewById(id);
            if (txtQuality == null) {
                break missingId;
            }

            id = R.id.txtStep;
            TextView txtStep = rootView.findViewById(id);
            if (txtStep == null) {
                break missingId;
            }

            id = R.id.v_divider;
            // Because vDivider is only a View, this lookup fails only when the id is absent, never
            // because of the view's class.
            View vDivider = rootView.findViewById(id);
            if (vDivider == null) {
                break missingId;
            }

            // All five views exist at this point. The root cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new DialogSlamDeviceAccuracyBinding((LinearLayout) rootView,
                    txtCornerDialogCancel, txtCornerDialogMessage, txtQuality, txtStep, vDivider);
        }
        // getResourceName produces the readable resource name of the failed id, which is appended
        // to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
