package com.jalvador.weifenxiao;

import android.os.Handler;
import android.os.Message;

/**
 * Routes download events to the listener: 1 start, 2 progress, 3 complete, 4 error.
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
            	// Passes the number of files finished so far.
            	owner.listener.onProgress(msg.arg1);
                break;
            case 3:
            	owner.listener.onComplete(owner.downloadedFiles);
                break;
            case 4:
            	owner.listener.onError();
                break;
            default:
                break;
        }
    }

}
