/*
 * Wraps the views of the dialog_photogrammetry_filter layout: four check boxes, a title, and
 * cancel and confirm text views, held as final fields next to its LinearLayout root. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already inflated
 * view to bind. Both paths end in bind, which looks up every view by id before it calls the
 * private constructor. A binding therefore exists only when all seven views were found; the first
 * missing one stops binding with a NullPointerException that names its resource.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class DialogPhotogrammetryFilterBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, typed as LinearLayout so callers can use
     * layout-specific methods without a cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbFilterSolveFailed;

    @NonNull
    public final CheckBox cbFilterSolveSuccess;

    @NonNull
    public final CheckBox cbFilterSolving;

    @NonNull
    public final CheckBox cbFilterUnsolved;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView txtCancel;

    @NonNull
    public final TextView txtConfirm;

    /**
     * Private, so bind is the only way in; its lookups guarantee that none of the arguments is
     * null.
     */
    private DialogPhotogrammetryFilterBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbFilterSolveFailed, @NonNull CheckBox cbFilterSolveSuccess,
            @NonNull CheckBox cbFilterSolving, @NonNull CheckBox cbFilterUnsolved,
            @NonNull TextView tvTitle, @NonNull TextView txtCancel, @NonNull TextView txtConfirm) {
        this.rootView = rootView;
        this.cbFilterSolveFailed = cbFilterSolveFailed;
        this.cbFilterSolveSuccess = cbFilterSolveSuccess;
        this.cbFilterSolving = cbFilterSolving;
        this.cbFilterUnsolved = cbFilterUnsolved;
        this.tvTitle = tvTitle;
        this.txtCancel = txtCancel;
        this.txtConfirm = txtConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPhotogrammetryFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params for the root, and
        // nothing is attached; the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhotogrammetryFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root for parent while still
        // returning the root itself rather than parent, which bind needs.
        View root = inflater.inflate(R.layout.dialog_photogrammetry_filter, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPhotogrammetryFilterBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after any break it holds the id of the view that was
        // not found, and the block's single exit path can report it.
        int id;
        missingId: {
            id = R.id.cbFilterSolveFailed;
            // findViewById searches rootView and all its descendants; null means no view in the
            // tree carries this id. If two views share an id, only one of them is bound.
            CheckBox cbFilterSolveFailed = rootView.findViewById(id);
            if (cbFilterSolveFailed == null) {
                break missingId;
            }

            id = R.id.cbFilterSolveSuccess;
            CheckBox cbFilterSolveSuccess = rootView.findViewById(id);
            if (cbFilterSolveSuccess == null) {
                break missingId;
            }

            id = R.id.cbFilterSolving;
            CheckBox cbFilterSolving = rootView.findViewById(id);
            if (cbFilterSolving == null) {
                break missingId;
            }

            id = R.id.cbFilterUnsolved;
            CheckBox cbFilterUnsolved = rootView.findViewById(id);
            if (cbFilterUnsolved == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.txtCancel;
            TextView txtCancel = rootView.findViewById(id);
            if (txtCancel == null) {
                break missingId;
            }

            id = R.id.txtConfirm;
            TextView txtConfirm = rootView.findViewById(id);
            if (txtConfirm == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The cast throws ClassCastException if
            // bind was given a root that is not a LinearLayout.
            return new DialogPhotogrammetryFilterBinding((LinearLayout) rootView,
                    cbFilterSolveFailed, cbFilterSolveSuccess, cbFilterSolving, cbFilterUnsolved,
                    tvTitle, txtCancel, txtConfirm);
        }
        // getResourceName turns the numeric id into its full resource name, so a missing txtCancel
        // is reported by name rather than as a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
