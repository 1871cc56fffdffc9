/*
 * Supplies a ViewPager with one zoomable page for each image URL. Each page is inflated from a
 * layout and given tap and long-press listeners. It then starts an image load through the
 * activity's shared imageLoader and options, and the page's progress bar goes to the loading
 * listener. Pages are added to and removed from the pager directly, and the page view itself
 * serves as the key object for each position.
 */
package com.jalvador.weifenxiao;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter {
	final ImagePagerActivity activity;
	private String[] urls;
	private Context context;
	private LayoutInflater inflater;

	ImagePagerAdapter(ImagePagerActivity imagePagerActivity, String[] imageUris, Context context) {
		super();
		activity = imagePagerActivity;
		this.context = context;
		urls = imageUris;
		inflater = imagePagerActivity.getLayoutInflater();
	}

	public void startUpdate(View view) {		
	}

	public int getCount() {
		return urls.length;
	}
	
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		// attachToRoot is false because the view is added to the pager by hand, at index 0.
		View v = inflater.inflate(R.layout.pageimage, viewgroup, false);
		PhotoView photoview = (PhotoView) v.findViewById(R.id.image);
		photoview.setOnPhotoTapListener(new PhotoTapListener(activity));
		photoview.setOnLongClickListener(new ImageLongClickListener(activity));
		ProgressBar progressbar = (ProgressBar) v.findViewById(R.id.loading);
		
		activity.imageLoader.displayImage(urls[i], photoview, activity.options, new ProgressLoadingListener(this,progressbar));
		((ViewPager) viewgroup).addView(v, 0);

		return v;		
	}

	public void finishUpdate(View view) {
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		((ViewPager) viewgroup).removeView((View) obj);
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read.
		return null;
	}
	
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so equality between the view and the key
        // is enough.
        return view.equals(obj);
    }

}
