/*
 * Binds a list-item layout holding a single SettingItemEditTextBarPlus under a LinearLayout root.
 * inflate builds the view with an optional parent for layout params, attaches it by hand if asked,
 * and passes it to bind. bind checks the only required child and wraps it together with the root.
 * With just one lookup, no labeled block is needed, and the failure is raised inline.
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
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

public final class SthlibAppLayoutCommonParameterDetailListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingItemEditTextBarPlus editTextBar;

    /**
     * Reachable only through bind, so editTextBar is never null once an instance exists.
     */
    private SthlibAppLayoutCommonParameterDetailListItemBinding(@NonNull LinearLayout rootView,
            @NonNull SettingItemEditTextBarPlus editTextBar) {
        this.rootView = rootView;
        this.editTextBar = editTextBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppLayoutCommonParameterDetailListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppLayoutCommonParameterDetailListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is this layout's root even when a parent
        // is supplied.
        View root = inflater.inflate(R.layout.sthlib_app_layout_common_parameter_detail_list_item, parent, false);
        if (attachToParent) {
            // This throws a NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppLayoutCommonParameterDetailListItemBinding bind(@NonNull View rootView) {
        int id = R.id.editTextBar;
        SettingItemEditTextBarPlus editTextBar = (SettingItemEditTextBarPlus) rootView.findViewById(id);
        if (editTextBar == null) {
            // getResourceName turns the numeric id back into its resource name, so the message
            // points to the missing view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast fails with ClassCastException.
        return new SthlibAppLayoutCommonParameterDetailListItemBinding((LinearLayout) rootView,
                editTextBar);
    }
}
