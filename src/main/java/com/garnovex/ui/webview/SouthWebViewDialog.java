/*
 * A DialogFragment that shows SouthWebViewFragment inside a dialog instead of an activity,
 * configured by the same bundle keys, which it passes on to the fragment as arguments. The back
 * key and the fragment's finish callback both go through ensureExit, which asks for confirmation
 * with CustomAlertNewDialog when EXTRA_ENSURE_EXIT is set and then cancels the dialog. Outside
 * touches do not close it.
 */
package com.garnovex.ui.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;

public class SouthWebViewDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private View mRootView;

    private SouthWebViewFragment webViewFragment;

    /**
     * The positive button runs the runnable; the negative button has no listener, so only the
     * alert closes and the web dialog stays.
     */
    private void ensureExit(Runnable runnable) {
        Bundle b = getArguments();
        if (b != null) {
            if (b.getBoolean(SouthWebViewActivity.EXTRA_ENSURE_EXIT, false)) {
                // Tip框
                String msg = b.getString(SouthWebViewActivity.EXTRA_ENSURE_MSG, getString(R.string.sthlib_ui_ensure_close_window));
                CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getContext());
                builder.setTitle(getString(R.string.sthlib_ui_tip));
                builder.setMessage(msg);
                builder.setPositiveButton(getString(R.string.sthlib_ui_global_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runnable.run();
                    }
                });
                builder.setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null);
                builder.show();
                return;
            }
        }
        runnable.run();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog's content is set, since the
        // window feature must be requested first. A default ColorDrawable is transparent, so only
        // the layout is visible.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        mRootView = inflater.inflate(R.layout.sthlib_ui_dialog_south_web_view,
                container, false);
        return mRootView;
    }

    /**
     * Returning true consumes the key. If the fragment cannot finish, the key is swallowed and the
     * dialog stays open. With confirmation enabled, the alert is shown and the event is consumed.
     * Otherwise false lets the dialog's own cancelable handling close it.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) { // 按键按下
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // 这里只监听返回键
                boolean canFinish = webViewFragment.canFinishOrGoBack();
                if (canFinish) {
                    Bundle b = getArguments();
                    if (b != null) {
                        if (b.getBoolean(SouthWebViewActivity.EXTRA_ENSURE_EXIT, false)) {
                            ensureExit(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.cancel();
                                }
                            });
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Registering as key listener is what routes the back key through onKey.
            dialog.setOnKeyListener(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        // The web fragment is created only once the view exists, because its container lives in
        // this dialog's layout.
        showWebView();
    }

    public void showWebView() {
        // Each call creates a new fragment, and replace removes any earlier one from the
        // container.
        webViewFragment = new SouthWebViewFragment();
        Bundle b = getArguments();
        webViewFragment.setArguments(b);
        webViewFragment.setSouthWebViewFragmentListener(new SouthWebViewFragment.OnSouthWebViewFragmentListener() {
            @Override
            public void onCanFinish() {
                ensureExit(new Runnable() {
                    @Override
                    public void run() {
                        // getDialog can return null if the dialog was already dismissed before the
                        // confirmation.
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
            }
        });
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.webViewFragmentContainer, webViewFragment)
                .commit();
    }

    /**
     * Reuses the activity Builder's defaults and setters but shows this dialog through a
     * FragmentManager instead of starting an activity.
     */
    public static class Builder extends SouthWebViewActivity.Builder {

        public Builder(String url, String title, boolean boolShowClose) {
            super(url, title, boolShowClose);
        }

        public void show(@NonNull FragmentManager manager, @Nullable String tag) {
            SouthWebViewDialog dialog = new SouthWebViewDialog();
            // The builder's bundle becomes the dialog's arguments, so changes made to the builder
            // after show() also affect that bundle.
            dialog.setArguments(mBundle);
            dialog.show(manager, tag);
        }

        /**
         * Overridden to do nothing, so this builder never launches the activity.
         */
        @Deprecated
        @Override
        public void start(Context context) {
        }
    }
}
