/*
 * Binds the views of the sthlib_app_activity_universal_export layout to typed fields. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each required child by ID,
 * stops at the first absent one and throws, naming it; otherwise it builds the holder. One field,
 * layoutProgramManagerMainView, is not looked up at all but is the root itself, so it and getRoot
 * refer to the same view.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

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
import com.garnovex.ui.widget.EditTextWithDeleteButton;
import com.garnovex.ui.widget.FileSelectView;

public final class SthlibAppActivityUniversalExportBinding implements ViewBinding {
    /**
     * Holds the view given to bind, cast to LinearLayout; a root of another type throws
     * ClassCastException inside bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnExport;

    @NonNull
    public final Button btnSure;

    @NonNull
    public final EditTextWithDeleteButton etFileName;

    @NonNull
    public final FileSelectView fileSelectView;

    @NonNull
    public final LinearLayout layoutBottomButton;

    @NonNull
    public final LinearLayout layoutExportInfo;

    /**
     * Same object as rootView: bind assigns the root here instead of searching for it, so this
     * field and getRoot always return one LinearLayout.
     */
    @NonNull
    public final LinearLayout layoutProgramManagerMainView;

    @NonNull
    public final CustomTitleBar titleBar;

    @NonNull
    public final TextView tvFormatName;

    /**
     * Private; bind checks every argument for null before calling this, so the public fields are
     * never null.
     */
    private SthlibAppActivityUniversalExportBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnCancel, @NonNull Button btnExport, @NonNull Button btnSure,
            @NonNull EditTextWithDeleteButton etFileName, @NonNull FileSelectView fileSelectView,
            @NonNull LinearLayout layoutBottomButton, @NonNull LinearLayout layoutExportInfo,
            @NonNull LinearLayout layoutProgramManagerMainView, @NonNull CustomTitleBar titleBar,
            @NonNull TextView tvFormatName) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnExport = btnExport;
        this.btnSure = btnSure;
        this.etFileName = etFileName;
        this.fileSelectView = fileSelectView;
        this.layoutBottomButton = layoutBottomButton;
        this.layoutExportInfo = layoutExportInfo;
        this.layoutProgramManagerMainView = layoutProgramManagerMainView;
        this.titleBar = titleBar;
        this.tvFormatName = tvFormatName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SthlibAppActivityUniversalExportBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached and no container LayoutParams are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SthlibAppActivityUniversalExportBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the return value is the layout root;
        // parent only shapes the root's LayoutParams. A true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.sthlib_app_activity_universal_export, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SthlibAppActivityUniversalExportBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup the ID goes into id, so a break out of this labelled block leaves the
        // absent view's ID there for the message.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = (Button) rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnExport;
            Button btnExport = (Button) rootView.findViewById(id);
            if (btnExport == null) {
                break missingId;
            }

            id = R.id.btnSure;
            Button btnSure = (Button) rootView.findViewById(id);
            if (btnSure == null) {
                break missingId;
            }

            id = R.id.etFileName;
            EditTextWithDeleteButton etFileName = (EditTextWithDeleteButton) rootView.findViewById(id);
            if (etFileName == null) {
                break missingId;
            }

            id = R.id.fileSelectView;
            FileSelectView fileSelectView = (FileSelectView) rootView.findViewById(id);
            if (fileSelectView == null) {
                break missingId;
            }

            id = R.id.layoutBottomButton;
            LinearLayout layoutBottomButton = (LinearLayout) rootView.findViewById(id);
            if (layoutBottomButton == null) {
                break missingId;
            }

            id = R.id.layoutExportInfo;
            LinearLayout layoutExportInfo = (LinearLayout) rootView.findViewById(id);
            if (layoutExportInfo == null) {
                break missingId;
            }

            // No lookup or null check is needed because the root is reused; the cast means the
            // root must be a LinearLayout. id keeps the layoutExportInfo value here, which is
            // harmless because no break can follow this step.
            LinearLayout layoutProgramManagerMainView = (LinearLayout) rootView;

            id = R.id.titleBar;
            CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvFormatName;
            TextView tvFormatName = (TextView) rootView.findViewById(id);
            if (tvFormatName == null) {
                break missingId;
            }

            // rootView is passed twice in effect, once as the root and once as
            // layoutProgramManagerMainView.
            return new SthlibAppActivityUniversalExportBinding((LinearLayout) rootView, btnCancel,
                    btnExport, btnSure, etFileName, fileSelectView, layoutBottomButton,
                    layoutExportInfo, layoutProgramManagerMainView, titleBar, tvFormatName);
        }
        // getResourceName yields the package:type/entry form of the saved ID, so the
        // NullPointerException names the absent view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
