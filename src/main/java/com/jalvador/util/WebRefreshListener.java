/*
 * Handles the pull gestures of the refresh view. A pull-down reloads the current page after
 * refreshing the user agent, and a pull-up asks the page's own script to load more. Throttling and
 * the first-load state live in static WebViewHelper fields that WebScrollListener also uses.
 */
package com.jalvador.util;

import android.util.Log;

import com.jalvador.pullrefresh.ui.OnRefreshListener;
import com.jalvador.pullrefresh.ui.PullToRefreshBase;

class WebRefreshListener implements OnRefreshListener {
	final WebViewHelper helper;

	WebRefreshListener(WebViewHelper webViewHelper) {
		super();
		this.helper = webViewHelper;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		
		this.helper.updateUserAgent(this.helper.webView.getUrl());

		
		// urlLoaded is process-wide: the first refresh after it is cleared reloads with a fresh
		// loadUrl, then sets it so later refreshes use reload().
		if (!WebViewHelper.urlLoaded) {
			
			Log.i("InitClass", "loadUrl:"+this.helper.webView.getUrl());
			this.helper.webView.loadUrl(this.helper.webView.getUrl());
			WebViewHelper.urlLoaded = true;
		} else {
			Log.i("InitClass", "reload:"+this.helper.webView.getUrl());
			this.helper.webView.reload();
		}
		
	}

	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		
		// The 100 ms window is shared with scroll-triggered loads through lastLoadMoreTime, where
		// 0 means no load has happened yet.
		if(WebViewHelper.lastLoadMoreTime == 0 || System.currentTimeMillis() - WebViewHelper.lastLoadMoreTime > 100){
			
			this.helper.updateUserAgent(this.helper.webView.getUrl());
			
			this.helper.webView.loadUrl("javascript:nextLoadData();");
			
			WebViewHelper.lastLoadMoreTime = System.currentTimeMillis();
			
			Log.i("InitClass", "加载更多");
		}

		// Both indicators are closed even when the throttle skipped the load, so the pull UI never
		// stays stuck.
		this.helper.refreshView.onPullDownRefreshComplete();
		this.helper.refreshView.onPullUpRefreshComplete();
	}

}
