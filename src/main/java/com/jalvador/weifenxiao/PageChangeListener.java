/*
 * Keeps a "current / total" counter text in step with the selected image page.
 */
package com.jalvador.weifenxiao;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ImagePagerActivity activity;
	private final TextView counter;
	private final String[] urls;

	PageChangeListener(ImagePagerActivity imagepageractivity, String[] imageuris, TextView textview) {
		super();
		activity = imagepageractivity;
		counter = textview;
		urls = imageuris;
	}

	public void onPageScrolled(int i, float f, int j) {
		
	}

	public void onPageSelected(int i) {
		// Page indexes start at 0, so selecting index 2 of 5 images shows "3 / 5".
		counter.setText((i + 1) + " / " + urls.length);
	}

	public void onPageScrollStateChanged(int i) {
	}
}
