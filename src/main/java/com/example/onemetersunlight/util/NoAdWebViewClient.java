package com.example.onemetersunlight.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages inside the WebView: http(s) links open in it, and links to other schemes (the
 * site's "open in app" / download prompts) are not followed.
 */
public class NoAdWebViewClient extends WebViewClient {

	private Context context;
	private WebView webView;

	public NoAdWebViewClient(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			webView.loadUrl(url);
		}
		return true;
	}
}
