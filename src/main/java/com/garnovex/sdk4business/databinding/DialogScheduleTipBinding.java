/*
 * Wraps the views of the dialog_schedule_tip layout: an image, two inner LinearLayouts, a button,
 * a progress bar and two text views under a LinearLayout root. Both inflate overloads hand the
 * inflated root to bind, which looks up the seven views in a fixed order and constructs the
 * binding only when every lookup returned a view. On the first missing view, bind throws a
 * NullPointerException carrying that view's resource name, so a binding never holds a null field.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class DialogScheduleTipBinding implements ViewBinding {
    /**
     * The root is private and returned through getRoot; the two LinearLayout fields below are
     * nested views, not the root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgCalculateProgress;

    @NonNull
    public final LinearLayout layCalculateProgress;

    @NonNull
    public final LinearLayout layUploadProgress;

    @NonNull
    public final Button positive;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView txtCalculateProgress;

    @NonNull
    public final TextView txtUploadProgress;

    /**
     * Private, so instances come only from bind after all lookups have passed.
     */
    private DialogScheduleTipBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgCalculateProgress, @NonNull LinearLayout layCalculateProgress,
            @NonNull LinearLayout layUploadProgress, @NonNull Button positive,
            @NonNull ProgressBar progressBar, @NonNull TextView txtCalculateProgress,
            @NonNull TextView txtUploadProgress) {
        this.rootView = rootView;
        this.imgCalculateProgress = imgCalculateProgress;
        this.layCalculateProgress = layCalculateProgress;
        this.layUploadProgress = layUploadProgress;
        this.positive = positive;
        this.progressBar = progressBar;
        this.txtCalculateProgress = txtCalculateProgress;
        this.txtUploadProgress = txtUploadProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScheduleTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so no layout params from a container are applied to the root
        // and it stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScheduleTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is not left to the inflater, so that the call returns the inflated root
        // itself. When attachToParent is true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.dialog_schedule_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScheduleTipBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup one exit; because id is set just before each
        // lookup, it names the failed view when the break happens.
        missingId: {
            id = R.id.img_calculate_progress;
            // findViewById is generic, so the result is cast to the declared type at this
            // assignment; a view of another class at this id throws ClassCastException here rather
            // than returning null.
            ImageView imgCalculateProgress = rootView.findViewById(id);
            if (imgCalculateProgress == null) {
                break missingId;
            }

            id = R.id.lay_calculate_progress;
            // lay_calculate_progress is looked up anywhere in the tree, so it may be nested at any
            // depth below rootView.
            LinearLayout layCalculateProgress = rootView.findViewById(id);
            if (layCalculateProgress == null) {
                break missingId;
            }

            id = R.id.lay_upload_progress;
            LinearLayout layUploadProgress = rootView.findViewById(id);
            if (layUploadProgress == null) {
                break missingId;
            }

            id = R.id.positive;
            Button positive = rootView.findViewById(id);
            if (positive == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.txt_calculate_progress;
            TextView txtCalculateProgress = rootView.findViewById(id);
            if (txtCalculateProgress == null) {
                break missingId;
            }

            id = R.id.txt_upload_progress;
            TextView txtUploadProgress = rootView.findViewById(id);
            if (txtUploadProgress == null) {
                break missingId;
            }

            // Reached only when all seven views were found. The cast requires rootView to be a
            // LinearLayout.
            return new DialogScheduleTipBinding((LinearLayout) rootView, imgCalculateProgress,
                    layCalculateProgress, layUploadProgress, positive, progressBar,
                    txtCalculateProgress, txtUploadProgress);
        }
        // If layUploadProgress were absent, id would still hold R.id.lay_upload_progress here, and
        // the message would name that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
