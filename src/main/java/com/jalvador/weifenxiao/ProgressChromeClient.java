package com.jalvador.weifenxiao;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading dialog while a page loads (message 1) and hides it when done (message 2),
 * then lets the page's images load.
 */
class ProgressChromeClient extends WebChromeClient {
	final BaseActivity activity;

	ProgressChromeClient(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress < 100) {
			// Sent on every progress update below 100, so the handler sees it many times.
			activity.messageHandler.sendEmptyMessage(1);
		} else {
			activity.messageHandler.sendEmptyMessage(2);
			// Network images are unblocked only once progress reaches 100.
			view.getSettings().setBlockNetworkImage(false);
		}
	}
}
