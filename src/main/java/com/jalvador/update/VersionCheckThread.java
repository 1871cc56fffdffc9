/*
 * Fetches text from a URL on a background thread and sets the static UpdateManager.versionValid by
 * whether the text contains a fixed marker string. A null or empty result, or an exception, leaves
 * the flag unchanged.
 */
package com.jalvador.update;

import com.jalvador.util.HttpFetcher;
import com.jalvador.util.Logger;

class VersionCheckThread extends Thread {
	private final String url;

	VersionCheckThread(String siteUrl) {
		super();
		url = siteUrl;
	}

	@Override
	public void run() {
		try {
			
			// The timeout is a shared static field, and VersionFetchThread sets it to 2000 ms.
			HttpFetcher.timeoutMillis = 1000;
			String result = HttpFetcher.fetchText(url);
			if (result != null && result.length() > 0) {
				Logger.info("HttpCheck", url + result);
				if(result.indexOf("weifenxiao") == -1) UpdateManager.versionValid = false; else  UpdateManager.versionValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
