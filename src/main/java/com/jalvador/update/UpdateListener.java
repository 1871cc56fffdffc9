/*
 * Callbacks that UpdateHandler invokes to report a check result, download progress as a
 * percentage, the download outcome, and cancellation.
 */
package com.jalvador.update;

public interface UpdateListener{

	public void onCheckResult(Boolean result, CharSequence message);
	
	public void onProgress(int progress);
	
	public void onDownloadResult(Boolean result, CharSequence message);
	
	public void onDownloadCancelled();
}
