/*
 * On each Timer run, posts a type-1 message to GuideMain's handler, so the tick runs on the
 * handler's thread rather than the Timer thread.
 */
package com.jalvador.weifenxiao;

import android.os.Message;

import java.util.TimerTask;

class GuideTimerTask extends TimerTask{
	final GuideMain activity;

	GuideTimerTask(GuideMain guidemain) {
		super();
		activity = guidemain;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}

}
