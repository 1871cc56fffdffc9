package com.jalvador.weifenxiao;

import android.view.View;

/**
 * A single tap on the photo closes the viewer.
 */
class PhotoTapListener implements uk.co.senab.photoview.g {
	final ImagePagerActivity activity;
	PhotoTapListener(ImagePagerActivity imagepageractivity) {
		super();
		activity = imagepageractivity;
	}
	public void a(View view, float f, float f1) {
		activity.finish();
	}
}
