// Stand-in for the Umeng push SDK's notification click handler: custom actions go to dealWithCustomAction.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.a.a;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, a msg) {
        Log.i("UmengNotificationClick", "custom action: " + msg.l);
    }

    public void handleMessage(Context context, a msg) {
        dealWithCustomAction(context, msg);
    }
}
