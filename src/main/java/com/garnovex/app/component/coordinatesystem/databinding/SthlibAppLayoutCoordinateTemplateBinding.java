/*
 * Binds a key-value row layout with two text views under a LinearLayout root. inflate creates the
 * view, optionally adds it to a parent, and passes it to bind. bind finds the key view and then
 * the value view, failing on the first one that is absent. The finished binding only hands out
 * references that were resolved once.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class SthlibAppLayoutCoordinateTemplateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvKey;

    @NonNull
    public final TextView tvValue;

    /**
     * Private, so tvKey and tvValue are always checked before construction.
     */
    private SthlibAppLayoutCoordinateTemplateBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvKey, @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.tvKey = tvKey;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppLayoutCoordinateTemplateBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses a null parent, so the new root has no layout params until it is placed in a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppLayoutCoordinateTemplateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so this returns the layout root itself; the parent only shapes
        // its layout params.
        View root = inflater.inflate(R.layout.sthlib_app_layout_coordinate_template, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppLayoutCoordinateTemplateBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported in the exception.
        int id;
        missingId: {
            id = R.id.tv_key;
            TextView tvKey = (TextView) rootView.findViewById(id);
            if (tvKey == null) {
                break missingId;
            }

            // If tv_key was missing, this line is never reached, and the exception names tv_key.
            id = R.id.tv_value;
            TextView tvValue = (TextView) rootView.findViewById(id);
            if (tvValue == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new SthlibAppLayoutCoordinateTemplateBinding((LinearLayout) rootView, tvKey,
                    tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
