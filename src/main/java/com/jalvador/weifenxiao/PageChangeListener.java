package com.jalvador.weifenxiao;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * Keeps a "current / total" counter in sync with the pager.
 */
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
		// Adds 1 because pages are 0-based, e.g. page 0 of 5 shows "1 / 5".
		String s = (new StringBuilder()).append(i +1).append(" / ").append(urls.length).toString();
		counter.setText(s);
	}

	public void onPageScrollStateChanged(int i) {
	}
}
