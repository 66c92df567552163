package com.melvilor.splash;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvilor.base.CommonBaseActivity;

/**
 * Shows the web page of a start image's link (extra "HttpUrl"); links on it open here too.
 */
public class WebHttpActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		String url = getIntent().getStringExtra("HttpUrl");
		if (url != null && !url.isEmpty()) {
			webView.loadUrl(url);
		}
	}
}
