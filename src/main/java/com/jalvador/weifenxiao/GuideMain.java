/*
 * Splash screen that fills WebViewHelper's static app key, site URLs and channel code from
 * manifest metadata and stored preferences, picks remote or local update URLs by the stored host
 * mode, starts the version checks and shows the app version. A one-shot timer task is scheduled
 * 1.5 s after start, and a tap on the last page routes onward too. openNextScreen sends first-time
 * users to GuidePage, users with a stored UID to MainActivity and others to the login page. It
 * then sets launched, which both onClick and onTimerTick check, so routing happens only once.
 */
package com.jalvador.weifenxiao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.util.WebViewHelper;
import com.jalvador.update.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideMain extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private List pageViews;
    private PrefsStore guidePrefs;
    private String pageName = "GuideMain";
    // the second page has no image resource
    private static final int[] guideImages = { R.drawable.empty_photo, 0 };

    public Context guideContext;
    /**
     * Set by openNextScreen; onClick and onTimerTick check it before routing.
     */
    Boolean launched = false;
    /** True between onPause and onResume; GuideHandler skips timer ticks meanwhile. */
    Boolean timerPaused = false;
    private int currentPage = 0;
	private Boolean firstOpen = true;
	Handler handler = new GuideHandler(this);
    /**
     * Cancelled in onDestroy, which discards the task if it has not yet run.
     */
    private final Timer timer = new Timer();
    TimerTask timerTask = new GuideTimerTask(this);

    /**
     * Handles navigation between different pages.
     *
     * @param newPage
     *            The page number to go to. Must be >= 0, and < number of
     *            guide images.
     */
    private void goToPage(int newPage) {
        // Out-of-range pages are ignored; with two images, goToPage(2) does nothing.
        if (newPage >= 0 && newPage < guideImages.length) {
            viewPager.setCurrentItem(newPage);
        }
    }

    @Override
    public void initActivity() {
        setContentView(R.layout.layout_guide_main);

        MyApplication.getInstance().pushActivity(this);
        guideContext = this;

        // Each static value is read from metadata only while still null, so a value set earlier in
        // the process is kept.
        if (WebViewHelper.appKey == null) {
            WebViewHelper.appKey = this.getMetaData("APP_TOKEN");
        }

        if (WebViewHelper.baseUrl == null) {
            WebViewHelper.baseUrl = this.getMetaData("SITE_URL");
        }

        if (WebViewHelper.altBaseUrl == null) {
            WebViewHelper.altBaseUrl = this.getMetaData("SITE_URL_TEST");
        }

        new WebViewHelper(guideContext);
        guidePrefs = new PrefsStore(this);
		// Any non-empty stored FIRST_OPENED marks a returning user; GuidePage.enterApp stores it.
		if (!guidePrefs.get("FIRST_OPENED").isEmpty())
			firstOpen = false;

        // openNextScreen routes on this uid, so it must be loaded before the timer fires.
        MainActivity.uid = guidePrefs.get("UID");
        MainActivity.session = guidePrefs.get("SESSION");
        // The channel code comes from prefs first; if it is missing or empty, it is read from
        // UMENG_CHANNEL metadata and saved, so later launches find it in prefs.
        if (WebViewHelper.channelCode == null) {
            WebViewHelper.channelCode = guidePrefs.get("WFX_CHANNEL_CODE");
            if (WebViewHelper.channelCode == null || WebViewHelper.channelCode.length() <= 0) {
                WebViewHelper.channelCode = this.getMetaData("UMENG_CHANNEL");
                guidePrefs.put("WFX_CHANNEL_CODE", WebViewHelper.channelCode);
            }
        }

        UpdateManager.versionUrl = WebViewHelper.versionUrlRemote;
        // A stored AppModelCurrent overrides altHostMode; a value of 1 switches both the version
        // URL and the check URL from remote to local.
        if (!guidePrefs.get("AppModelCurrent").isEmpty())
            WebViewHelper.altHostMode = Integer.parseInt(guidePrefs.get("AppModelCurrent"));
        if (WebViewHelper.altHostMode == 1)
            UpdateManager.versionUrl = UpdateManager.versionUrl.replace(WebViewHelper.versionUrlRemote, WebViewHelper.versionUrlLocal);

        String checkUrl = WebViewHelper.checkUrlRemote;
        if (WebViewHelper.altHostMode == 1)
            checkUrl = WebViewHelper.checkUrlLocal;

        UpdateManager.checkVersion(checkUrl);
		UpdateManager.fetchVersionInfo(UpdateManager.versionUrl);

		collectDeviceInfo();

        // Shown when the package lookup fails.
        String appVersionName = "3.0.1";
        try {
            appVersionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // keep the default version name
        }
        TextView textView = (TextView)findViewById(R.id.textview_version);
        textView.setVisibility(View.VISIBLE);
        textView.setText(appVersionName);

        pageViews = new ArrayList();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(guideImages[i]);
            imageView.setOnClickListener(this);
            pageViews.add(imageView);
        }

        viewPager = (ViewPager) findViewById(R.id.pages);
        pagerAdapter = new ViewPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Runs once after 1500 ms; it does not repeat.
        timer.schedule(timerTask, 1500L);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {
    }

    @Override
    public void onPageSelected(int position) {
        // onClick reads this to decide whether to advance or route onward.
        currentPage = position;
    }

    @Override
    public String getMetaData(String key_value) {
        // Reads through guideContext, so this must only be called after initActivity has assigned
        // it.
        ApplicationInfo appInfo = null;
        try {
            appInfo = guideContext.getPackageManager()
                    .getApplicationInfo(guideContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString(key_value);
    }

    @Override
    public void onClick(View v) {
        // Taps advance one page; on the last page (index 1 of two) they route onward unless
        // already launched.
        if (currentPage < pageViews.size() - 1)
            goToPage(currentPage + 1);
        else
            if (!launched) {
                openNextScreen();
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Done after super.onDestroy so a pending tick cannot fire after the activity is gone.
        timer.cancel();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        timerPaused = true;
        // Umeng page tracking under pageName, paired with the start calls in onResume.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(guideContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        timerPaused = false;
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(guideContext);
    }

	/** The splash timer's tick routes onward, unless that already happened. */
	void onTimerTick() {
		if (!launched) {
			openNextScreen();
		}
	}

	public void openNextScreen() {
		// firstOpen is true only when no FIRST_OPENED value was stored.
		if (firstOpen) {
			Intent guidePage = new Intent(this, GuidePage.class);
			this.startActivity(guidePage);
		} else {
			if (MainActivity.uid != null && MainActivity.uid.length() > 0) {
				Intent intent = new Intent(guideContext, MainActivity.class);
                startActivity(intent);
			} else {
				Intent loginPage = new Intent();
				loginPage.setClass(guideContext, NewPage.class);
				loginPage.putExtra("URL", WebViewHelper.loginUrl);
				startActivity(loginPage);
			}
		}

		// Set after the next screen starts; removeActivity then drops this activity from the stack
		// and finishes it.
		launched = true;
		MyApplication.getInstance().removeActivity(this);
	}

    /**
     * Serves the prebuilt page views: instantiateItem adds a view to the pager and returns the
     * view itself as the key, so isViewFromObject matches by identity. Nothing is saved or
     * restored.
     */
    static class ViewPagerAdapter extends PagerAdapter {
        final GuideMain owner;
        private List views;

        ViewPagerAdapter(GuideMain main, List views) {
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
            // A null list gives zero pages.
            return this.views != null ? this.views.size() : 0;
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
