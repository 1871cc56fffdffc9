package com.jalvador.weifenxiao;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views. Each page's key object is the page view itself.
 */
public class GuideMain$ViewPagerAdapter extends PagerAdapter {
    final GuideMain owner;
    private List views;

    public GuideMain$ViewPagerAdapter(GuideMain main, List views) {
        super();
        this.owner = main;
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(((View) this.views.get(position)));
        return;
    }

    @Override
    public void startUpdate(View container)
    {
        return;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero pages.
        return this.views != null ? this.views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView(((View) this.views.get(position)), 0);
        // The returned key is the view just added, which lets the identity check below match page
        // to view.
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison, valid only because the keys are the views themselves.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        return;
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void finishUpdate(View container)
    {
        return;
    }
}
