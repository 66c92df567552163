/*
 * An activity that hosts a SouthWebViewFragment, configured by an extras Bundle built either by
 * the static start overloads or by Builder. The EXTRA_ keys name entries in that bundle, which is
 * handed unchanged to the fragment as its arguments. The fragment's finish callback and the back
 * key both lead to onBackPressed, which runs through ensureExit and shows a confirmation first
 * when EXTRA_ENSURE_EXIT is set. The locale captured in onCreate is written back to the resources
 * when the activity pauses while finishing.
 */
package com.garnovex.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.dialog.CommonTipsDialog;

import java.util.Locale;
import java.util.Map;

public class SouthWebViewActivity extends BaseCustomActivity {

    /**
     * Bundle keys shared with SouthWebViewDialog, whose Builder inherits the Builder below.
     */
    public static final String EXTRA_SHOW_CLOSE = "boolShowClose";
    public static final String EXTRA_TITLE = "strTitle";
    public static final String EXTRA_URL = "strUrl";
    public static final String EXTRA_HEADERS = "bundleHeaders";
    public static final String EXTRA_WX_PAY_REFERER = "strWxPayReferer";
    public static final String EXTRA_SHOW_CODE_SELECT = "boolShowScanCodeSelect";
    public static final String EXTRA_INITIAL_SCALE = "intInitialScale";
    public static final String EXTRA_BUILTIN_ZOOM = "boolBuiltinZoom";
    public static final String EXTRA_ENSURE_EXIT = "boolEnsureExit";
    public static final String EXTRA_ENSURE_MSG = "strEnsureMsg";
    public static final String EXTRA_ICCID = "strIccid";
    public static final String EXREA_DEVICE_ICCID = "strDeviceIccid";

    /**
     * Captured in onCreate before the page can change the configuration, and restored by
     * recoverLocal.
     */
    private Locale locale;

    protected SouthWebViewFragment webViewFragment;

