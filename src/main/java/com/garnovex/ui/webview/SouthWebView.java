package com.garnovex.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * WebView with a home page: goHomePage opens what the home page builds at that moment (a URL, or
 * HTML text loaded as a page).
 */
public class SouthWebView extends WebView {

    private SouthWebViewPage mHomePage;
    private Map<String, String> mHeaders;

    public SouthWebView(Context context) {
        super(context);
        init();
    }

    public SouthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setHomePage(SouthWebViewPage homePage) {
        mHomePage = homePage;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void goHomePage() {
        if (mHomePage == null) return;
        String page = mHomePage.build();
        if (page == null) return;
        if (mHomePage.getPageType() == SouthWebViewPage.PageType.HTML) {
            loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        } else if (mHeaders != null && !mHeaders.isEmpty()) {
            loadUrl(page, mHeaders);
        } else {
            loadUrl(page);
        }
    }

    /**
     * Scripts reach the object under its class's simple name.
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object jsInterface) {
        addJavascriptInterface(jsInterface, jsInterface.getClass().getSimpleName());
    }
}
