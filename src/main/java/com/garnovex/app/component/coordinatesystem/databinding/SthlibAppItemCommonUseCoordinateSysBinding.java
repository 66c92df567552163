/*
 * Binds the views of the sthlib_app_item_common_use_coordinate_sys layout, whose root is a
 * SwipeMenuLayout, to typed fields. inflate builds the root and passes it to bind, which finds
 * each required child by ID and builds the holder only if all are present; the first absent ID is
 * reported in a NullPointerException. layoutParent is the root itself, not a looked-up child, so
 * it and getRoot return the same SwipeMenuLayout.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SwipeMenuLayout;

public final class SthlibAppItemCommonUseCoordinateSysBinding implements ViewBinding {
    /**
     * bind casts its argument to SwipeMenuLayout for this field, so passing any other view type
     * throws ClassCastException.
     */
    @NonNull
    private final SwipeMenuLayout rootView;

    @NonNull
    public final CheckBox checkBoxIsSelected;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final FrameLayout layoutDelete;

    @NonNull
    public final FrameLayout layoutDetail;

    /**
     * Same object as rootView; bind assigns the root here without searching.
     */
    @NonNull
    public final SwipeMenuLayout layoutParent;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvDetail;

    @NonNull
    public final TextView tvFileName;

    /**
     * Private; only bind calls it, after every lookup has returned a non-null view.
     */
    private SthlibAppItemCommonUseCoordinateSysBinding(@NonNull SwipeMenuLayout rootView,
            @NonNull CheckBox checkBoxIsSelected, @NonNull LinearLayout layoutContent,
            @NonNull FrameLayout layoutDelete, @NonNull FrameLayout layoutDetail,
            @NonNull SwipeMenuLayout layoutParent, @NonNull TextView tvDelete,
            @NonNull TextView tvDetail, @NonNull TextView tvFileName) {
        this.rootView = rootView;
        this.checkBoxIsSelected = checkBoxIsSelected;
        this.layoutContent = layoutContent;
        this.layoutDelete = layoutDelete;
        this.layoutDetail = layoutDetail;
        this.layoutParent = layoutParent;
        this.tvDelete = tvDelete;
        this.tvDetail = tvDetail;
        this.tvFileName = tvFileName;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppItemCommonUseCoordinateSysBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is detached and gets no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppItemCommonUseCoordinateSysBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the root itself comes back and parent only shapes
        // its LayoutParams. Attaching is done below, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.sthlib_app_item_common_use_coordinate_sys, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppItemCommonUseCoordinateSysBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored in id before its lookup, so breaking out of this labelled block leaves
        // the absent view's ID for the message. Several resource IDs use underscores, such as
        // layout_content for layoutContent, so a rename must change both the layout and these
        // lookups.
        missingId: {
            id = R.id.checkBoxIsSelected;
            CheckBox checkBoxIsSelected = (CheckBox) rootView.findViewById(id);
            if (checkBoxIsSelected == null) {
                break missingId;
            }

            id = R.id.layout_content;
            LinearLayout layoutContent = (LinearLayout) rootView.findViewById(id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layout_delete;
            FrameLayout layoutDelete = (FrameLayout) rootView.findViewById(id);
            if (layoutDelete == null) {
                break missingId;
            }

            id = R.id.layout_detail;
            FrameLayout layoutDetail = (FrameLayout) rootView.findViewById(id);
            if (layoutDetail == null) {
                break missingId;
            }

            // The root is reused rather than looked up, so no null check applies; id still holds
            // layout_detail, but no break can happen at this step.
            SwipeMenuLayout layoutParent = (SwipeMenuLayout) rootView;

            id = R.id.tv_delete;
            TextView tvDelete = (TextView) rootView.findViewById(id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_detail;
            TextView tvDetail = (TextView) rootView.findViewById(id);
            if (tvDetail == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = (TextView) rootView.findViewById(id);
            if (tvFileName == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the root is cast again here and is also
            // passed as layoutParent.
            return new SthlibAppItemCommonUseCoordinateSysBinding((SwipeMenuLayout) rootView,
                    checkBoxIsSelected, layoutContent, layoutDelete, layoutDetail, layoutParent,
                    tvDelete, tvDetail, tvFileName);
        }
        // getResourceName turns the saved numeric ID into its package:type/entry name for the
        // thrown exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
