/*
 * Receives a download batch's events: start, progress as a count of finished files, the file list
 * on completion, and error.
 */
package com.jalvador.weifenxiao;

import java.util.List;

public interface DownloadListener{
	public abstract void onStart();
    public abstract void onProgress(int process);
    public abstract void onComplete(List files);
    public abstract void onError();
}
