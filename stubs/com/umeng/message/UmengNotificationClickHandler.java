// Stand-in for the Umeng push SDK's notification click handler: custom actions go to dealWithCustomAction.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.i("UmengNotificationClick", "custom action: " + msg.custom);
    }

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }
}
