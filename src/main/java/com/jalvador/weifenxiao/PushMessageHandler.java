/*
 * Push SDK handler that customises two hooks. Custom messages are handed to the main thread as a
 * PushClickTask. Notifications with builder id 1 are built from the notification_view layout,
 * filled with the message title, text and the SDK-supplied large and small icons; every other
 * builder id falls back to the SDK's default notification.
 */
package com.jalvador.weifenxiao;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler{

	final MyApplication application;

	PushMessageHandler(MyApplication app) {
        application = app;
    }
	/**
	 * 自定义消息的回调方法
	 * */
	@Override
	public void dealWithCustomMessage(final Context context, final UMessage msg) {
		
		
		// Posting to the application's main looper makes the toast and tracking run on the UI
		// thread, whatever thread calls this method.
		new Handler(application.getMainLooper()).post(new PushClickTask(
				this,msg,context
				));
	}
	/**
	 * 自定义通知栏样式的回调方法
	 * */
	@Override
	public Notification getNotification(Context context, UMessage msg) {
		switch (msg.builder_id) {
			case 1:
				//使用自定义布局的通知
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
				myNotificationView.setTextViewText(R.id.notification_title, msg.title);
				myNotificationView.setTextViewText(R.id.notification_text, msg.text);
				myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
				myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
				
				builder.setContent(myNotificationView);
				// Tapping the notification dismisses it.
				builder.setAutoCancel(true);
				Notification mNotification = builder.build();
				// contentView is also assigned on the built notification, so the custom layout is
				// set on the object returned to the SDK.
				mNotification.contentView = myNotificationView;
				return mNotification;

			default:
				//其余采用SDK默认的通知样式
				return super.getNotification(context, msg);
				
		}
		
	}
}
