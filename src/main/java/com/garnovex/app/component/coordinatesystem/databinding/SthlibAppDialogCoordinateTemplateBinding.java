/*
 * Binds the sthlib_app_dialog_coordinate_template layout, whose root must be a LinearLayout, and
 * exposes its single child layoutData. inflate produces the root and hands it to bind, which
 * throws a NullPointerException naming layout_data if that child is absent.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class SthlibAppDialogCoordinateTemplateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutData;

    /**
     * Private, so bind is the only way to build an instance, and layoutData has already been
     * checked for null.
     */
    private SthlibAppDialogCoordinateTemplateBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutData) {
        this.rootView = rootView;
        this.layoutData = layoutData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppDialogCoordinateTemplateBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppDialogCoordinateTemplateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so the root comes back; a true attachToParent
        // then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.sthlib_app_dialog_coordinate_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppDialogCoordinateTemplateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The field layoutData maps to the resource ID layout_data; this single lookup decides
            // whether binding succeeds.
            id = R.id.layout_data;
            LinearLayout layoutData = (LinearLayout) rootView.findViewById(id);
            if (layoutData == null) {
                break missingId;
            }

            return new SthlibAppDialogCoordinateTemplateBinding((LinearLayout) rootView,
                    layoutData);
        }
        // Reached only when layout_data is absent; getResourceName gives its readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
