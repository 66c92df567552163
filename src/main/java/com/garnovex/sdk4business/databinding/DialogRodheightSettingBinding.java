/*
 * Wraps the dialog_rodheight_setting layout, which has a LinearLayout root and a single EditText.
 * It is built either by inflating the layout or by binding an existing view, and both routes end
 * in bind. With only one view to look up, bind throws directly on a miss instead of breaking out
 * of a labeled block.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class DialogRodheightSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etRodHeight;

    /**
     * Private, so bind is the only way in and etRodHeight is never null here.
     */
    private DialogRodheightSettingBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etRodHeight) {
        this.rootView = rootView;
        this.etRodHeight = etRodHeight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRodheightSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor sized for a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRodheightSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root, so it returns the root rather than
        // parent; the attach happens below when asked for, and then parent must not be null.
        View root = inflater.inflate(R.layout.dialog_rodheight_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRodheightSettingBinding bind(@NonNull View rootView) {
        int id = R.id.etRodHeight;
        EditText etRodHeight = rootView.findViewById(id);
        // A null result means neither rootView nor any of its descendants carries the etRodHeight
        // id; the exception message names that resource.
        if (etRodHeight == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast assumes rootView is the layout's LinearLayout root; any other view type throws
        // ClassCastException.
        return new DialogRodheightSettingBinding((LinearLayout) rootView, etRodHeight);
    }
}
