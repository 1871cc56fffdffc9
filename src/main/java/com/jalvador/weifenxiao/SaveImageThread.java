/*
 * Calls the viewer activity's saveImage with a saved JPEG's path and the image/jpeg type, on a
 * thread separate from the caller's.
 */
package com.jalvador.weifenxiao;

class SaveImageThread extends Thread{
	final ImageLongClickListener owner;
	private final String path;

	SaveImageThread(ImageLongClickListener imagelongclicklistener,
			String path) {
		super();
		owner=imagelongclicklistener;
	    this.path = path;
	}
	
	@Override
	public void run() {
		owner.activity.saveImage(path,"image/jpeg");
	}
}