    /**
     * Applies the saved locale to both the application's and this activity's resources, so both
     * see the same locale after exit.
     */
    private void recoverLocal() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        configuration.locale = locale;
        getApplication().getResources().updateConfiguration(configuration, dm);
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
     */
    public static void start(Context context, Bundle b) {
        Intent intent = new Intent(context, SouthWebViewActivity.class);
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When EXTRA_ENSURE_EXIT is true, the runnable runs only from the dialog's confirm callback,
     * and the message falls back to a string resource if EXTRA_ENSURE_MSG is absent. Otherwise it
     * runs at once.
     */
    public void ensureExit(Runnable runnable) {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getBoolean(EXTRA_ENSURE_EXIT, false)) {
                String msg = intent.getExtras().getString(EXTRA_ENSURE_MSG, getString(R.string.sthlib_ui_ensure_close_window));
                CommonTipsDialog dialog = new CommonTipsDialog(getString(R.string.sthlib_ui_tip),
                        msg,
                        () -> {
                            runnable.run();
                            return null;
                        },
                        null);
                dialog.show(getSupportFragmentManager(), "exitDialog");
                return;
            }
        }
        runnable.run();
    }

    @Override
    public void onBackPressed() {
        // The real back handling is deferred so that a confirmation dialog can come first.
        ensureExit(new Runnable() {
            @Override
            public void run() {
                SouthWebViewActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_ui_activity_south_web_view);

        locale = getResources().getConfiguration().locale;
        // A hook that subclasses override to supply their own fragment. It is called once here,
        // before the arguments are set.
        webViewFragment = onCreateWebViewFragment();
        Bundle bundle = getIntent().getExtras();
        webViewFragment.setArguments(bundle);
        // Sending the fragment's finish request through onBackPressed means it gets the same exit
        // confirmation as the back key.
        webViewFragment.setSouthWebViewFragmentListener(new SouthWebViewFragment.OnSouthWebViewFragmentListener() {
            @Override
            public void onCanFinish() {
                onBackPressed();
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.webViewFragmentContainer, webViewFragment)
                .commit();
    }

    /**
     * Returns a plain SouthWebViewFragment unless overridden.
     */
    public SouthWebViewFragment onCreateWebViewFragment() {
        return new SouthWebViewFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the first back-key event is handled, because repeat events would trigger the same check
     * again. If the fragment reports that it can finish and confirmation is enabled, onBackPressed
     * shows the dialog. Without confirmation, the normal key handling runs. If the fragment cannot
     * finish, super is called but its result is ignored, and this returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            boolean canFinish = webViewFragment.canFinishOrGoBack();
            if (canFinish) {
                Intent intent = getIntent();
                if (intent != null && intent.getExtras() != null) {
                    if (intent.getExtras().getBoolean(EXTRA_ENSURE_EXIT, false)) {
                        onBackPressed();
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restoring only when finishing avoids resetting the locale on every ordinary pause.
        if (isFinishing()) {
            recoverLocal();
        }
    }

    /**
     * Each shorter overload fills one default and delegates: a null referer, null headers,
     * scan-code selection off, and an empty ICCID.
     */
    public static void start(Context context, String url, String title, boolean boolShowClose) {
        start(context, url, title, boolShowClose, null);
    }

    public static void start(Context context, String url, String title,
                             boolean boolShowClose, Map<String, String> headers) {
        start(context, url, title, boolShowClose, null, headers);
    }

    /**
     * @param title           标题
     * @param boolShowClose   展示 x 号
     * @param headers         请求头列表
     */
    public static void start(Context context, String url, String title, boolean boolShowClose,
                             String wxPayReferer, Map<String, String> headers) {
        start(context, url, title, boolShowClose, wxPayReferer, headers, false);
    }

    public static void start(Context context, String url, String title,
                             boolean boolShowClose, String wxPayReferer, Map<String, String> headers,
                             boolean boolShowScanCodeSelect) {
        start(context, url, title, boolShowClose, wxPayReferer, headers, boolShowScanCodeSelect, "");
    }

    public static void start(Context context, String url, String title, boolean boolShowClose,
                             String wxPayReferer, Map<String,  String> headers, boolean boolShowScanCodeSelect, String strIccID) {
        // The full form always fixes initial scale at 100 and turns built-in zoom and exit
        // confirmation off; callers who need other values must use Builder.
        Intent intent = new Intent(context, SouthWebViewActivity.class);
        Bundle b = new Bundle();
        // boolean类型
        b.putBoolean(EXTRA_SHOW_CLOSE, boolShowClose); // 展示 x 号
        // string 类型
        b.putString(EXTRA_TITLE, title); // 标题
        b.putString(EXTRA_URL, url);
        // bundle类型
        b.putBundle(EXTRA_HEADERS, SouthWebViewUtils.headersToBundle(headers));
        b.putString(EXTRA_WX_PAY_REFERER, wxPayReferer); // wx支付 referer
        b.putBoolean(EXTRA_SHOW_CODE_SELECT, boolShowScanCodeSelect);
        b.putInt(EXTRA_INITIAL_SCALE, 100);
        b.putBoolean(EXTRA_BUILTIN_ZOOM, false);
        b.putBoolean(EXTRA_ENSURE_EXIT, false);
        // The message is resolved from the caller's context now, since the bundle carries text
        // rather than a resource id.
        b.putString(EXTRA_ENSURE_MSG, context.getString(R.string.sthlib_ui_ensure_close_window));
        b.putString(EXTRA_ICCID, strIccID);

        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the extras bundle fluently. The constructor writes the defaults, and each setter
     * overwrites one key. EXTRA_BUILTIN_ZOOM and EXTRA_ENSURE_MSG are not set by the constructor,
     * so readers apply their own defaults for them.
     */
    public static class Builder {

        protected Bundle mBundle;

        public Builder(String url, String title, boolean boolShowClose) {
            mBundle = new Bundle();
            mBundle.putString(EXTRA_URL, url);
            mBundle.putString(EXTRA_TITLE, title);
            mBundle.putBoolean(EXTRA_SHOW_CLOSE, boolShowClose);
            mBundle.putBundle(EXTRA_HEADERS, null);
            mBundle.putString(EXTRA_WX_PAY_REFERER, null);
            mBundle.putBoolean(EXTRA_SHOW_CODE_SELECT, false);
            mBundle.putInt(EXTRA_INITIAL_SCALE, 100);
            mBundle.putBoolean(EXTRA_ENSURE_EXIT, false);
        }

        public Bundle build() {
            return mBundle;
        }

        public Builder builtinZoom(boolean builtinZoom) {
            mBundle.putBoolean(EXTRA_BUILTIN_ZOOM, builtinZoom);
            return this;
        }

        /**
         * Replaces the whole bundle, discarding earlier settings, and later setters write into the
         * bundle passed here, so call it before the other setters.
         */
        public Builder bundle(Bundle bundle) {
            mBundle = bundle;
            return this;
        }

        public Builder ensureExit(boolean ensureExit) {
            mBundle.putBoolean(EXTRA_ENSURE_EXIT, ensureExit);
            return this;
        }

        public Builder ensureMsg(String ensureMsg) {
            mBundle.putString(EXTRA_ENSURE_MSG, ensureMsg);
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            mBundle.putBundle(EXTRA_HEADERS, SouthWebViewUtils.headersToBundle(headers));
            return this;
        }

        public Builder initialScale(int initialScale) {
            mBundle.putInt(EXTRA_INITIAL_SCALE, initialScale);
            return this;
        }

        public Builder showClose(boolean showClose) {
            mBundle.putBoolean(EXTRA_SHOW_CLOSE, showClose);
            return this;
        }

        public Builder showScanCodeSelect(boolean showScanCodeSelect) {
            mBundle.putBoolean(EXTRA_SHOW_CODE_SELECT, showScanCodeSelect);
            return this;
        }

        /**
         * Launches exactly as the static start methods do, with the bundle as built so far.
         */
        public void start(Context context) {
            Intent intent = new Intent(context, SouthWebViewActivity.class);
            intent.putExtras(mBundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public Builder title(String title) {
            mBundle.putString(EXTRA_TITLE, title);
            return this;
        }

        public Builder url(String url) {
            mBundle.putString(EXTRA_URL, url);
            return this;
        }

        public Builder wxPayReferer(String wxPayReferer) {
            mBundle.putString(EXTRA_WX_PAY_REFERER, wxPayReferer);
            return this;
        }
    }
}
