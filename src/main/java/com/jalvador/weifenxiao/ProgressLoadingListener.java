/*
 * Drives one ProgressBar from the image loader's callbacks. Only the start of a load shows it.
 * Completion, failure and cancellation each hide it, so every way a load can end takes the spinner
 * away.
 */
package com.jalvador.weifenxiao;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows a page's spinner while its image loads and hides it once the image is in or failed.
 */
class ProgressLoadingListener implements ImageLoadingListener {
	final ImagePagerAdapter adapter;
	private final ProgressBar spinner;

	ProgressLoadingListener(ImagePagerAdapter imagePagerAdapter, ProgressBar progressBar) {
		adapter = imagePagerAdapter;
		spinner = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		spinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load ends the wait just as a finished one does.
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		spinner.setVisibility(View.GONE);
	}
}
