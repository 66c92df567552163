/*
 * Binds seven views of the activity_authorization layout: a Button, four SettingItemEditTextBar
 * widgets, a CustomTitleBar and a TextView. inflate creates the view tree from the layout and
 * passes its root to bind. bind looks each view up in a fixed order and builds the binding only
 * when all seven are present. A missing view raises NullPointerException with the resource name of
 * the first id not found. getRoot returns the root, cast to LinearLayout.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBar;

/**
 * Can be created only through bind, because the constructor is private. Its fields are final and
 * are set exactly once.
 */
public final class ActivityAuthorizationBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnApply;

    @NonNull
    public final SettingItemEditTextBar etbAuthCode;

    @NonNull
    public final SettingItemEditTextBar etbCompany;

    @NonNull
    public final SettingItemEditTextBar etbMobile;

    @NonNull
    public final SettingItemEditTextBar etbUserName;

    @NonNull
    public final CustomTitleBar titleBar;

    @NonNull
    public final TextView tvMachineSn;

    /**
     * Stores the arguments in the same order bind passes them. The four SettingItemEditTextBar
     * parameters share a type, so swapping any two of them would compile but bind the wrong
     * widgets.
     */
    private ActivityAuthorizationBinding(@NonNull LinearLayout rootView, @NonNull Button btnApply,
            @NonNull SettingItemEditTextBar etbAuthCode, @NonNull SettingItemEditTextBar etbCompany,
            @NonNull SettingItemEditTextBar etbMobile, @NonNull SettingItemEditTextBar etbUserName,
            @NonNull CustomTitleBar titleBar, @NonNull TextView tvMachineSn) {
        this.rootView = rootView;
        this.btnApply = btnApply;
        this.etbAuthCode = etbAuthCode;
        this.etbCompany = etbCompany;
        this.etbMobile = etbMobile;
        this.etbUserName = etbUserName;
        this.titleBar = titleBar;
        this.tvMachineSn = tvMachineSn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach set to false, so the root gets layout params
     * suited to that parent, and it is added by hand when attachToParent is true. Passing true
     * with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ActivityAuthorizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_authorization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a view is missing, the root stays attached to parent
        // while the exception propagates.
        return bind(root);
    }

    @NonNull
    public static ActivityAuthorizationBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its id for the error message.
        int id;
        // Lookups follow field order and id is updated before each one, so after a break it holds
        // the first missing id. If etb_company and tv_machineSn are both absent, only etb_company
        // is named.
        missingId: {
            id = R.id.btn_apply;
            Button btnApply = (Button) rootView.findViewById(id);
            if (btnApply == null) {
                break missingId;
            }

            id = R.id.etb_authCode;
            SettingItemEditTextBar etbAuthCode = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etbAuthCode == null) {
                break missingId;
            }

            id = R.id.etb_company;
            SettingItemEditTextBar etbCompany = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etbCompany == null) {
                break missingId;
            }

            id = R.id.etb_mobile;
            SettingItemEditTextBar etbMobile = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etbMobile == null) {
                break missingId;
            }

            id = R.id.etb_user_name;
            SettingItemEditTextBar etbUserName = (SettingItemEditTextBar) rootView.findViewById(id);
            if (etbUserName == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_machineSn;
            TextView tvMachineSn = (TextView) rootView.findViewById(id);
            if (tvMachineSn == null) {
                break missingId;
            }

            // The cast to LinearLayout comes after every child view has been found. If the root
            // has another type, it throws ClassCastException rather than the missing-view error.
            return new ActivityAuthorizationBinding((LinearLayout) rootView, btnApply, etbAuthCode, etbCompany,
                    etbMobile, etbUserName, titleBar, tvMachineSn);
        }
        // The message reads "Missing required view with ID: " followed by a name such as
        // package:id/btn_apply. An id these resources do not know makes getResourceName throw
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
