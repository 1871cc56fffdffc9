/*
 * Runnable posted to the main looper for a custom push message: it reports the message click to
 * the push SDK's tracker, then shows the message's custom payload as a long toast.
 */
package com.jalvador.weifenxiao;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class PushClickTask implements Runnable {
	final PushMessageHandler pushHandler;
	private final UMessage message;
	private final Context context;

	PushClickTask(PushMessageHandler ph, UMessage msg, Context cTx) {
		pushHandler = ph;
		message = msg;
		context = cTx;
	}

	@Override
	public void run() {
		// 调用统计SDK
		UTrack.getInstance(pushHandler.application.getApplicationContext())
				.trackMsgClick(message);
		Toast.makeText(context, message.custom,
						Toast.LENGTH_LONG).show();
	}
}
