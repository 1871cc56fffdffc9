/*
 * Receives callbacks from the MediaScannerConnection owned by a MediaScanner. Once connected, it
 * requests scans of the owner's pending path and pending path list with the shared mimeType, and
 * it disconnects whenever a scan reports completion.
 */
package com.jalvador.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * @功能：多媒体扫描监听</p>
 * 
 */
class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
	
	final MediaScanner owner;
	
	MediaScanListener(final MediaScanner owner) {
		this.owner = owner;
	}
	
	@Override
	public void onMediaScannerConnected() {
		if(owner.pendingPath != null){
			owner.scanner.scanFile(owner.pendingPath, owner.mimeType);
		}
		if(owner.pendingPaths != null){//扫描，多文件，图集，更新相册
			for(String itemPath : owner.pendingPaths){
				owner.scanner.scanFile(itemPath, owner.mimeType);
			}
		}
		// Clearing the pending values after the requests means a later connection scans only what
		// is set next.
		owner.pendingPath = null;
		owner.mimeType = null;
		owner.pendingPaths = null;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		owner.scanner.disconnect();
	}
}
