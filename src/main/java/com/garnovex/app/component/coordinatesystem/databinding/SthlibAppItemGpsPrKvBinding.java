/*
 * Wraps a row layout whose root is a LinearLayout and gives typed access to its key, title and
 * value text views. Both inflate overloads end in bind, and bind can also be called on a view that
 * was inflated elsewhere. bind looks up each child by id once, so reading the public fields later
 * needs no search. A layout that lacks any of the three ids fails inside bind rather than when a
 * field is first used.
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

public final class SthlibAppItemGpsPrKvBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvKey;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvValue;

    /**
     * Private, so instances come only from bind, after it has found every view.
     */
    private SthlibAppItemGpsPrKvBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKey,
            @NonNull TextView tvTitle, @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.tvKey = tvKey;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppItemGpsPrKvBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container until someone
        // adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppItemGpsPrKvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent still lets it build layout
        // params for the root. Attaching by hand below means bind receives the layout root and not
        // the parent.
        View root = inflater.inflate(R.layout.sthlib_app_item_gps_pr_kv, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppItemGpsPrKvBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported in the exception.
        int id;
        missingId: {
            id = R.id.tv_key;
            // findViewById searches the root and all its descendants. The cast assumes the id
            // marks a TextView.
            TextView tvKey = (TextView) rootView.findViewById(id);
            if (tvKey == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView tvValue = (TextView) rootView.findViewById(id);
            if (tvValue == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new SthlibAppItemGpsPrKvBinding((LinearLayout) rootView, tvKey, tvTitle,
                    tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
