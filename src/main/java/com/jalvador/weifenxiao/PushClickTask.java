package com.jalvador.weifenxiao;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.a.a_2;

class PushClickTask implements Runnable {
	final PushMessageHandler pushHandler;
	private final a_2 message;
	private final Context context;

	PushClickTask(PushMessageHandler ph, a_2 msg, Context cTx) {
		pushHandler = ph;
		message = msg;
		context = cTx;
	}

	@Override
	public void run() {
		// 调用统计SDK
		UTrack.getInstance(pushHandler.application.getApplicationContext())
				.trackMsgClick(message);
		Toast.makeText(context, message.l,
						Toast.LENGTH_LONG).show();
	}
}
