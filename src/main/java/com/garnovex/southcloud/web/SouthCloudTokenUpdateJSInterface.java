/*
 * Lets the relogin page open a login screen by class name; the constructor also looks up the
 * default update page for the given context so callers can fetch it.
 */
package com.garnovex.southcloud.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.garnovex.ui.webview.SouthWebView;

/**
 * Called by the bundled relogin page (as "SouthCloudTokenUpdateJSInterface"): opens the login
 * screen the page names.
 */
public class SouthCloudTokenUpdateJSInterface {
    private final Context mContext;
    private final SouthWebView mWebView;
    private final SouthCloudTokenUpdatePage mUpdatePage;

    public SouthCloudTokenUpdateJSInterface(Context context, SouthWebView webView) {
        mContext = context;
        mWebView = webView;
        mUpdatePage = SouthCloudTokenUpdatePage.getDefault(context);
    }

    public SouthCloudTokenUpdatePage getUpdatePage() {
        return mUpdatePage;
    }

    /**
     * Exposed to the page's JavaScript; WebView calls it on its own background thread, not the
     * main thread.
     */
    @JavascriptInterface
    public void toActivity(String activityClassName) {
        Intent intent = new Intent().setClassName(mContext, activityClassName);
        // Needed because the context may not be an activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
