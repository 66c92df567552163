/*
 * Binds a spinner item layout that consists of a single TextView. inflate builds it, optionally
 * adds it to a parent, and passes it to bind. bind exposes the root itself as text1, so the
 * binding holds two references to one view. It fails only on a null root or one that is not a
 * TextView.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

import java.util.Objects;

public final class SthlibAppSimpleSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * The same view as rootView, since the layout's root is the text view itself.
     */
    @NonNull
    public final TextView text1;

    private SthlibAppSimpleSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppSimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent leaves the root without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppSimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater, so this returns the TextView root; parent only shapes its
        // layout params.
        View root = inflater.inflate(R.layout.sthlib_app_simple_spinner_item, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppSimpleSpinnerItemBinding bind(@NonNull View rootView) {
        // Rejects a null root with a NullPointerException carrying the message "rootView".
        Objects.requireNonNull(rootView, "rootView");
        TextView text1 = (TextView) rootView;
        // A root that is not a TextView throws ClassCastException at these casts.
        return new SthlibAppSimpleSpinnerItemBinding((TextView) rootView, text1);
    }
}
