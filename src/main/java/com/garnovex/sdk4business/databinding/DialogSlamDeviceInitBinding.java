/*
 * Wraps the dialog_slam_device_init layout: five text views and a divider view under a
 * LinearLayout root. The two inflate overloads inflate the layout and delegate to bind, which is
 * also the entry point for an already inflated view. bind resolves the six views in declaration
 * order and calls the private constructor only if all were found. Otherwise it throws a
 * NullPointerException naming the first missing resource, so every public field of a binding is
 * non-null.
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

public final class DialogSlamDeviceInitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtCornerDialogCancel;

    @NonNull
    public final TextView txtCornerDialogMessage;

    @NonNull
    public final TextView txtInit;

    @NonNull
    public final TextView txtInitSecond;

    @NonNull
    public final TextView txtStep;

    /**
     * A plain View, so the lookup accepts whatever widget class the layout uses at v_divider.
     */
    @NonNull
    public final View vDivider;

    /**
     * Private, so bind is the only route to an instance and it passes only views it has found.
     */
    private DialogSlamDeviceInitBinding(@NonNull LinearLayout rootView,
            @NonNull TextView txtCornerDialogCancel, @NonNull TextView txtCornerDialogMessage,
            @NonNull TextView txtInit, @NonNull TextView txtInitSecond, @NonNull TextView txtStep,
            @NonNull View vDivider) {
        this.rootView = rootView;
        this.txtCornerDialogCancel = txtCornerDialogCancel;
        this.txtCornerDialogMessage = txtCornerDialogMessage;
        this.txtInit = txtInit;
        this.txtInitSecond = txtInitSecond;
        this.txtStep = txtStep;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSlamDeviceInitBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout's root layout params are not applied to any container and
        // the root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSlamDeviceInitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returning the root instead of parent depends on attachToRoot being false here. A true
        // attachToParent with a null parent fails at addView below.
        View root = inflater.inflate(R.layout.dialog_slam_device_init, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSlamDeviceInitBinding bind(@NonNull View rootView) {
        int id;
        // Each id is assigned before its lookup so that any break leaves id naming the failed view
        // for the error path after the block.
        missingId: {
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

            id = R.id.txtInit;
            // A null result means neither rootView nor any descendant carries this id; the
            // remaining lookups are skipped.
            TextView txtInit = rootView.findViewById(id);
            if (txtInit == null) {
                break missingId;
            }

            id = R.id.txtInitSecond;
            // txtInitSecond is resolved separately from txtInit; each of the two ids must be
            // present in the layout.
            TextView txtInitSecond = rootView.findViewById(id);
            if (txtInitSecond == null) {
                break missingId;
            }

            id = R.id.txtStep;
            TextView txtStep = rootView.findViewById(id);
            if (txtStep == null) {
                break missingId;
            }

            id = R.id.v_divider;
            View vDivider = rootView.findViewById(id);
            if (vDivider == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views. rootView must be a LinearLayout,
            // or the cast throws ClassCastException.
            return new DialogSlamDeviceInitBinding((LinearLayout) rootView, txtCornerDialogCancel,
                    txtCornerDialogMessage, txtInit, txtInitSecond, txtStep, vDivider);
        }
        // getResourceName maps the failed id to its resource name, which is appended to the fixed
        // message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
