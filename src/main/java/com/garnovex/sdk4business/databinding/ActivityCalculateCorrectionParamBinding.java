/*
 * Holds typed references to sixteen views of the activity_calculate_correction_param layout:
 * buttons, check boxes, SettingItemEditTextBar and SettingItemSelectDialogBar widgets, containers,
 * text views and a CustomTitleBar. inflate builds the view tree and hands the root to bind. bind
 * resolves each id in turn and only then calls the private constructor to fill the final fields.
 * If an id is absent, bind stops at the first one and throws NullPointerException naming it.
 * getRoot returns the root view, which bind casts to LinearLayout.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

/**
 * Implements ViewBinding. Instances exist only after bind has found every view, so no field is
 * ever null on a constructed object.
 */
public final class ActivityCalculateCorrectionParamBinding implements ViewBinding {

    /**
     * Root of the tree, kept private and returned by getRoot. It is typed LinearLayout, so bind
     * fails with ClassCastException if the layout's root is any other kind of view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnCorrect;

    /**
     * The two CheckBox fields give direct access to the checked state. bind only finds them and
     * leaves their state as the layout sets it.
     */
    @NonNull
    public final CheckBox checkOnlyHigh;

    @NonNull
    public final CheckBox checkSmoothCollect;

    /**
     * The destination coordinate fields and the antenna height field share the
     * SettingItemEditTextBar type, so their casts in bind cannot tell them apart. Only the ids
     * keep them distinct.
     */
    @NonNull
    public final SettingItemEditTextBar editTextDestCoorH;

    @NonNull
    public final SettingItemEditTextBar editTextDestCoorX;

    @NonNull
    public final SettingItemEditTextBar editTextDestCoorY;

    @NonNull
    public final SettingItemEditTextBar edtAntennaHeight;

    /**
     * Typed as SettingItemSelectDialogBar, a different widget class from the edit bars. The layout
     * must use that class, or a subclass of it, under layoutAntennaHighMode.
     */
    @NonNull
    public final SettingItemSelectDialogBar layoutAntennaHighMode;

    @NonNull
    public final LinearLayout layoutObject;

    @NonNull
    public final LinearLayout layoutSmooth;

    @NonNull
    public final LinearLayout layoutSmoothCollect;

    /**
     * The cast in bind needs a ScrollView or a subclass of it under scrollView1 in the layout.
     */
    @NonNull
    public final ScrollView scrollView1;

    @NonNull
    public final TextView textViewTip;

    @NonNull
    public final TextView textViewTopTip;

    @NonNull
    public final CustomTitleBar titleBar;

