/*
 * Handles the title-bar buttons: the two left ids act on the activity's leftUrl and the two right
 * ids on rightUrl. An empty value does nothing. "CLOSE" and "BACK" close the top activity, and
 * "BACK&&REFRESH" also sets MainActivity.needRefresh. A javascript: URL runs in the current web
 * view, and anything else opens NewPage.
 */
package com.jalvador.weifenxiao;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class TopButtonListener implements View.OnClickListener {
    final BaseActivity activity;

    TopButtonListener(BaseActivity aBaseActivity) {
        activity = aBaseActivity;
    }

    /**
     * Unlike the bottom bar, this sends no BOTTOMSHOW extra.
     */
    public void openUrl(String url) {
        Intent intent = new Intent();
        intent.setClass(activity.appContext, NewPage.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        String rurl;
        switch (((Button) v).getId()) {
            case R.id.leftButton:
            case R.id.leftBackButton:
                if (activity.leftUrl.length() > 0) {
                    rurl = activity.leftUrl;
                    if (rurl.equals("CLOSE") || rurl.equals("BACK")) {
                        MyApplication.getInstance().finishLastActivity();
                    } else if (rurl.equals("BACK&&REFRESH")) {
                        MyApplication.getInstance().finishLastActivity();
                        MainActivity.needRefresh = true;
                    } else if (rurl.length() > 10 && rurl.substring(0, 11).equals("javascript:")) {
                        activity.appConfig.webView.loadUrl(rurl);
                    } else {
                        openUrl(rurl);
                    }
                }
                break;
            case R.id.theThirdButton:
            case R.id.rightButton:
                // The same rules as the left buttons apply, here to rightUrl.
                if (activity.rightUrl.length() > 0) {
                    rurl = activity.rightUrl;
                    if (rurl.equals("CLOSE") || rurl.equals("BACK")) {
                        MyApplication.getInstance().finishLastActivity();
                    } else if (rurl.equals("BACK&&REFRESH")) {
                        MyApplication.getInstance().finishLastActivity();
                        MainActivity.needRefresh = true;
                    } else if (rurl.length() > 10 && rurl.substring(0, 11).equals("javascript:")) {
                        activity.appConfig.webView.loadUrl(rurl);
                    } else {
                        openUrl(rurl);
                    }
                }
                break;
            default:
                break;
        }
    }
}
