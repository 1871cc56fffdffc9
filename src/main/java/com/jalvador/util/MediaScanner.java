/*
 * Asks the media scanner to index a file: scan stores the path and MIME type in fields, then
 * connects. MediaScanListener reads those fields and issues the scan once the connection is up, so
 * the work finishes asynchronously after scan returns.
 */
package com.jalvador.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * @功能：扫描多媒体</p>
 * 
 */
public class MediaScanner {
	
	MediaScannerConnection scanner = null;
	private MediaScanListener listener = null;
	String pendingPath = null;
	String mimeType = null;
	String[] pendingPaths = null;
	
	public MediaScanner(Context context) {
		// The listener must exist before the connection, which takes it as its client.
		if(listener==null) listener = new MediaScanListener(this);
		if(scanner==null) scanner = new MediaScannerConnection(context,listener);
	}
	
	/**
	 * 媒体扫描
	 * @param path 文件路径
	 * @param type 文件类型
	 */
	public void scan(String path,String type) {
		pendingPath = path;
		mimeType = type;
		scanner.connect();
	}

}
