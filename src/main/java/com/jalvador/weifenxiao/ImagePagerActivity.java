/*
 * Full-screen image browser: the launching intent's extras give an array of image URLs under
 * images and a start index under image_index, defaulting to 0. onCreate configures the shared
 * ImageLoader, builds display options, and sets an ImagePagerAdapter on the pager plus an
 * indicator whose PageChangeListener gets the images and the index text view. The current page is
 * saved under STATE_POSITION and, on recreation, used instead of the intent's index.
 */
package com.jalvador.weifenxiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jalvador.util.MediaScanner;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.HackyViewPager;
import com.viewpagerindicator.PageIndicator;

public class ImagePagerActivity extends Activity {

	public static int lastIndex = 0;
	public static int savedCount = 0;

	HackyViewPager viewPager;
	PageIndicator indicator;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Sets up the shared ImageLoader singleton with lower thread priority, one cached size per
	 * image in memory, MD5-named disk files and last-in first-out task order, so the newest
	 * request loads first.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize the image loader with the configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Hands the file path and MIME type to a MediaScanner.
	 */
	public void saveImage(String fileUrl, String mime)
	{
		MediaScanner mScanner = new MediaScanner(this);
		mScanner.scan(fileUrl, mime);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_image_pager);
		initImageLoader(this);

		Bundle bundle = getIntent().getExtras();
		String[] images = bundle.getStringArray("images");
		int pagerPosition = bundle.getInt("image_index", 0);

		if (savedInstanceState != null) {
			// A saved position takes precedence over the intent's start index.
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
		}

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.failed_photo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		viewPager = (HackyViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new ImagePagerAdapter(this, images, this));
		viewPager.setCurrentItem(pagerPosition);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		final TextView indexBar = (TextView) findViewById(R.id.image_index_bar);
		// Shows the position counting from 1: index 0 of 5 images reads 1 / 5.
		indexBar.setText((pagerPosition + 1) + " / " + images.length);

		indicator.setOnPageChangeListener(new PageChangeListener(this, images, indexBar));
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}
}
