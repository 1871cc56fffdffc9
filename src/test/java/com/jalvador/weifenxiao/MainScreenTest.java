/*
 * Drives the app's main screens under Robolectric. Each test begins from the launcher's logged-in
 * start, opens the activities that the app starts in turn (read back with Launcher.nextStarted),
 * and checks the URL each web view loaded, the tab and toolbar state and the intents started.
 * Pages reach the app through the JavaScript interface registered as "JsInterface", so tests call
 * its methods directly. toolbar() idles the main looper after setAppToolBar so that any work it
 * posts has run before the asserts.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Query prefix every page URL is checked against with startsWith, for the user 42 / abc login;
	 * whatever follows appurl= is not checked.
	 */
	private static final String PAGE = "?uid=42&s=abc&appurl=";

	/** The launcher's start for a logged-in user: the Intent GuideMain starts for MainActivity. */
	private static Intent launchMain() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		return Launcher.launchLoggedIn();
	}

	@SuppressWarnings("unchecked")
	private static <T extends BaseActivity> ActivityController<T> build(Intent intent) throws Exception {
		// The class comes from the intent's component, so one helper builds MainActivity, NewPage
		// or Detail. Unlike open(), it returns the controller, so a test can drive
		// pause/stop/restart/resume later.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		Launcher.awaitLoadedUrl(c.get());
		return c;
	}

	private static <T extends BaseActivity> T open(Intent intent) throws Exception {
		T screen = Launcher.open(intent);
		Launcher.awaitLoadedUrl(screen);
		return screen;
	}

	private static WebAppInterface js(BaseActivity screen) {
		return (WebAppInterface) shadowOf(screen.appConfig.webView).getJavascriptInterface("JsInterface");
	}

	private static void toolbar(BaseActivity screen, String json) {
		js(screen).setAppToolBar(json);
		ShadowLooper.idleMainLooper();
	}

	/** Leaves the screen and comes back to it; gives the URL it loaded meanwhile, or null. */
	private static String loadedOnReturn(ActivityController<? extends BaseActivity> c) {
		if (Launcher.loadedUrl(c.get()) != null) {
			// Clearing the shadow's last URL means a null afterwards shows that nothing loaded
			// during the return, not that an older URL was left over.
			ReflectionHelpers.setField(shadowOf(c.get().appConfig.webView), "lastUrl", null);
		}
		// The full leave-and-return lifecycle; any reload on return happens somewhere in this
		// sequence.
		c.pause().stop().restart().resume();
		return Launcher.loadedUrl(c.get());
	}

	@Test
	public void mainPageAndATab() throws Exception {
		MainActivity main = open(launchMain());
		assertTrue(Launcher.loadedUrl(main).startsWith("http://shop.example/dynamic.html" + PAGE));
		assertTrue(main.orderTab.isChecked());

		// A tab click starts a new screen with the page address in the "URL" extra instead of
		// loading it in main, and logs a MobclickAgent entry naming the page.
		main.homeTab.performClick();
		Intent tab = Launcher.nextStarted(1000);
		assertEquals("http://shop.example/supplier_list.html", tab.getStringExtra("URL"));
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.contains("supplier")));
		NewPage page = open(tab);
		assertTrue(Launcher.loadedUrl(page).startsWith("http://shop.example/supplier_list.html" + PAGE));
		assertTrue(page.homeTab.isChecked());
		assertEquals(View.VISIBLE, page.bottomBar.getVisibility());

		// A tab index of 5 makes the opened page check mineTab.
		js(main).newPage("http://shop.example/member.html", 5);
		assertTrue(((NewPage) open(Launcher.nextStarted(1000))).mineTab.isChecked());
	}

	@Test
	public void toolbarJsonAndTopButtons() throws Exception {
		MainActivity main = open(launchMain());
		// The JSON uses single quotes and unquoted keys. On the main screen an empty LeftUrl
		// reloads the web view (one reload invocation), and a RightUrl starts a new screen with
		// that URL.
		toolbar(main, "{AppTitle:'动态',LeftShow:1,LeftText:'刷新',LeftUrl:'',"
				+ "RightShow:1,RightText:'搜索',RightUrl:'http://shop.example/search.html'}");
		assertEquals("动态", main.titleView.getText().toString());
		assertEquals(View.VISIBLE, main.leftButton.getVisibility());
		assertEquals(View.VISIBLE, main.rightButton.getVisibility());
		main.leftButton.performClick();
		assertEquals(1, shadowOf(main.appConfig.webView).getReloadInvocations());
		main.rightButton.performClick();
		assertEquals("http://shop.example/search.html", Launcher.nextStarted(1000).getStringExtra("URL"));

		// newPage without a tab index opens a page with its bottom bar hidden.
		js(main).newPage("http://shop.example/goods.html");
		NewPage page = open(Launcher.nextStarted(1000));
		assertEquals(View.GONE, page.bottomBar.getVisibility());

		// Here LeftUrl is loaded into the page's own web view, and the account button shows and
		// opens the same URL as the right button.
		toolbar(page, "{AppTitle:'商品',LeftShow:1,LeftText:'刷新',LeftUrl:'javascript:reload()',"
				+ "RightShow:1,RightText:'账户',RightUrl:'http://shop.example/my_account.html'}");
		assertEquals("商品", page.titleView.getText().toString());
		assertEquals(View.VISIBLE, page.leftButton.getVisibility());
		assertEquals(View.VISIBLE, page.accountButton.getVisibility());
		page.leftButton.performClick();
		assertEquals("javascript:reload()", Launcher.loadedUrl(page));
		page.rightButton.performClick();
		assertEquals("http://shop.example/my_account.html", Launcher.nextStarted(1000).getStringExtra("URL"));
		page.accountButton.performClick();
		assertEquals("http://shop.example/my_account.html", Launcher.nextStarted(1000).getStringExtra("URL"));

		// A partial JSON: LeftShow 0 hides the left and account buttons. With RightUrl BACK, the
		// right button is expected to be blank and to finish the page.
		toolbar(page, "{LeftShow:0,RightShow:1,RightText:'分类',RightUrl:'BACK'}");
		assertEquals(View.GONE, page.leftButton.getVisibility());
		assertEquals(View.GONE, page.accountButton.getVisibility());
		assertEquals("", page.rightButton.getText().toString());
		page.rightButton.performClick();
		assertTrue(page.isFinishing());

		// Detail has no bottom bar. Its empty LeftUrl finishes the screen, unlike main, where the
		// same empty value reloads.
		js(main).newProductDetail("http://shop.example/goods-1.html");
		Detail detail = open(Launcher.nextStarted(1000));
		assertTrue(Launcher.loadedUrl(detail).startsWith("http://shop.example/goods-1.html" + PAGE));
		assertEquals(View.GONE, detail.findViewById(R.id.bottomBar).getVisibility());
		toolbar(detail, "{LeftShow:1,LeftText:'返回',LeftUrl:'',RightShow:1,RightText:'账户',"
				+ "RightUrl:'http://shop.example/my_account.html'}");
		assertEquals(View.VISIBLE, detail.rightButton.getVisibility());
		assertEquals(View.VISIBLE, detail.accountButton.getVisibility());
		detail.rightButton.performClick();
		assertEquals("http://shop.example/my_account.html", Launcher.nextStarted(1000).getStringExtra("URL"));
		detail.accountButton.performClick();
		assertEquals("http://shop.example/my_account.html", Launcher.nextStarted(1000).getStringExtra("URL"));
		detail.leftButton.performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void backTwiceOnTheMainPageFinishesEveryScreen() throws Exception {
		MainActivity main = open(launchMain());
		main.cartTab.performClick();
		NewPage page = open(Launcher.nextStarted(1000));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back shows the toast and keeps the screen. An immediate second back finishes
		// main together with the NewPage opened from it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertTrue(page.isFinishing());

		// An empty stored UID makes the launcher start a login NewPage instead of main. The toast
		// is reset so the assert can only match a toast shown for this screen.
		Launcher.prepare("http://127.0.0.1:9/");
		new PrefsStore(RuntimeEnvironment.getApplication()).put("UID", "");
		Launcher.launch();
		NewPage login = open(Launcher.nextStarted(5000));
		ShadowToast.reset();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void sixTitleTapsSwitchToTheTestSite() throws Exception {
		MainActivity main = open(launchMain());
		main.homeTab.performClick();
		NewPage page = open(Launcher.nextStarted(1000));
		// Five title taps change nothing visible; the sixth switches the app to test mode, stores
		// AppModelCurrent "1", finishes every open screen and starts a MainActivity on the test
		// host.
		for (int i = 0; i < 5; i++) {
			page.titleView.performClick();
		}
		assertFalse(page.isFinishing());
		page.titleView.performClick();
		assertEquals("切换为测试模式", ShadowToast.getTextOfLatestToast());
		assertEquals("1", BaseActivity.prefs.get("AppModelCurrent"));
		assertTrue(main.isFinishing() && page.isFinishing());
		MainActivity test = open(Launcher.nextStarted(1000));
		assertTrue(Launcher.loadedUrl(test).startsWith("http://test.shop.example/dynamic.html" + PAGE));
	}

	@Test
	public void noNetworkDialog() throws Exception {
		Intent intent = launchMain();
		ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
		// The network is switched off before the screen opens, so its start sees no connection and
		// shows the dialog.
		cm.setDefaultNetworkActive(false);
		MainActivity closed = Launcher.open(intent);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用的网络", shadowOf(dialog).getTitle().toString());
		// The negative button closes the screen; the test polls for finishing for up to a second.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(Launcher.await(closed::isFinishing, 1000));

		// A second instance is built through a controller so its lifecycle can be driven later;
		// while offline it loads nothing.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertNull(Launcher.loadedUrl(c.get()));
		// The positive button opens the wireless settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Launcher.nextStarted(1000).getAction());
		// With the network back, returning to the screen loads the main page.
		cm.setDefaultNetworkActive(true);
		assertTrue(loadedOnReturn(c).startsWith("http://shop.example/dynamic.html" + PAGE));
	}

	@Test
	public void returningToAScreenReloadsItOnce() throws Exception {
		ActivityController<MainActivity> main = build(launchMain());
		main.get().cartTab.performClick();
		ActivityController<NewPage> page = build(Launcher.nextStarted(1000));
		String pageUrl = Launcher.loadedUrl(page.get());

		// RefreshTab and shareFriends each mark the page to reload its URL on the next return
		// only; the return after that loads nothing.
		js(page.get()).RefreshTab(3);
		assertEquals(pageUrl, loadedOnReturn(page));
		assertNull(loadedOnReturn(page));
		js(page.get()).shareFriends("http://shop.example/a.jpg", "看看");
		assertEquals(pageUrl, loadedOnReturn(page));
		assertNull(loadedOnReturn(page));

		String mainUrl = Launcher.loadedUrl(main.get());
		// BACK&&REFRESH finishes the page and marks main to reload once when it is shown again.
		toolbar(page.get(), "{LeftShow:1,LeftText:'返回',LeftUrl:'BACK&&REFRESH',RightShow:0}");
		page.get().leftBackButton.performClick();
		assertTrue(page.get().isFinishing());
		assertEquals(mainUrl, loadedOnReturn(main));
		assertNull(loadedOnReturn(main));

		// New passport values take effect on the next return: uid=77&s=xyz replace 42 and abc in
		// the reloaded URL.
		js(main.get()).savePassportInfo("77", "xyz", "");
		assertTrue(loadedOnReturn(main).startsWith("http://shop.example/dynamic.html?uid=77&s=xyz&appurl="));
		assertNull(loadedOnReturn(main));

		// Two title taps are expected to give exactly one reload.
		main.get().titleView.performClick();
		main.get().titleView.performClick();
		assertEquals(1, shadowOf(main.get().appConfig.webView).getReloadInvocations());
	}
}
