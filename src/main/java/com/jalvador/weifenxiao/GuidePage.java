/*
 * First-run guide of three full-screen images in a ViewPager, with a row of dots and a background
 * colour per page. onCreate builds each page image and its dot in one loop, highlighting dot 0 and
 * setting the first colour; onPageSelected moves the highlight and colour to the new page. Tapping
 * an image advances a page, and on the last page enterApp stores FIRST_OPENED, sends a user with a
 * uid to MainActivity or else to the login page, and finishes this activity. jumped keeps enterApp
 * from running twice.
 */
package com.jalvador.weifenxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.jalvador.util.DensityUtil;
import com.jalvador.util.WebViewHelper;
import com.umeng.analytics.MobclickAgent;

public class GuidePage extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private List pageViews;
    private PrefsStore prefs;
    private String pageName = "GuidePage";
    private static final int[] guideImages = { R.drawable.empty_photo_guide_1, R.drawable.empty_photo_guide_2, R.drawable.empty_photo_guide_3 };
    /**
     * Indexed by page position, so it needs as many entries as guideImages.
     */
    private static final String[] bgColors = {"#fc4c5d", "#ffc001", "#34acff"};
    private RelativeLayout rootLayout;
    private ImageView dot;
    /**
     * One dot per guide image, filled in onCreate alongside the pages.
     */
    private ImageView[] dots;
    private ViewGroup dotContainer;

    public Context appContext;
    private Boolean jumped = false;
    private int currentPage = 0;
	private Boolean firstOpen = true;

    /**
     * Draws a filled, anti-aliased circle of the given radius into a new square bitmap whose side
     * is twice the radius. A colour string shorter than seven characters leaves the paint at its
     * default colour.
     */
    public static Bitmap createCircleBitmap(String bgColor, int mRadius, int alpha) {
        int width = mRadius * 2;
        int height = mRadius * 2;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (bgColor != null && bgColor.length() >= 7) {
            paint.setColor(Color.parseColor(bgColor));
        }
        // The alpha is doubled: 90 gives 180 for the current dot, 30 gives 60 for the others.
        paint.setAlpha(alpha * 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        canvas.drawCircle(mRadius, mRadius, mRadius, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return output;
    }

    /**
     * Handles navigation between different pages.
     *
     * @param newPage
     *            The page number to go to. Must be >= 0, and < number of
     *            guide images.
     */
    private void goToPage(int newPage) {
        // With three images, only pages 0 to 2 are accepted.
        if (newPage >= 0 && newPage < guideImages.length) {
            viewPager.setCurrentItem(newPage);
        }
    }

    public void enterApp() {
		// Any non-empty value marks the guide as seen; GuideMain reads it and skips this screen on
		// later launches.
		prefs.put("FIRST_OPENED", "NO");
		// uid is the static value GuideMain loaded from prefs.
		if (MainActivity.uid != null && MainActivity.uid.length() > 0) {
			Intent intent = new Intent(appContext, MainActivity.class);
            startActivity(intent);
		} else {
			Intent loginPage = new Intent();
			loginPage.setClass(appContext, NewPage.class);
			loginPage.putExtra("URL", WebViewHelper.loginUrl);
			startActivity(loginPage);
		}
		// onClick checks this so a second tap on the last page does nothing.
		jumped = true;
		MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {
        if (currentPage == pageViews.size() - 1) {
            if (jumped) {
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;

        // Each pass repaints the selected dot bright and, when i differs, dot i dim; selecting
        // page 2 leaves dot 2 at alpha 180 and dots 0 and 1 at 60.
        for (int i = 0; i < dots.length; i++) {
            dots[position].setImageBitmap(createCircleBitmap("#ffffff", DensityUtil.dip2px(this, 4), 90));
            if (position != i)
                dots[i].setImageBitmap(createCircleBitmap("#ffffff", DensityUtil.dip2px(this, 4), 30));
        }
        viewPager.setBackgroundColor(Color.parseColor(bgColors[position]));
    }

    @Override
    public void onClick(View v) {
        // Taps advance one page; on the last page (index 2) they enter the app once.
        if (currentPage < pageViews.size() - 1)
            goToPage(currentPage + 1);
        else
            if (!jumped) {
                enterApp();
            }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_guide_page);

        MyApplication.getInstance().pushActivity(this);
        appContext = this;
        prefs = new PrefsStore(this);
        if (!prefs.get("FIRST_OPENED").isEmpty())
			firstOpen = false;
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        pageViews = new ArrayList();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // image views
        dots = new ImageView[guideImages.length];
        dotContainer = (ViewGroup)findViewById(R.id.dot_container);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(guideImages[i]);
            imageView.setOnClickListener(this);
            pageViews.add(imageView);

            dot = new ImageView(this);
            dot.setPadding(5, 5, 5, 5);
            dots[i] = dot;
            // Dot 0 starts bright to match the first page shown.
            if (i == 0)
                dots[i].setImageBitmap(createCircleBitmap("#ffffff", DensityUtil.dip2px(this, 4), 90));
            else
                dots[i].setImageBitmap(createCircleBitmap("#ffffff", DensityUtil.dip2px(this, 4), 30));

            // dots
            dotContainer.addView(dots[i]);
        }

        viewPager = (ViewPager) findViewById(R.id.pages);
        pagerAdapter = new ViewPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Sets the first page's colour, since onPageSelected is not called for the initial page.
        viewPager.setBackgroundColor(Color.parseColor(bgColors[0]));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(appContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(appContext);
    }

    /**
     * Same pager adapter as GuideMain's: views are added on demand and matched by identity.
     */
    static class ViewPagerAdapter extends PagerAdapter {
        final GuidePage owner;
        private List views;

        ViewPagerAdapter(GuidePage page, List views) {
            super();
            this.owner = page;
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
            // A null list gives zero pages.
            return this.views != null?this.views.size():0;
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(((View) this.views.get(position)), 0);
            return this.views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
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
}
