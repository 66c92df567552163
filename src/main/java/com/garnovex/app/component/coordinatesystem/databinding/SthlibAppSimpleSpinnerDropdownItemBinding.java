/*
 * Binds a spinner drop-down row whose whole layout is a single CheckedTextView. inflate creates
 * that view, optionally attaches it to a parent, and passes it to bind. bind does no child lookup:
 * the root itself is exposed as text1. Apart from a null root, the only failure is a root of
 * another type.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

import java.util.Objects;

public final class SthlibAppSimpleSpinnerDropdownItemBinding implements ViewBinding {
    @NonNull
    private final CheckedTextView rootView;

    /**
     * Same object as rootView, because the layout's root is the text view.
     */
    @NonNull
    public final CheckedTextView text1;

    private SthlibAppSimpleSpinnerDropdownItemBinding(@NonNull CheckedTextView rootView,
            @NonNull CheckedTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public CheckedTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppSimpleSpinnerDropdownItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the view gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppSimpleSpinnerDropdownItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the returned view is the CheckedTextView root itself.
        View root = inflater.inflate(R.layout.sthlib_app_simple_spinner_dropdown_item, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppSimpleSpinnerDropdownItemBinding bind(@NonNull View rootView) {
        // A null rootView fails here with a NullPointerException whose message is "rootView".
        Objects.requireNonNull(rootView, "rootView");
        CheckedTextView text1 = (CheckedTextView) rootView;
        // If the root is not a CheckedTextView, the casts throw ClassCastException.
        return new SthlibAppSimpleSpinnerDropdownItemBinding((CheckedTextView) rootView, text1);
    }
}
