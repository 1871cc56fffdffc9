package com.jalvador.pullrefresh.ui;

/**
 * Told when the user pulls a PullToRefreshBase down at the top or up at the bottom.
 */
public interface OnRefreshListener {
	/**
	 * The listener must call onPullDownRefreshComplete when done, or later pulls down are ignored.
	 */
	void onRefresh(PullToRefreshBase refreshView);

	/**
	 * Likewise, onPullUpRefreshComplete must follow, or later pulls up are ignored.
	 */
	void onLoadMore(PullToRefreshBase refreshView);
}
