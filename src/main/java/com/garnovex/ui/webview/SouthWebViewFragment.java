/*
 * Everything is driven by the fragment's arguments. onCreateView finds the title bar and the web
 * view. onViewCreated reads the title, the close flag, the scale, the zoom flag and the headers,
 * and routes the title bar and both web clients to overridable hooks. It then calls
 * onPreInitWebView, sets a home page that rereads the URL argument, and calls onAfterInitWebView,
 * which opens that page by default. Back and close both report through the one listener, and
 * nothing happens while it is unset. onDestroyView destroys the web view.
 */
package com.garnovex.ui.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;

/**
 * Web page host configured by the SouthWebViewActivity.EXTRA_ arguments: a title bar with the
 * title (and a close button when asked), and a SouthWebView whose home page is the URL, loaded
 * with the given headers. Back goes back in the page history; once there is none, the listener is
 * told the host may close.
 */
public class SouthWebViewFragment extends Fragment {

    /**
     * Called when the host may close: after back finds no page history, or at once from the close
     * button.
     */
    public interface OnSouthWebViewFragmentListener {
        void onCanFinish();
    }

    protected SouthWebView mWebView;
    protected CustomTitleBar mTitleBar;
    private OnSouthWebViewFragmentListener mListener;

    public void setSouthWebViewFragmentListener(OnSouthWebViewFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Read on each call, so the home page takes the URL at load time; null when there are no
     * arguments or no URL entry.
     */
    public String getUrl() {
        Bundle b = getArguments();
        return b == null ? null : b.getString(SouthWebViewActivity.EXTRA_URL);
    }

    /**
     * true when the page has no history left to go back to; otherwise it goes back one page.
     */
    public boolean canFinishOrGoBack() {
        // Before onCreateView mWebView is null, and true is returned, so the host may close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sthlib_ui_fragment_south_web_view, container, false);
        mTitleBar = root.findViewById(R.id.titleBar);
        mWebView = root.findViewById(R.id.southWebView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments every read below falls back to its default: empty title, close button
        // hidden, scale 100, zoom controls off, no headers.
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        mTitleBar.setTitle(b.getString(SouthWebViewActivity.EXTRA_TITLE, ""));
        // The help button serves as the close button here; INVISIBLE keeps its space in the row.
        mTitleBar.mHelpButton.setText(R.string.sthlib_ui_close);
        mTitleBar.mHelpButton.setVisibility(b.getBoolean(SouthWebViewActivity.EXTRA_SHOW_CLOSE, false) ? View.VISIBLE : View.INVISIBLE);
        mTitleBar.setOnClickListener(new CustomTitleBar.OnClickListener() {
            @Override
            public void onBack() {
                // Back spends page history first; only with none left, and a listener set, is the
                // host told it may close.
                if (canFinishOrGoBack() && mListener != null) {
                    mListener.onCanFinish();
                }
            }

            @Override
            public void onHelpButton() {
                // Close ignores page history and reports at once.
                if (mListener != null) {
                    mListener.onCanFinish();
                }
            }
        });
        mWebView.setInitialScale(b.getInt(SouthWebViewActivity.EXTRA_INITIAL_SCALE, 100));
        mWebView.getSettings().setBuiltInZoomControls(b.getBoolean(SouthWebViewActivity.EXTRA_BUILTIN_ZOOM, false));
        // A missing headers bundle becomes an empty map, and goHomePage then loads the URL without
        // extra headers.
        mWebView.setHeaders(SouthWebViewUtils.bundleToHeaders(b.getBundle(SouthWebViewActivity.EXTRA_HEADERS)));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The hooks get mWebView rather than the callback's view, so they receive the
                // SouthWebView type.
                SouthWebViewFragment.this.onPageFinished(mWebView, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return SouthWebViewFragment.this.onJsAlert(mWebView, url, message, result);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                // The new window's URL comes from the hit test of the tapped element; it is null
                // when there is no hit result.
                WebView.HitTestResult hit = view.getHitTestResult();
                return SouthWebViewFragment.this.onCreateWindow(mWebView, isDialog, isUserGesture, hit == null ? null : hit.getExtra());
            }
        });
        // Runs before the home page is set and opened, so script interfaces added here exist when
        // the first page loads.
        onPreInitWebView(mWebView);
        // build returns getUrl, so with no URL argument goHomePage loads nothing.
        mWebView.setHomePage(new SouthWebViewPage() {
            @Override
            public String build() {
                return getUrl();
            }

            @Override
            public PageType getPageType() {
                return PageType.URL;
            }
        });
        onAfterInitWebView(mWebView);
    }

    /**
     * Before the page settings are used; subclasses add script interfaces here.
     */
    public void onPreInitWebView(SouthWebView webView) {
    }

    /**
     * Opens the home page; subclasses may set another home page first.
     */
    public void onAfterInitWebView(SouthWebView webView) {
        webView.goHomePage();
    }

    /**
     * Returning false tells WebView that no new window is created.
     */
    public boolean onCreateWindow(SouthWebView view, boolean isDialog, boolean isUserGesture, String url) {
        return false;
    }

    /**
     * Returning false leaves the alert dialog to WebView.
     */
    public boolean onJsAlert(SouthWebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onPageFinished(SouthWebView view, String url) {
    }

    @Override
    public void onDestroyView() {
        // After destroy the web view must not be used; the null check covers a view that was never
        // created.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
