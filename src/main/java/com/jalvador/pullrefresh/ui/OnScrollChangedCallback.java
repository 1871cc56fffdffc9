/*
 * Receives a view's new horizontal and vertical scroll offsets.
 */
package com.jalvador.pullrefresh.ui;

public interface OnScrollChangedCallback {
	void onScrollChanged(int l, int t);
}
