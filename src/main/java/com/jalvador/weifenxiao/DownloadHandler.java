package com.jalvador.weifenxiao;

import android.os.Handler;
import android.os.Message;

/**
 * Routes download events to the listener: 1 start, 2 progress, 3 complete.
 */
class DownloadHandler extends Handler {
	final FileDownloader owner;
	DownloadHandler(FileDownloader filedownloader) {
		super();
		owner = filedownloader;
	}
	
	public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
            	owner.listener.onStart();
                break;
            case 2:
            	// Passes msg.what, which is always 2, not a real progress amount.
            	owner.listener.onProgress(msg.what);
                break;
            case 3:
            	owner.listener.onComplete(owner.downloadedFiles);
                break;
            default:
                break;
        }
    }

}
