package com.jalvador.update;

import android.util.Log;

import com.jalvador.util.HttpFetcher;

/**
 * Reads the latest version (first line versionCode, second line versionName) and reports to the
 * UpdateManager's handler with message 1, whether the check succeeded or not.
 */
class UpdateCheckThread extends Thread {
	final UpdateManager updateManager;

	UpdateCheckThread(UpdateManager updateManager) {
		super();
		this.updateManager = updateManager;
	}

	@Override
	public void run() {
		try {
			// A preset versionInfo skips the network fetch.
			String info = UpdateManager.versionInfo;
			if (info == null) {
				info = HttpFetcher.fetchText(UpdateManager.versionUrl);
			}
			// Trim and whitespace around line breaks are allowed, so " 12 \n 1.2 " yields "12" and
			// "1.2".
			String[] lines = info.trim().split("\\s*\n\\s*");
			// A non-number or missing text lands in the catch, and the fields keep their earlier
			// values.
			updateManager.latestVersionCode = Integer.parseInt(lines[0]);
			updateManager.latestVersionName = lines.length > 1 ? lines[1] : "";
			updateManager.checkSucceeded = updateManager.latestVersionCode > updateManager.versionCode;
			updateManager.updateMessage = updateManager.latestVersionName;
		} catch (Exception e) {
			Log.i("update", "version check failed: " + e);
		}
		// Sent outside the try, so the handler hears back even when the check fails.
		updateManager.handler.sendEmptyMessage(1);
	}
}
