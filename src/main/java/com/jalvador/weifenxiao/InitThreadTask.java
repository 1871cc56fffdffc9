/*
 * Reads the outcome from HttpRequest's static success and response fields right after get returns.
 * So it relies on those fields holding this request's result.
 */
package com.jalvador.weifenxiao;

import android.util.Log;

import com.jalvador.util.HttpRequest;
import com.jalvador.util.WebViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the discovery update times and hands them to the activity's handler as message 5.
 */
class InitThreadTask implements Runnable {
	final BaseActivity activity;

	InitThreadTask(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void run() {
		// The time is stamped before the request, so it moves on even when the fetch or the JSON
		// parse fails.
		WebViewHelper.lastSyncTime = System.currentTimeMillis();
		HttpRequest.get(WebViewHelper.discoveryTimeUrl);
		if (HttpRequest.success) {
			try {
				JSONObject updateTimes = new JSONObject(HttpRequest.response);
				activity.messageHandler.obtainMessage(5, updateTimes).sendToTarget();
			} catch (JSONException e) {
				Log.i("InitThreadTask", "discovery_time: " + e.getMessage());
			}
		}
	}
}
