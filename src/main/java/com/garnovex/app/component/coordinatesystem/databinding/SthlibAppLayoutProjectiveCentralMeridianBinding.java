/*
 * Binds a central-meridian setting layout: an edit bar, an icon and a switch under a LinearLayout
 * root. inflate builds the view, optionally attaches it, and hands it to bind. bind searches for
 * the three children in a fixed order, editTextBar, then icon, then switchBar, and stops at the
 * first one it cannot find. The public fields are then fixed references into that one view tree.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.BaseUISwitch;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

public final class SthlibAppLayoutProjectiveCentralMeridianBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingItemEditTextBarPlus editTextBar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final BaseUISwitch switchBar;

    /**
     * Private, so each field holds a view that bind has confirmed exists.
     */
    private SthlibAppLayoutProjectiveCentralMeridianBinding(@NonNull LinearLayout rootView,
            @NonNull SettingItemEditTextBarPlus editTextBar, @NonNull ImageView icon,
            @NonNull BaseUISwitch switchBar) {
        this.rootView = rootView;
        this.editTextBar = editTextBar;
        this.icon = icon;
        this.switchBar = switchBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppLayoutProjectiveCentralMeridianBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the root has no container layout params yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppLayoutProjectiveCentralMeridianBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so this returns this layout's root, which is what bind needs;
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.sthlib_app_layout_projective_central_meridian, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true makes this throw a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppLayoutProjectiveCentralMeridianBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported in the exception.
        int id;
        missingId: {
            id = R.id.editTextBar;
            // The cast assumes the view with this id is a SettingItemEditTextBarPlus; a view of
            // another class throws ClassCastException.
            SettingItemEditTextBarPlus editTextBar = (SettingItemEditTextBarPlus) rootView.findViewById(id);
            if (editTextBar == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.switchBar;
            // If icon was absent, this lookup never runs, and the exception names R.id.icon, not
            // switchBar.
            BaseUISwitch switchBar = (BaseUISwitch) rootView.findViewById(id);
            if (switchBar == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new SthlibAppLayoutProjectiveCentralMeridianBinding((LinearLayout) rootView,
                    editTextBar, icon, switchBar);
        }
        // Only reached by a break, so id names the first of the three children that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
