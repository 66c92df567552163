package com.garnovex.ui.webview;

/**
 * A page a SouthWebView can open as its home page: build gives the URL (or the HTML text) at the
 * moment the page is opened.
 */
public interface SouthWebViewPage {

    enum PageType {
        URL,
        HTML
    }

    String build();

    PageType getPageType();
}
