/*
 * Downloads one URL on its own thread by calling the owner's downloadFile, which reports back
 * through the owner's handler.
 */
package com.jalvador.weifenxiao;

class DownloadThread extends Thread {
	final FileDownloader owner;
    private final String url;

    DownloadThread(FileDownloader filedownloader,String url) {
		super();
    	owner = filedownloader;
        this.url = url;
    }

    @Override
    public void run() {
    	owner.downloadFile(url);
    }
}
