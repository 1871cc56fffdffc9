/*
 * Makes an ObservableWebView the refreshable child and decides from its scroll position whether a
 * pull down or a pull up may start.
 */
package com.jalvador.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshBase around an ObservableWebView; usable from a layout.
 */
public class PullToRefreshWebView extends PullToRefreshBase<ObservableWebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ObservableWebView createRefreshableView(Context context, AttributeSet attrs) {
		return new ObservableWebView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ObservableWebView webView = getRefreshableView();
		// The content height is multiplied by the view's scale, so it is compared in the same
		// units as scrollY plus height. For example, 1000 at scale 1.5 is 1500.
		float contentHeight = webView.getContentHeight() * webView.getScale();
		// floor lets a fractional height count as reached: 1499.6 needs only 1499.
		return webView.getScrollY() + webView.getHeight() >= Math.floor(contentHeight);
	}
}
