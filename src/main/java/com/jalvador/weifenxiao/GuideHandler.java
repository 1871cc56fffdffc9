/*
 * Runs GuideMain's timer tick on this handler's thread for each message of type 1, unless the
 * activity has paused its timer.
 */
package com.jalvador.weifenxiao;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {
	final GuideMain activity;

	GuideHandler(GuideMain guidemain) {
		super();
		activity = guidemain;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (!activity.timerPaused)
				activity.onTimerTick();
			break;
		}
		super.handleMessage(message);
	}

}
