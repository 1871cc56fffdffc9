/*
 * Closes the image viewer when a photo is tapped, whatever the tap position.
 */
package com.jalvador.weifenxiao;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ImagePagerActivity activity;
	PhotoTapListener(ImagePagerActivity imagepageractivity) {
		super();
		activity = imagepageractivity;
	}
	public void onPhotoTap(View view, float x, float y) {
		activity.finish();
	}
}
