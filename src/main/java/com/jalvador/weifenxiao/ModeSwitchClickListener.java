/*
 * Counts clicks on one view in the activity's shared clickCount. On the sixth click it flips
 * WebViewHelper.altHostMode between 0 and 1, saves the mode under AppModelCurrent, closes every
 * tracked activity and starts MainActivity.
 */
package com.jalvador.weifenxiao;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jalvador.util.WebViewHelper;

class ModeSwitchClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ModeSwitchClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    // Six clicks toggle between test and production mode and restart the main page
    @Override
    public void onClick(View v) {
        activity.clickCount++;
        Log.i("BaseActivity", "OnClickNumbers:" + activity.clickCount);
        // The check is for exactly 6, and both branches reset the count, so the next switch needs
        // six more clicks.
        if (activity.clickCount == 6) {
            if (WebViewHelper.altHostMode == 0) {
                activity.showToast("切换为测试模式");
                activity.clickCount = 0;
                WebViewHelper.altHostMode = 1;
                BaseActivity.prefs.put("AppModelCurrent", "1");
            } else {
                activity.showToast("切换为正式环境");
                activity.clickCount = 0;
                WebViewHelper.altHostMode = 0;
                BaseActivity.prefs.put("AppModelCurrent", "0");
            }

            // Tracked activities are closed before the new MainActivity is started.
            MyApplication.getInstance().finishAllActivities();
            Intent intent = new Intent();
            intent.setClass(activity.appContext, MainActivity.class);
            activity.startActivity(intent);
        }
    }
}
