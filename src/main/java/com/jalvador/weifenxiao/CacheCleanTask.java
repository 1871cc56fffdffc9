/*
 * Background job that queues a cache clear, media-scans and then deletes the SD-card download
 * folder, and finally posts a what=20 "stop" message so the UI leaves the busy state that
 * CleanAppCache entered.
 */
package com.jalvador.weifenxiao;

import android.os.Message;

import com.jalvador.util.ImageUtil;
import com.jalvador.util.MediaScanner;
import com.jalvador.util.WebViewHelper;

/**
 * 清除缓存任务
 *
 */

class CacheCleanTask implements Runnable {
	final WebAppInterface webInterface;

	  CacheCleanTask(WebAppInterface wi) {
		  webInterface = wi;
	  }
	  
	  @Override
	  public void run() {
		  // cleanAll only enqueues message 4, so the actual clearing runs later on the handler's
		  // thread, not on this worker.
		  webInterface.cleanAll();
			if(ImageUtil.exists(WebViewHelper.sdcardRoot+"/download/")){
				MediaScanner ms=new MediaScanner(webInterface.context);
				ms.scan(WebViewHelper.sdcardRoot+"/download/", "image/jpeg");
				
			}
			ImageUtil.deleteDir(WebViewHelper.sdcardRoot+"/download/");
			Message msg =  Message.obtain();
			msg.obj="stop";
			msg.what=20;
			webInterface.handler.sendMessage(msg);
	  }
	}
