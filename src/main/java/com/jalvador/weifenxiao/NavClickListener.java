/*
 * Routes bottom-bar clicks. Each tab id logs an analytics event, then either returns to
 * MainActivity or opens NewPage with a static BaseActivity URL plus urlSuffix and a BOTTOMSHOW
 * number.
 */
package com.jalvador.weifenxiao;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class NavClickListener implements View.OnClickListener {
    final BaseActivity activity;

    NavClickListener(BaseActivity aBaseActivity) {
        activity = aBaseActivity;
    }

    /**
     * Passes the URL and BOTTOMSHOW extras to a new NewPage. The current activity stays open.
     */
    public void openPage(String url, int tab) {
        Intent intent = new Intent();
        intent.setClass(activity.appContext, NewPage.class);
        intent.putExtra("URL", url);
        intent.putExtra("BOTTOMSHOW", tab);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        String barInfo = "";
        switch (v.getId()) {
            // orderTab goes to MainActivity without any URL extra.
            case R.id.orderTab:
                MobclickAgent.onEvent(activity.appContext, "dynamic", "button");
                barInfo = BaseActivity.dynamicUrl;
                Intent intent = new Intent();
                intent.setClass(activity.appContext, MainActivity.class);
                activity.startActivity(intent);
                break;
            // homeTab maps to supplierListUrl with 2, mineTab to discoveryUrl with 5, cartTab to
            // shareRecordUrl with 3, and discoveryTab to memberUrl with 4.
            case R.id.homeTab:
                MobclickAgent.onEvent(activity.appContext, "supplier", "button");
                barInfo = BaseActivity.supplierListUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 2);
                break;
            case R.id.mineTab:
                MobclickAgent.onEvent(activity.appContext, "discovery", "button");
                barInfo = BaseActivity.discoveryUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 5);
                break;
            case R.id.cartTab:
                MobclickAgent.onEvent(activity.appContext, "share", "button");
                barInfo = BaseActivity.shareRecordUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 3);
                break;
            case R.id.discoveryTab:
                MobclickAgent.onEvent(activity.appContext, "my", "button");
                barInfo = BaseActivity.memberUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 4);
                break;
            default:
                break;
        }
        // currentTab is not changed here, so the bar is redrawn with this activity's own tab,
        // whichever tab was clicked.
        activity.setBottomTab(activity.currentTab);
    }
};
