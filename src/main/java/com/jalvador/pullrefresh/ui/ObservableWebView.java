/*
 * Lets the WebView handle each scroll first, then passes only the new offsets to the one
 * registered callback. With no callback set, nothing is reported.
 */
package com.jalvador.pullrefresh.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolls to a callback.
 */
public class ObservableWebView extends WebView {
	private OnScrollChangedCallback scrollCallback;

	public ObservableWebView(Context context) {
		super(context);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		scrollCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollCallback != null) {
			scrollCallback.onScrollChanged(l, t);
		}
	}
}
