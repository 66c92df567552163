/*
 * Binds the views of the sthlib_app_activity_projective_parameter layout to typed fields, so
 * callers need not look each one up. Both inflate overloads produce the layout root and pass it to
 * bind. bind finds each required child by ID and builds the holder only when every lookup
 * succeeds; otherwise it throws, naming the first absent ID. Fields are final and set once, and
 * getRoot returns the same LinearLayout that bind received.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

public final class SthlibAppActivityProjectiveParameterBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts whatever view it receives to LinearLayout, so a root of
     * another type fails with ClassCastException before any holder exists.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final SettingItemSelectDialogBar czechFlatVersionBar;

    @NonNull
    public final RecyclerView dataList;

    @NonNull
    public final SettingItemSelectDialogBar ellipsoidExpansionTypeBar;

    @NonNull
    public final LinearLayout linearBtn;

    @NonNull
    public final SettingItemSelectDialogBar projectiveTypeBar;

    @NonNull
    public final CustomTitleBar titleBar;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; the public fields therefore never hold null.
     */
    private SthlibAppActivityProjectiveParameterBinding(@NonNull LinearLayout rootView,
            @NonNull Button buttonConfirm, @NonNull SettingItemSelectDialogBar czechFlatVersionBar,
            @NonNull RecyclerView dataList,
            @NonNull SettingItemSelectDialogBar ellipsoidExpansionTypeBar,
            @NonNull LinearLayout linearBtn, @NonNull SettingItemSelectDialogBar projectiveTypeBar,
            @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.buttonConfirm = buttonConfirm;
        this.czechFlatVersionBar = czechFlatVersionBar;
        this.dataList = dataList;
        this.ellipsoidExpansionTypeBar = ellipsoidExpansionTypeBar;
        this.linearBtn = linearBtn;
        this.projectiveTypeBar = projectiveTypeBar;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppActivityProjectiveParameterBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent, so no container's LayoutParams are applied to the root and the root is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppActivityProjectiveParameterBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed to the inflater as false, so the returned View is the
        // layout root rather than the parent; parent is still supplied so the root gets
        // LayoutParams of the right type. Attaching happens by hand below, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.sthlib_app_activity_projective_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppActivityProjectiveParameterBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before the lookup, so when a null result breaks out of the
        // labelled block, id still holds the ID of the absent view. Lookups run in field order: if
        // dataList and titleBar were both absent, the message would name dataList.
        missingId: {
            id = R.id.buttonConfirm;
            Button buttonConfirm = (Button) rootView.findViewById(id);
            if (buttonConfirm == null) {
                break missingId;
            }

            id = R.id.czechFlatVersionBar;
            SettingItemSelectDialogBar czechFlatVersionBar = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (czechFlatVersionBar == null) {
                break missingId;
            }

            id = R.id.dataList;
            RecyclerView dataList = (RecyclerView) rootView.findViewById(id);
            if (dataList == null) {
                break missingId;
            }

            id = R.id.ellipsoidExpansionTypeBar;
            SettingItemSelectDialogBar ellipsoidExpansionTypeBar = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (ellipsoidExpansionTypeBar == null) {
                break missingId;
            }

            id = R.id.linearBtn;
            LinearLayout linearBtn = (LinearLayout) rootView.findViewById(id);
            if (linearBtn == null) {
                break missingId;
            }

            id = R.id.projectiveTypeBar;
            SettingItemSelectDialogBar projectiveTypeBar = (SettingItemSelectDialogBar) rootView.findViewById(id);
            if (projectiveTypeBar == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only after all seven lookups return non-null views.
            return new SthlibAppActivityProjectiveParameterBinding((LinearLayout) rootView,
                    buttonConfirm, czechFlatVersionBar, dataList, ellipsoidExpansionTypeBar,
                    linearBtn, projectiveTypeBar, titleBar);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the thrown
        // NullPointerException carries a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
