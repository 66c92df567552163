/*
 * Binds a parameter list-item layout: an edit bar, three image views, two text views and the
 * LinearLayout root. Callers inflate through either inflate overload, which hands the new view to
 * bind, or call bind on an existing view. bind looks up the children in a fixed order. It stops at
 * the first one that is absent and reports only that id, so a layout missing several views shows
 * one name per failed attempt. One field, layout_2, is not looked up at all; it reuses the root.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

public final class SthlibAppLayoutCoordinateParameterListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingItemEditTextBarPlus editParameterBar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView imgLocation;

    @NonNull
    public final ImageView imgRight;

    /**
     * Holds the same object as rootView, because bind fills it from the root instead of searching
     * by id.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final TextView tvParameterName;

    @NonNull
    public final TextView tvParameterValue;

    /**
     * Private, so every field is set by bind only after each lookup has succeeded.
     */
    private SthlibAppLayoutCoordinateParameterListItemBinding(@NonNull LinearLayout rootView,
            @NonNull SettingItemEditTextBarPlus editParameterBar, @NonNull ImageView icon,
            @NonNull ImageView imgLocation, @NonNull ImageView imgRight,
            @NonNull LinearLayout layout_2, @NonNull TextView tvParameterName,
            @NonNull TextView tvParameterValue) {
        this.rootView = rootView;
        this.editParameterBar = editParameterBar;
        this.icon = icon;
        this.imgLocation = imgLocation;
        this.imgRight = imgRight;
        this.layout_2 = layout_2;
        this.tvParameterName = tvParameterName;
        this.tvParameterValue = tvParameterValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppLayoutCoordinateParameterListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root keeps no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppLayoutCoordinateParameterListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view at this layout's root. parent, if
        // given, only supplies layout params.
        View root = inflater.inflate(R.layout.sthlib_app_layout_coordinate_parameter_list_item, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppLayoutCoordinateParameterListItemBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported in the exception.
        int id;
        missingId: {
            id = R.id.editParameterBar;
            // The first lookup sets id before each search, so after a break, id still names the
            // view that was not found.
            SettingItemEditTextBarPlus editParameterBar = (SettingItemEditTextBarPlus) rootView.findViewById(id);
            if (editParameterBar == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.img_location;
            ImageView imgLocation = (ImageView) rootView.findViewById(id);
            if (imgLocation == null) {
                break missingId;
            }

            id = R.id.img_right;
            ImageView imgRight = (ImageView) rootView.findViewById(id);
            if (imgRight == null) {
                break missingId;
            }

            // No lookup and no null check are needed: the root itself serves as this view, so it
            // can never be the missing one. If the root is not a LinearLayout, this cast throws
            // ClassCastException before the text views are searched.
            LinearLayout layout2 = (LinearLayout) rootView;

            id = R.id.tvParameterName;
            TextView tvParameterName = (TextView) rootView.findViewById(id);
            if (tvParameterName == null) {
                break missingId;
            }

            id = R.id.tvParameterValue;
            // This is the last check. Reaching the return means all six looked-up children exist.
            TextView tvParameterValue = (TextView) rootView.findViewById(id);
            if (tvParameterValue == null) {
                break missingId;
            }

            return new SthlibAppLayoutCoordinateParameterListItemBinding((LinearLayout) rootView,
                    editParameterBar, icon, imgLocation, imgRight, layout2, tvParameterName,
                    tvParameterValue);
        }
        // Runs only after a break, with id holding the missing view's id, for example
        // R.id.img_right if that image is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
