/*
 * Binds the views of the sthlib_app_activity_seven_parameter layout to seventeen typed fields plus
 * the root. Either inflate overload inflates the layout and hands the root to bind. bind looks up
 * every required child by ID in a fixed order and constructs the holder only if none is absent;
 * the first absent ID ends the search and is reported in a NullPointerException. After
 * construction the fields never change, and getRoot returns the LinearLayout passed to bind.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

public final class SthlibAppActivitySevenParameterBinding implements ViewBinding {
    /**
     * bind casts its argument to LinearLayout for this field, so the layout's root must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonConfirm;

    /**
     * etAlpha, etBeta, etGama, etPPM, etX, etX0, etY, etY0, etZ and etZ0 are each bound to the
     * view whose resource ID has the same name; if any of the ten is absent, bind throws and no
     * holder is made.
     */
    @NonNull
    public final SettingItemEditTextBar etAlpha;

    @NonNull
    public final SettingItemEditTextBar etBeta;

    @NonNull
    public final SettingItemEditTextBar etGama;

    @NonNull
    public final SettingItemEditTextBar etPPM;

    @NonNull
    public final SettingItemEditTextBar etX;

    @NonNull
    public final SettingItemEditTextBar etX0;

    @NonNull
    public final SettingItemEditTextBar etY;

    @NonNull
    public final SettingItemEditTextBar etY0;

    @NonNull
    public final SettingItemEditTextBar etZ;

    @NonNull
    public final SettingItemEditTextBar etZ0;

    @NonNull
    public final SettingItemSwitchBar itemSwitch;

    @NonNull
    public final LinearLayout layoutExtraInput;

    @NonNull
    public final LinearLayout linearBtn;

    @NonNull
    public final SettingItemSelectDialogBar modelBar;

    /**
     * Found by its own ID like every other child, not taken from the root, so it is a separate
     * field from rootView.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final CustomTitleBar titleBar;

    /**
     * Private, so bind is the only way to build an instance and every argument has passed its null
     * check first.
     */
    private SthlibAppActivitySevenParameterBinding(@NonNull LinearLayout rootView,
            @NonNull Button buttonConfirm, @NonNull SettingItemEditTextBar etAlpha,
            @NonNull SettingItemEditTextBar etBeta, @NonNull SettingItemEditTextBar etGama,
            @NonNull SettingItemEditTextBar etPPM, @NonNull SettingItemEditTextBar etX,
            @NonNull SettingItemEditTextBar etX0, @NonNull SettingItemEditTextBar etY,
            @NonNull SettingItemEditTextBar etY0, @NonNull SettingItemEditTextBar etZ,
            @NonNull SettingItemEditTextBar etZ0, @NonNull SettingItemSwitchBar itemSwitch,
            @NonNull LinearLayout layoutExtraInput, @NonNull LinearLayout linearBtn,
            @NonNull SettingItemSelectDialogBar modelBar, @NonNull ScrollView scrollView,
            @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.buttonConfirm = buttonConfirm;
        this.etAlpha = etAlpha;
        this.etBeta = etBeta;
        this.etGama = etGama;
        this.etPPM = etPPM;
        this.etX = etX;
        this.etX0 = etX0;
        this.etY = etY;
        this.etY0 = etY0;
        this.etZ = etZ;
        this.etZ0 = etZ0;
        this.itemSwitch = itemSwitch;
        this.layoutExtraInput = layoutExtraInput;
        this.linearBtn = linearBtn;
        this.modelBar = modelBar;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppActivitySevenParameterBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without a container's
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppActivitySevenParameterBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here because false is passed, which keeps the return value
        // the layout root. When attachToParent is true the root is added by hand, so parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.sthlib_app_activity_seven_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppActivitySevenParameterBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so breaking out of this labelled block leaves the
        // absent view's ID in id for the message below.
        missingId: {
            id = R.id.buttonConfirm;
            // The cast applies to whatever view carries this ID; a view of a different class there
            // throws ClassCastException, not the missing-view exception.
            Button buttonConfirm = (Button) rootView.findViewById(id);
            if (buttonConfirm == null) {
                break missingId;
            }

            // Edit-bar lookups run in field order, etAlpha first and etZ0 last, so a layout
            // lacking both etAlpha and etZ reports only etAlpha.
            id = R.id.etAlpha;
            SettingItemEditTextBar etAlpha = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etAlpha == null) {
                break missingId;
            }

            id = R.id.etBeta;
            SettingItemEditTextBar etBeta = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etBeta == null) {
                break missingId;
            }

            id = R.id.etGama;
            SettingItemEditTextBar etGama = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etGama == null) {
                break missingId;
            }

            id = R.id.etPPM;
            SettingItemEditTextBar etPPM = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etPPM == null) {
                break missingId;
            }

            id = R.id.etX;
            SettingItemEditTextBar etX = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etX == null) {
                break missingId;
            }

            id = R.id.etX0;
            SettingItemEditTextBar etX0 = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etX0 == null) {
                break missingId;
            }

            id = R.id.etY;
            SettingItemEditTextBar etY = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etY == null) {
                break missingId;
            }

            id = R.id.etY0;
            SettingItemEditTextBar etY0 = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etY0 == null) {
                break missingId;
            }

            id = R.id.etZ;
            SettingItemEditTextBar etZ = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etZ == null) {
                break missingId;
            }

            id = R.id.etZ0;
            SettingItemEditTextBar etZ0 = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etZ0 == null) {
                break missingId;
            }

            id = R.id.itemSwitch;
            SettingItemSwitchBar itemSwitch = (SettingItemSwitchBar) rootView.findViewById(id);
            if (itemSwitch == null) {
                break missingId;
            }

            // layoutExtraInput and linearBtn are both LinearLayouts found by ID, separate from the
            // root LinearLayout.
            id = R.id.layoutExtraInput;
            LinearLayout layoutExtraInput = (LinearLayout) rootView.findViewById(id);
            if (layoutExtraInput == null) {
                break missingId;
            }

            id = R.id.linearBtn;
            LinearLayout linearBtn = (LinearLayout) rootView.findViewById(id);
            if (linearBtn == null) {
                break missingId;
            }

            id = R.id.modelBar;
            SettingItemSelectDialogBar modelBar = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (modelBar == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = (ScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups found a view; the root cast is the last
            // check that can fail.
            return new SthlibAppActivitySevenParameterBinding((LinearLayout) rootView, buttonConfirm,
                    etAlpha, etBeta, etGama, etPPM, etX, etX0, etY, etY0, etZ, etZ0, itemSwitch,
                    layoutExtraInput, linearBtn, modelBar, scrollView, titleBar);
        }
        // getResourceName converts the saved numeric ID to its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
