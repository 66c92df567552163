/*
 * Binds the views of the activity_photo_grammetry_edit layout, a RelativeLayout root, to typed
 * final fields. Among them are a photo RecyclerView, group detail texts, and a delete Button with
 * a choose-all CheckBox. Either inflate method produces the root and passes it to bind. bind
 * checks all thirteen ids in a fixed order and builds the instance only if each is found;
 * otherwise it throws, naming the first missing id. Every field is set once in the private
 * constructor.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

/**
 * Instances come only from bind and hold only final references, so callers share them without
 * setup order concerns.
 */
public final class ActivityPhotoGrammetryEditBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final Button btnPhotogrammetryDelete;

    /**
     * Typed as CheckBox, so callers get checked-state methods directly; bind's cast throws
     * ClassCastException if another view type sits under this id.
     */
    @NonNull
    public final CheckBox cbPhotogrammetryChooseAll;

    @NonNull
    public final LinearLayout layPhotoMessage;

    @NonNull
    public final RelativeLayout layPhotogrammetryDelete;

    @NonNull
    public final RelativeLayout layTitleBar;

    @NonNull
    public final RecyclerView listPhoto;

    @NonNull
    public final TextView title;

    /**
     * tvPhotoGroupName, tvPhotoGroupNumber and tvPhotoGroupSize are looked up by snake_case ids
     * such as R.id.tv_photo_group_name, unlike the camelCase ids of most other fields.
     */
    @NonNull
    public final TextView tvPhotoGroupName;

    @NonNull
    public final TextView tvPhotoGroupNumber;

    @NonNull
    public final TextView tvPhotoGroupSize;

    @NonNull
    public final TextView txtMutChoose;

    @NonNull
    public final TextView txtPhotoGroupDate;

    /**
     * Six parameters are TextViews and two besides the root are RelativeLayouts, so argument order
     * must match the call in bind exactly; a swap compiles and binds the wrong view.
     */
    private ActivityPhotoGrammetryEditBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
                                              @NonNull Button btnPhotogrammetryDelete,
                                              @NonNull CheckBox cbPhotogrammetryChooseAll,
                                              @NonNull LinearLayout layPhotoMessage,
                                              @NonNull RelativeLayout layPhotogrammetryDelete,
                                              @NonNull RelativeLayout layTitleBar, @NonNull RecyclerView listPhoto,
                                              @NonNull TextView title, @NonNull TextView tvPhotoGroupName,
                                              @NonNull TextView tvPhotoGroupNumber,
                                              @NonNull TextView tvPhotoGroupSize,
                                              @NonNull TextView txtMutChoose,
                                              @NonNull TextView txtPhotoGroupDate) {
        this.rootView = rootView;
        this.back = back;
        this.btnPhotogrammetryDelete = btnPhotogrammetryDelete;
        this.cbPhotogrammetryChooseAll = cbPhotogrammetryChooseAll;
        this.layPhotoMessage = layPhotoMessage;
        this.layPhotogrammetryDelete = layPhotogrammetryDelete;
        this.layTitleBar = layTitleBar;
        this.listPhoto = listPhoto;
        this.title = title;
        this.tvPhotoGroupName = tvPhotoGroupName;
        this.tvPhotoGroupNumber = tvPhotoGroupNumber;
        this.tvPhotoGroupSize = tvPhotoGroupSize;
        this.txtMutChoose = txtMutChoose;
        this.txtPhotoGroupDate = txtPhotoGroupDate;
    }

    /**
     * Returns the root that bind received, narrowed to RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout parameters are not resolved and nothing is
     * attached.
     */
    @NonNull
    public static ActivityPhotoGrammetryEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because parent.addView is then called
     * on it.
     */
    @NonNull
    public static ActivityPhotoGrammetryEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the layout's own root; attaching happens in the next step.
        View root = inflater.inflate(R.layout.activity_photo_grammetry_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast in the final return throws ClassCastException
     * after every lookup has passed.
     */
    @NonNull
    public static ActivityPhotoGrammetryEditBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds its resource id for the error message.
        int id;
        // Example: if listPhoto is absent, the six lookups before it succeed, id holds
        // R.id.listPhoto, the six later ids are never searched, and the exception names listPhoto.
        missingId: {
            id = R.id.back;
            ImageView back = (ImageView) rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.btnPhotogrammetryDelete;
            Button btnPhotogrammetryDelete = (Button) rootView.findViewById(id);
            if (btnPhotogrammetryDelete == null) {
                break missingId;
            }

            id = R.id.cbPhotogrammetryChooseAll;
            CheckBox cbPhotogrammetryChooseAll = (CheckBox) rootView.findViewById(id);
            if (cbPhotogrammetryChooseAll == null) {
                break missingId;
            }

            id = R.id.layPhotoMessage;
            LinearLayout layPhotoMessage = (LinearLayout) rootView.findViewById(id);
            if (layPhotoMessage == null) {
                break missingId;
            }

            id = R.id.layPhotogrammetryDelete;
            RelativeLayout layPhotogrammetryDelete = (RelativeLayout) rootView.findViewById(id);
            if (layPhotogrammetryDelete == null) {
                break missingId;
            }

            id = R.id.layTitleBar;
            RelativeLayout layTitleBar = (RelativeLayout) rootView.findViewById(id);
            if (layTitleBar == null) {
                break missingId;
            }

            id = R.id.listPhoto;
            RecyclerView listPhoto = (RecyclerView) rootView.findViewById(id);
            if (listPhoto == null) {
                break missingId;
            }

            // If the tree holds more than one view with R.id.title, findViewById returns only one
            // of them, so the bound title depends on the layout having a single such id.
            id = R.id.title;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_photo_group_name;
            TextView tvPhotoGroupName = (TextView) rootView.findViewById(id);
            if (tvPhotoGroupName == null) {
                break missingId;
            }

            id = R.id.tv_photo_group_number;
            TextView tvPhotoGroupNumber = (TextView) rootView.findViewById(id);
            if (tvPhotoGroupNumber == null) {
                break missingId;
            }

            id = R.id.tv_photo_group_size;
            TextView tvPhotoGroupSize = (TextView) rootView.findViewById(id);
            if (tvPhotoGroupSize == null) {
                break missingId;
            }

            id = R.id.txtMutChoose;
            TextView txtMutChoose = (TextView) rootView.findViewById(id);
            if (txtMutChoose == null) {
                break missingId;
            }

            id = R.id.txtPhotoGroupDate;
            TextView txtPhotoGroupDate = (TextView) rootView.findViewById(id);
            if (txtPhotoGroupDate == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null views.
            return new ActivityPhotoGrammetryEditBinding((RelativeLayout) rootView, back, btnPhotogrammetryDelete,
                    cbPhotogrammetryChooseAll, layPhotoMessage, layPhotogrammetryDelete, layTitleBar, listPhoto, title,
                    tvPhotoGroupName, tvPhotoGroupNumber, tvPhotoGroupSize, txtMutChoose, txtPhotoGroupDate);
        }
        // getResourceName turns the failing numeric id into its package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
