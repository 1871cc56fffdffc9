/*
 * Counts taps in the activity's shared clickCount and reloads the web view on every second tap,
 * then resets the count; there is no time window, so any two taps count.
 */
package com.jalvador.weifenxiao;

import android.util.Log;
import android.view.View;

/**
 * 双击重新加载webview
 */
class ReloadClickListener implements View.OnClickListener{

	final MainActivity activity;

	ReloadClickListener(MainActivity ma) {
        activity = ma;
    }

	@Override
	public void onClick(View v) {
		activity.clickCount++;
		Log.i("WeiFenxiao", "OnClickNumbers:"+activity.clickCount);
		if(activity.clickCount==2){
			// If appConfig is not set yet, no reload happens, but the count still resets so the
			// next pair of taps starts over.
			if(activity.appConfig!=null){
				activity.appConfig.webView.reload();
			}
			activity.clickCount=0;
		}
		}
	
}
