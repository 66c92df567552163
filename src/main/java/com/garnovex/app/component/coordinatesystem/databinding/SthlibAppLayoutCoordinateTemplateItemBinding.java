/*
 * Binds a coordinate-template row layout: a LinearLayout root that also serves as the table
 * header, plus three text views. Both inflate overloads go through bind, which uses the root as
 * the header and then searches for the three text views in order. The first one that is absent
 * ends binding with its id in the exception. The header reference and the root reference point to
 * the same view.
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

public final class SthlibAppLayoutCoordinateTemplateItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind assigns the root here instead of searching by id.
     */
    @NonNull
    public final LinearLayout layTableHeader;

    @NonNull
    public final TextView txtCoordinateSystem;

    @NonNull
    public final TextView txtEllipsoidName;

    @NonNull
    public final TextView txtSerialNumber;

    /**
     * Private, so construction happens only once bind has found all three text views.
     */
    private SthlibAppLayoutCoordinateTemplateItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layTableHeader, @NonNull TextView txtCoordinateSystem,
            @NonNull TextView txtEllipsoidName, @NonNull TextView txtSerialNumber) {
        this.rootView = rootView;
        this.layTableHeader = layTableHeader;
        this.txtCoordinateSystem = txtCoordinateSystem;
        this.txtEllipsoidName = txtEllipsoidName;
        this.txtSerialNumber = txtSerialNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppLayoutCoordinateTemplateItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent means the root's layout params are not derived from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppLayoutCoordinateTemplateItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. The root it returns is bound, and parent only
        // provides layout params.
        View root = inflater.inflate(R.layout.sthlib_app_layout_coordinate_template_item, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppLayoutCoordinateTemplateItemBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported in the exception.
        int id;
        missingId: {
            // The header is the root itself, so it needs no null check and cannot be the reported
            // missing view. A root that is not a LinearLayout throws ClassCastException here,
            // before any text view is searched.
            LinearLayout layTableHeader = (LinearLayout) rootView;

            id = R.id.txt_coordinate_system;
            // From here on, id always holds the view being searched, so a break leaves the right
            // id to report.
            TextView txtCoordinateSystem = (TextView) rootView.findViewById(id);
            if (txtCoordinateSystem == null) {
                break missingId;
            }

            id = R.id.txt_ellipsoid_name;
            TextView txtEllipsoidName = (TextView) rootView.findViewById(id);
            if (txtEllipsoidName == null) {
                break missingId;
            }

            id = R.id.txt_serial_number;
            TextView txtSerialNumber = (TextView) rootView.findViewById(id);
            if (txtSerialNumber == null) {
                break missingId;
            }

            // Reaching this point means all three text views were found.
            return new SthlibAppLayoutCoordinateTemplateItemBinding((LinearLayout) rootView,
                    layTableHeader, txtCoordinateSystem, txtEllipsoidName, txtSerialNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