    /**
     * The parameter order mirrors the argument order in bind. With seventeen positional
     * parameters, several of the same type, a swapped pair would compile and silently bind the
     * wrong view to a field.
     */
    private ActivityCalculateCorrectionParamBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnCorrect, @NonNull CheckBox checkOnlyHigh, @NonNull CheckBox checkSmoothCollect,
            @NonNull SettingItemEditTextBar editTextDestCoorH, @NonNull SettingItemEditTextBar editTextDestCoorX,
            @NonNull SettingItemEditTextBar editTextDestCoorY, @NonNull SettingItemEditTextBar edtAntennaHeight,
            @NonNull SettingItemSelectDialogBar layoutAntennaHighMode, @NonNull LinearLayout layoutObject,
            @NonNull LinearLayout layoutSmooth, @NonNull LinearLayout layoutSmoothCollect,
            @NonNull ScrollView scrollView1, @NonNull TextView textViewTip, @NonNull TextView textViewTopTip,
            @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnCorrect = btnCorrect;
        this.checkOnlyHigh = checkOnlyHigh;
        this.checkSmoothCollect = checkSmoothCollect;
        this.editTextDestCoorH = editTextDestCoorH;
        this.editTextDestCoorX = editTextDestCoorX;
        this.editTextDestCoorY = editTextDestCoorY;
        this.edtAntennaHeight = edtAntennaHeight;
        this.layoutAntennaHighMode = layoutAntennaHighMode;
        this.layoutObject = layoutObject;
        this.layoutSmooth = layoutSmooth;
        this.layoutSmoothCollect = layoutSmoothCollect;
        this.scrollView1 = scrollView1;
        this.textViewTip = textViewTip;
        this.textViewTopTip = textViewTopTip;
        this.titleBar = titleBar;
    }

    /**
     * Returns the same root view on every call, typed as LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false). There is no parent, so the root's layout_
     * attributes are not turned into layout params and the view stays detached until the caller
     * adds it.
     */
    @NonNull
    public static ActivityCalculateCorrectionParamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalculateCorrectionParamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater create layout params that fit
        // the parent's type, without adding the view yet.
        View root = inflater.inflate(R.layout.activity_calculate_correction_param, parent, false);
        // Attaching is done here rather than by the inflater. A null parent with attachToParent
        // true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a view is missing, the root stays attached to parent
        // while the exception propagates.
        return bind(root);
    }

    @NonNull
    public static ActivityCalculateCorrectionParamBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its id for the error message.
        int id;
        // id always holds the last id tried, so a break leaves it pointing at the first view not
        // found. The order is field order: with both checkOnlyHigh and titleBar missing, only
        // checkOnlyHigh is reported.
        missingId: {
            id = R.id.btnCancel;
            // Each lookup searches rootView and all its descendants. A view of an unrelated class
            // under the id throws ClassCastException on the cast instead of breaking out of the
            // block.
            Button btnCancel = (Button) rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnCorrect;
            Button btnCorrect = (Button) rootView.findViewById(id);
            if (btnCorrect == null) {
                break missingId;
            }

            id = R.id.checkOnlyHigh;
            CheckBox checkOnlyHigh = (CheckBox) rootView.findViewById(id);
            if (checkOnlyHigh == null) {
                break missingId;
            }

            id = R.id.checkSmoothCollect;
            CheckBox checkSmoothCollect = (CheckBox) rootView.findViewById(id);
            if (checkSmoothCollect == null) {
                break missingId;
            }

            id = R.id.editTextDestCoorH;
            // Four SettingItemEditTextBar lookups follow in a row. Because they share a type, a
            // mix-up between their ids would not be caught by the casts.
            SettingItemEditTextBar editTextDestCoorH = (SettingItemEditTextBar) rootView.findViewById(id);
            if (editTextDestCoorH == null) {
                break missingId;
            }

            id = R.id.editTextDestCoorX;
            SettingItemEditTextBar editTextDestCoorX = (SettingItemEditTextBar) rootView.findViewById(id);
            if (editTextDestCoorX == null) {
                break missingId;
            }

            id = R.id.editTextDestCoorY;
            SettingItemEditTextBar editTextDestCoorY = (SettingItemEditTextBar) rootView.findViewById(id);
            if (editTextDestCoorY == null) {
                break missingId;
            }

            id = R.id.edtAntennaHeight;
            SettingItemEditTextBar edtAntennaHeight = (SettingItemEditTextBar) rootView.findViewById(id);
            if (edtAntennaHeight == null) {
                break missingId;
            }

            id = R.id.layoutAntennaHighMode;
            SettingItemSelectDialogBar layoutAntennaHighMode = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (layoutAntennaHighMode == null) {
                break missingId;
            }

            id = R.id.layoutObject;
            LinearLayout layoutObject = (LinearLayout) rootView.findViewById(id);
            if (layoutObject == null) {
                break missingId;
            }

            id = R.id.layoutSmooth;
            LinearLayout layoutSmooth = (LinearLayout) rootView.findViewById(id);
            if (layoutSmooth == null) {
                break missingId;
            }

            id = R.id.layoutSmoothCollect;
            LinearLayout layoutSmoothCollect = (LinearLayout) rootView.findViewById(id);
            if (layoutSmoothCollect == null) {
                break missingId;
            }

            id = R.id.scrollView1;
            ScrollView scrollView1 = (ScrollView) rootView.findViewById(id);
            if (scrollView1 == null) {
                break missingId;
            }

            id = R.id.textViewTip;
            TextView textViewTip = (TextView) rootView.findViewById(id);
            if (textViewTip == null) {
                break missingId;
            }

            id = R.id.textViewTopTip;
            TextView textViewTopTip = (TextView) rootView.findViewById(id);
            if (textViewTopTip == null) {
                break missingId;
            }

            // findViewById returns the first match it meets in the subtree, so titleBar must be a
            // unique id within this layout for the right bar to be bound.
            id = R.id.titleBar;
            CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups have succeeded. The LinearLayout cast of
            // rootView is the last check and is not covered by the missing-id handling.
            return new ActivityCalculateCorrectionParamBinding((LinearLayout) rootView, btnCancel, btnCorrect,
                    checkOnlyHigh, checkSmoothCollect, editTextDestCoorH, editTextDestCoorX, editTextDestCoorY,
                    edtAntennaHeight, layoutAntennaHighMode, layoutObject, layoutSmooth, layoutSmoothCollect,
                    scrollView1, textViewTip, textViewTopTip, titleBar);
        }
        // getResourceName turns the int id into a package:id/entry name, so a missing btnCorrect
        // gives a message ending in id/btnCorrect. It throws Resources.NotFoundException if these
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is an unchecked NullPointerException, so callers of bind or inflate that
        // want to recover from a malformed layout must catch it explicitly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
