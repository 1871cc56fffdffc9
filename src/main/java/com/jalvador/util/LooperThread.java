package com.jalvador.util;

import android.os.Looper;

// Background thread that prepares and runs its own message loop.
class LooperThread extends Thread {
	final CrashHandler crashHandler;

	LooperThread(CrashHandler handler) {
		super();
		this.crashHandler = handler;
	}

	@Override
	public void run() {
		// prepare must come before loop. loop blocks until the looper quits, so the thread lives
		// until then.
		Looper.prepare();
		Looper.loop();
	}
}
