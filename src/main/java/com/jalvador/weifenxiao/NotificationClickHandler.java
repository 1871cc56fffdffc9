package com.jalvador.weifenxiao;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;

class NotificationClickHandler extends UmengNotificationClickHandler {
    final MyApplication application;

    NotificationClickHandler(MyApplication app) {
        application = app;
    }

    @Override
    public void dealWithCustomAction(Context context, com.umeng.message.a.a msg) {
        Toast.makeText(context, msg.l, Toast.LENGTH_LONG).show();
    }
}
