// Stand-in for ViewPagerIndicator's PageIndicator interface.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Lacks setCurrentItem and notifyDataSetChanged, unlike ViewPagerIndicator's PageIndicator.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
