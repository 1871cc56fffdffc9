// Stand-in for the Umeng push SDK's click tracker: logs the message; nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "message click: title=" + msg.title + " text=" + msg.text + " custom=" + msg.custom);
    }
}
