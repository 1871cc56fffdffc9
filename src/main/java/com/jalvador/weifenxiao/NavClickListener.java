package com.jalvador.weifenxiao;

import android.content.Intent;
import android.view.View;

class NavClickListener implements View.OnClickListener {
    final BaseActivity activity;

    NavClickListener(BaseActivity aBaseActivity) {
        activity = aBaseActivity;
    }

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
            case R.id.orderTab:
                com.umeng.a.b.a(activity.appContext, "dynamic", "button");
                barInfo = BaseActivity.dynamicUrl;
                Intent intent = new Intent();
                intent.setClass(activity.appContext, MainActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.homeTab:
                com.umeng.a.b.a(activity.appContext, "supplier", "button");
                barInfo = BaseActivity.supplierListUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 2);
                break;
            case R.id.mineTab:
                com.umeng.a.b.a(activity.appContext, "discovery", "button");
                barInfo = BaseActivity.discoveryUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 5);
                break;
            case R.id.cartTab:
                com.umeng.a.b.a(activity.appContext, "share", "button");
                barInfo = BaseActivity.shareRecordUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 3);
                break;
            case R.id.discoveryTab:
                com.umeng.a.b.a(activity.appContext, "my", "button");
                barInfo = BaseActivity.memberUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 4);
                break;
            default:
                break;
        }
        activity.setBottomTab(activity.currentTab);
    }
};
