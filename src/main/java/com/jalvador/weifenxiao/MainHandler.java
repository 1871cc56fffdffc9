/*
 * Handles messages for one BaseActivity. Messages 1 to 3 show, hide or relabel its progress
 * dialog, 4 resets the app config, and 5 applies server update stamps. For message 5, obj must be
 * a JSONObject. A newer DiscoveryNotice number is stored in WebViewHelper's static fields and in
 * prefs before a tab refresh, and a WdNotice of "true" sets a flag and refreshes the other tab.
 */
package com.jalvador.weifenxiao;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvador.util.WebViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler {
    final BaseActivity activity;

    MainHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.show();
                        activity.progressDialog.setMessage("加载中……");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (activity.progressDialog != null)
                        activity.progressDialog.setMessage("加载中……");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                activity.appConfig.reset(activity.appContext);
                break;
            case 5:
                String notice = "";
                String wdNotice = "";
                // Both keys are read in one try, so a missing DiscoveryNotice also leaves wdNotice
                // empty.
                JSONObject updateTimes = (JSONObject) msg.obj;
                try {
                    notice = updateTimes.getString("DiscoveryNotice");
                    wdNotice = updateTimes.getString("WdNotice");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // A missing or non-numeric notice leaves n at 0, which cannot beat a stored time
                // of 0 or more.
                int n = 0;
                try {
                    n = Integer.parseInt(notice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.i("BaseActivity", "Discovery new time:" + n + " local:" + WebViewHelper.discoveryUpdateTime);
                // For example, with a stored time of 100 and notice "120", n is 120, so the new
                // time and the new-flag are saved both in memory and in prefs. "90" or "100"
                // change nothing.
                if (n > WebViewHelper.discoveryUpdateTime) {
                    WebViewHelper.discoveryUpdateTime = n;
                    BaseActivity.prefs.put("DISCOVERY_UPDATE_TIME", notice);
                    BaseActivity.prefs.put("DISCOVERY_NEW", "1");
                    WebViewHelper.discoveryNew = true;
                    // Only tabs 1 to 4 refresh at once. Any other tab keeps just the saved flag.
                    if (activity.currentTab >= 1 && activity.currentTab <= 4) {
                        activity.refreshMineTab();
                    }
                }
                // Any value other than exactly "true" is ignored. This handler only ever sets
                // wdNew and never clears it.
                if (!wdNotice.isEmpty() && wdNotice.equals("true")) {
                    WebViewHelper.wdNew = true;
                    activity.refreshDiscoveryTab();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
};
