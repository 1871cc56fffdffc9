/*
 * Checks the web view behaviour shared by the app's screens: pull-to-refresh and load-more
 * gestures, the WebViewClient's error page and URL routing, the loading dialog driven by the
 * WebChromeClient, the signed user agent and the day's log file. Each test reaches a MainActivity
 * through the launcher's logged-in start. It then either calls the shadowed clients directly or
 * feeds touch events. To read what a step loaded, it clears the shadow's last URL beforehand.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvador.pullrefresh.ui.PullToRefreshWebView;
import com.jalvador.util.Logger;
import com.jalvador.util.WebViewHelper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

	/** The launcher's start for user 42, up to the MainActivity GuideMain opens. */
	private static MainActivity startMain() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		MainActivity main = Launcher.open(Launcher.launchLoggedIn());
		Launcher.awaitLoadedUrl(main);
		return main;
	}

	/** A finger drag from y0 to y1 through the view's own touch handling; the URL loaded, or null. */
	private static String pull(PullToRefreshWebView view, float y0, float y1) {
		WebView web = view.getRefreshableView();
		// Cleared first, so a null result means the gesture loaded nothing.
		ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
		// Down, move and up go through dispatchTouchEvent, so the view's own gesture logic
		// decides. y0 < y1 is a pull down; y0 > y1 is a pull up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, y1, 0));
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() throws Exception {
		MainActivity main = startMain();
		String url = Launcher.loadedUrl(main);
		WebView web = main.appConfig.webView;
		// The first pull down loads the page's URL. A second one before the page has finished
		// loads nothing.
		assertEquals(url, pull(main.webView, 100, 400));
		assertNull(pull(main.webView, 100, 400));
		// Once the page reports finished, the header label shows a time like 03-14 09:05, and a
		// pull down goes through reload() instead.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		String label = ((TextView) main.webView.getChildAt(0)).getText().toString();
		assertTrue(label, label.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		pull(main.webView, 100, 400);
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// Pulling up loads nextLoadData, gated by lastLoadMoreTime. Set 60 s ahead, it blocks both
		// the pull and a scroll. Moved back 60200 ms, it sits about 200 ms before the first time
		// set, and the pull loads more again. After a further 200 ms shift, a scroll alone
		// triggers it too.
		assertEquals("javascript:nextLoadData();", pull(main.webView, 400, 100));
		WebViewHelper.lastLoadMoreTime = System.currentTimeMillis() + 60000;
		assertNull(pull(main.webView, 400, 100));
		ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
		web.scrollTo(0, 10);
		assertNull(shadowOf(web).getLastLoadedUrl());
		WebViewHelper.lastLoadMoreTime -= 60200;
		assertEquals("javascript:nextLoadData();", pull(main.webView, 400, 100));
		WebViewHelper.lastLoadMoreTime -= 200;
		web.scrollTo(0, 20);
		assertEquals("javascript:nextLoadData();", shadowOf(web).getLastLoadedUrl());

		((WebAppInterface) shadowOf(web).getJavascriptInterface("JsInterface")).newProductDetail("http://shop.example/goods-1.html");
		Detail detail = Launcher.open(Launcher.nextStarted(1000));
		Launcher.awaitLoadedUrl(detail);
		// The Detail screen ignores both pull directions.
		assertNull(pull(detail.webView, 100, 400));
		assertNull(pull(detail.webView, 400, 100));
	}

	@Test
	public void failedLoadsShowTheErrorPage() throws Exception {
		MainActivity main = startMain();
		String url = Launcher.loadedUrl(main);
		WebView web = main.appConfig.webView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A load error replaces the content with a built-in error page, using the failed URL as
		// its base URL.
		client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals(url, page.baseUrl);
		assertTrue(page.data.contains("加载失败啦"));

		ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
		// A tel: link loads nothing into the web view. An mqqwpa: link is handed to another app by
		// an intent carrying that URI, and an http link loads in place.
		client.shouldOverrideUrlLoading(web, "tel:10086");
		assertNull(shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=1");
		assertEquals(Uri.parse("mqqwpa://im/chat?uin=1"), Launcher.nextStarted(1000).getData());
		client.shouldOverrideUrlLoading(web, "http://shop.example/a.html");
		assertEquals("http://shop.example/a.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void progressShowsTheLoadingDialogUntilThePageIsIn() throws Exception {
		MainActivity main = startMain();
		WebView web = main.appConfig.webView;
		// Progress below 100 shows the loading dialog and 100 hides it; both are polled for up to
		// 5 s. Network images are not blocked at the end.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertTrue(Launcher.await(() -> main.progressDialog.isShowing(), 5000));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(Launcher.await(() -> !main.progressDialog.isShowing(), 5000));
		assertFalse(web.getSettings().getBlockNetworkImage());
	}

	@Test
	public void userAgentIsSignedWithTheAppToken() throws Exception {
		MainActivity main = startMain();
		String ua = main.appConfig.webView.getSettings().getUserAgentString();
		// Captures the T value and the C hex digest that follow the version, uid and s in the user
		// agent.
		Matcher m = Pattern.compile(" WuXianFenXiao/3\\.0\\.1/U:42/S:abc/T:([^/]+)/C:(\\w+)/D:").matcher(ua);
		assertTrue(ua, m.find());
		// C is the lowercase MD5 hex of version + uid + s + T + a fixed string. %032x keeps
		// leading zeros, so the digest compares as 32 characters.
		byte[] md5 = MessageDigest.getInstance("MD5")
				.digest(("3.0.1" + "42" + "abc" + m.group(1) + "weifenxiao-app-token").getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), m.group(2));

		WebView web = main.appConfig.webView;
		// A URL on another host resets the user agent to the base one; a shop URL signs it again.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a.html");
		assertEquals(WebViewHelper.baseUserAgent, web.getSettings().getUserAgentString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/a.html");
		assertTrue(web.getSettings().getUserAgentString().contains("/U:42/S:abc/"));
	}

	@Test
	public void loggerAppendsToTheDaysLogFile() throws Exception {
		startMain();
		// The log directory is a private static field, so it is read by reflection.
		String dir = ReflectionHelpers.getStaticField(Logger.class, "logDirectory");
		assertTrue(dir, dir.endsWith("/weifenxiao/logs/"));
		// One file per day, named by date, for example 2024-01-31Log.txt; entries separate level,
		// tag and message with four spaces.
		File log = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "Log.txt");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("    i    WeiFenxiao    WFX_MSG_42  add "));
	}
}
