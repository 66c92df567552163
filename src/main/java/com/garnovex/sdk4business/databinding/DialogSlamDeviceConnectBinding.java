/*
 * Wraps the dialog_slam_device_connect layout: a CounterDownView, three text views and a divider
 * under a LinearLayout root. Both inflate overloads pass the inflated root to bind, which looks up
 * the five views in order and builds the binding only when each one is present. A missing view
 * ends binding with a NullPointerException that names its resource.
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

import com.garnovex.sdk4business.photogrammetry.view.CounterDownView;
import com.garnovex.test.R;

public final class DialogSlamDeviceConnectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared with the custom CounterDownView type, so the view at counterView in the layout must
     * be that class.
     */
    @NonNull
    public final CounterDownView counterView;

    @NonNull
    public final TextView txtCornerDialogCancel;

    @NonNull
    public final TextView txtCornerDialogMessage;

    @NonNull
    public final TextView txtStep;

    @NonNull
    public final View vDivider;

    /**
     * Private; the only caller is bind, once every view has been found.
     */
    private DialogSlamDeviceConnectBinding(@NonNull LinearLayout rootView,
            @NonNull CounterDownView counterView, @NonNull TextView txtCornerDialogCancel,
            @NonNull TextView txtCornerDialogMessage, @NonNull TextView txtStep,
            @NonNull View vDivider) {
        this.rootView = rootView;
        this.counterView = counterView;
        this.txtCornerDialogCancel = txtCornerDialogCancel;
        this.txtCornerDialogMessage = txtCornerDialogMessage;
        this.txtStep = txtStep;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSlamDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is returned unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSlamDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the new root rather than parent. Attaching, when
        // requested, is done below and requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_slam_device_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSlamDeviceConnectBinding bind(@NonNull View rootView) {
        int id;
        // On any break out of this block, id still holds the id of the lookup that failed, which
        // the error path below uses.
        missingId: {
            id = R.id.counterView;
            // The generic findViewById casts the result at this assignment, so a view of another
            // class at counterView throws ClassCastException here instead of breaking out.
            CounterDownView counterView = rootView.findViewById(id);
            if (counterView == null) {
                break missingId;
            }

            id = R.id.txtCornerDialogCancel;
            TextView txtCornerDialogCancel = rootView.findViewById(id);
            if (txtCornerDialogCancel == null) {
                break missingId;
            }

            id = R.id.txtCornerDialogMessage;
            TextView txtCornerDialogMessage = rootView.findViewById(id);
            if (txtCornerDialogMessage == null) {
                break missingId;
            }

            id = R.id.txtStep;
            TextView txtStep = rootView.findViewById(id);
            if (txtStep == null) {
                break missingId;
            }

            id = R.id.v_divider;
            // vDivider is only a View, so any view class at v_divider is accepted.
            View vDivider = rootView.findViewById(id);
            if (vDivider == null) {
                break missingId;
            }

            // Reached only with all five views present; rootView must be a LinearLayout or the
            // cast throws.
            return new DialogSlamDeviceConnectBinding((LinearLayout) rootView, counterView,
                    txtCornerDialogCancel, txtCornerDialogMessage, txtStep, vDivider);
        }
        // The numeric id is turned into its resource name so the message identifies which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
