// Stand-in for the Umeng push SDK's message handler: custom messages go to dealWithCustomMessage,
// others are posted as plain local notifications.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static final String TAG = "UmengMessageHandler";
    private static int nextId = 1;

    @SuppressWarnings("deprecation")
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context).setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(getSmallIconId(context, msg))
                .setAutoCancel(true)
                .build();
    }

    /**
     * Always a new 64x64 bitmap of one fixed colour, whatever the message, and getNotification
     * here never uses it. The SDK picks the large icon per message.
     */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F7FBF);
        return bitmap;
    }

    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.i(TAG, "custom message: " + msg.custom);
    }

    public void handleMessage(Context context, UMessage msg) {
        if (msg.custom != null) {
            dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = getNotification(context, msg);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(newId(), notification);
        }
    }

    private static synchronized int newId() {
        return nextId++;
    }
}
