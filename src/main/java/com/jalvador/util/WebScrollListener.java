/*
 * Triggers the page's nextLoadData script when the WebView is scrolled near the bottom of its
 * content, using the same static throttle as the pull-up load.
 */
package com.jalvador.util;

import android.util.Log;

import com.jalvador.pullrefresh.ui.OnScrollChangedCallback;

class WebScrollListener implements OnScrollChangedCallback {
	final WebViewHelper helper;

	WebScrollListener(WebViewHelper webViewHelper) {
		super();
		this.helper = webViewHelper;
	}

	@Override
	public void onScrollChanged(int l, int t) {
		// Content height is in CSS pixels, so it is scaled to screen pixels; e.g. height 2000 at
		// scale 1.5 gives 3000, and with scrollY 2300 and view height 650, 700 <= 750 fires the
		// load.
		int webViewContentHeight = (int) Math
				.floor(this.helper.webView.getContentHeight()
						* this.helper.webView.getScale());

		// Load the next page once scrolled within 100px of the bottom, at most every 100ms.
		if ((webViewContentHeight - this.helper.webView.getScrollY()) <= (this.helper.webView
				.getHeight() + 100) 
				&& (WebViewHelper.lastLoadMoreTime == 0 || System.currentTimeMillis() - WebViewHelper.lastLoadMoreTime > 100)) {
			
			// The user agent is refreshed first so the page's follow-up requests carry a current
			// timestamp and signature.
			this.helper.updateUserAgent(this.helper.webView.getUrl());
			Log.d("InitClass", "We Scrolled end javascript:nextLoadData...");
			this.helper.webView.loadUrl("javascript:nextLoadData();");
			
			WebViewHelper.lastLoadMoreTime = System.currentTimeMillis();
			
		}
	}
}
