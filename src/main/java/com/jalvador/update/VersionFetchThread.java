/*
 * Fetches text from a URL on a background thread and stores the result as it is in the static
 * UpdateManager.versionInfo; an exception leaves the earlier value.
 */
package com.jalvador.update;

import android.util.Log;

import com.jalvador.util.HttpFetcher;

class VersionFetchThread extends Thread {
	private final String url;

	VersionFetchThread(String siteUrl) {
		super();
		url = siteUrl;
	}

	@Override
	public void run() {
		try {
			
			// Sets the shared static timeout that VersionCheckThread sets to 1000 ms.
			HttpFetcher.timeoutMillis = 2000;
			String result = HttpFetcher.fetchText(url);
			Log.i("HttpGetVersion", url + result);
			UpdateManager.versionInfo = result;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
}
