/*
 * Binds the views of the activity_photo_grammetry_album layout, a RelativeLayout root, to typed
 * final fields. The view found under R.id.layoutDataTips is exposed not as a raw View but as a
 * nested LayoutNoDataTipsBinding, built by passing that view to the nested class's bind. Both
 * inflate methods lead into bind, which throws naming the first missing id.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class ActivityPhotoGrammetryAlbumBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RelativeLayout layTitleBar;

    /**
     * Holds the nested binding, so views inside it are reached through this object rather than
     * through fields of this class.
     */
    @NonNull
    public final LayoutNoDataTipsBinding layoutDataTips;

    @NonNull
    public final RecyclerView rcvAlbum;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView txtPhotoFilter;

    private ActivityPhotoGrammetryAlbumBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull RelativeLayout layTitleBar, @NonNull LayoutNoDataTipsBinding layoutDataTips,
            @NonNull RecyclerView rcvAlbum, @NonNull TextView title, @NonNull TextView txtPhotoFilter) {
        this.rootView = rootView;
        this.back = back;
        this.layTitleBar = layTitleBar;
        this.layoutDataTips = layoutDataTips;
        this.rcvAlbum = rcvAlbum;
        this.title = title;
        this.txtPhotoFilter = txtPhotoFilter;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoGrammetryAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because parent.addView is then called
     * on it.
     */
    @NonNull
    public static ActivityPhotoGrammetryAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root rather than parent, which bind needs.
        View root = inflater.inflate(R.layout.activity_photo_grammetry_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static ActivityPhotoGrammetryAlbumBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds its resource id for the error message.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = (ImageView) rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.layTitleBar;
            RelativeLayout layTitleBar = (RelativeLayout) rootView.findViewById(id);
            if (layTitleBar == null) {
                break missingId;
            }

            id = R.id.layoutDataTips;
            // Looked up as a plain View because its type belongs to the nested layout; the null
            // check before the nested bind makes a missing view report R.id.layoutDataTips.
            View layoutDataTips = rootView.findViewById(id);
            if (layoutDataTips == null) {
                break missingId;
            }
            // The nested binding is built before rcv_album and later ids are checked, so a later
            // missing id still makes bind throw after this step.
            LayoutNoDataTipsBinding binding_layoutDataTips = LayoutNoDataTipsBinding.bind(layoutDataTips);

            // The field rcvAlbum is looked up by the snake_case id R.id.rcv_album.
            id = R.id.rcv_album;
            RecyclerView rcvAlbum = (RecyclerView) rootView.findViewById(id);
            if (rcvAlbum == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.txtPhotoFilter;
            TextView txtPhotoFilter = (TextView) rootView.findViewById(id);
            if (txtPhotoFilter == null) {
                break missingId;
            }

            // Passes the nested binding, not the raw view, in the layoutDataTips position.
            return new ActivityPhotoGrammetryAlbumBinding((RelativeLayout) rootView, back, layTitleBar,
                    binding_layoutDataTips, rcvAlbum, title, txtPhotoFilter);
        }
        // Resolves the id recorded at the failing lookup into its readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
