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
            case R.id.NavShop:
                com.umeng.a.b.a(activity.appContext, "dynamic", "button");
                barInfo = BaseActivity.shopUrl;
                Intent intent = new Intent();
                intent.setClass(activity.appContext, MainActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.NavSupplier:
                com.umeng.a.b.a(activity.appContext, "supplier", "button");
                barInfo = BaseActivity.supplierUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 2);
                break;
            case R.id.NavDiscovery:
                com.umeng.a.b.a(activity.appContext, "discovery", "button");
                barInfo = BaseActivity.discoveryUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 5);
                break;
            case R.id.NavShare:
                com.umeng.a.b.a(activity.appContext, "share", "button");
                barInfo = BaseActivity.shareUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 3);
                break;
            case R.id.NavMine:
                com.umeng.a.b.a(activity.appContext, "my", "button");
                barInfo = BaseActivity.mineUrl;
                openPage(barInfo + BaseActivity.urlSuffix, 4);
                break;
            default:
                break;
        }
        activity.setBottomTab(activity.currentTab);
    }
};
