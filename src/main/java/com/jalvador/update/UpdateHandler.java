/*
 * Turns numeric codes from the worker threads into UpdateListener calls on the handler's own
 * thread: 1 check result, 2 progress, 3 failure, 4 success, 5 cancellation; any other code is
 * ignored.
 */
package com.jalvador.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateManager updateManager;

	UpdateHandler(UpdateManager updateManager) {
		super();
		this.updateManager = updateManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//检查当前版本
			updateManager.versionInfo = null;
			// Before reporting the check result, the static versionInfo is cleared.
			updateManager.listener.onCheckResult(updateManager.checkSucceeded,
					updateManager.updateMessage);
			break;
		case 2:
			updateManager.listener.onProgress(updateManager.downloadProgress);
			break;
		case 3:
			// The failure text is read from msg.obj, which ApkDownloadThread fills with the
			// exception message.
			updateManager.listener.onDownloadResult(false,
					msg.obj.toString());
			break;
		case 4:
			updateManager.listener.onDownloadResult(true, "");
			break;
		case 5:
			updateManager.listener.onDownloadCancelled();
			break;
		}
	}
}
