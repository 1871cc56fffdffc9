/*
 * Drives the WebAppInterface the main screen registers as "JsInterface", making the calls a page's
 * script would make. The tests check the screens each call starts, their extras, the stored
 * preferences, the toolbar, the caches and the device calls. Each test starts from
 * Launcher.prepare with local addresses and a logged-in main screen (UID 42, session abc). Calls
 * meant to affect the main screen from another page run while it is stopped, so its restart shows
 * their effect.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.CookieManager;

import com.jalvador.util.WebViewHelper;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's JavaScript calls, made on the interface the main screen registered. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	static final String PAGE = "http://shop.example/order.html";
	/**
	 * The controller is kept so the tests can pause, stop, restart and resume the main screen
	 * themselves.
	 */
	ActivityController<MainActivity> main;
	WebAppInterface js;
	/**
	 * Reads the same stored settings the app writes, so stored values can be checked directly.
	 */
	PrefsStore prefs;

	@Before
	public void openMain() throws Exception {
		// Runs first, so the statics and addresses are reset before any screen is built.
		Launcher.prepare("http://127.0.0.1:9/");
		prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		// launchLoggedIn runs GuideMain and returns the Intent it started, and setup builds
		// MainActivity from that Intent up to resumed.
		main = Robolectric.buildActivity(MainActivity.class, Launcher.launchLoggedIn()).setup();
		js = bridge(main.get());
	}

	static WebAppInterface bridge(BaseActivity screen) {
		// Waits for the first load, so the screen's web view exists before its interface is looked
		// up by name.
		Launcher.awaitLoadedUrl(screen);
		return (WebAppInterface) shadowOf(screen.appConfig.webView).getJavascriptInterface("JsInterface");
	}

	static Intent started(String screen) {
		// A start missing after 2 s gives null, which fails at getComponent.
		Intent intent = Launcher.nextStarted(2000);
		assertEquals(screen, intent.getComponent().getClassName());
		return intent;
	}

	/** Leaves the main screen for a page and comes back to it. */
	void returnToMain(Runnable onPage) {
		// Stopping the main screen puts it in the background while the page's call runs.
		main.pause().stop();
		onPage.run();
		main.restart().resume();
		// With a false condition and 0 ms, await idles the main looper at least once to run what
		// the restart posted, then returns false, which is ignored.
		Launcher.await(() -> false, 0);
	}

	@Test
	public void pageCallsOpenScreensWithTheirExtrasAndCloseThem() throws Exception {
		js.newPage(PAGE);
		// -1 marks a missing extra. A call without a bottom argument still puts 0.
		assertEquals(0, started(NewPage.class.getName()).getIntExtra("BOTTOMSHOW", -1));
		js.newPage(PAGE, 3);
		assertEquals(3, started(NewPage.class.getName()).getIntExtra("BOTTOMSHOW", -1));
		js.newProductDetail(PAGE);
		assertEquals(PAGE, started(Detail.class.getName()).getStringExtra("URL"));
		js.newSearchPage();
		// Without a site id the extra is left out entirely, not set empty.
		assertFalse(started(Search.class.getName()).hasExtra("SITE_ID"));
		js.newSearchPage("9");
		assertEquals("9", started(Search.class.getName()).getStringExtra("SITE_ID"));
		js.newIndexPage();
		started(MainActivity.class.getName());

		// The string overload opens a page with pull-to-refresh off, whose loaded URL carries the
		// stored uid and session plus an appurl parameter.
		js.newPage(PAGE, "on");
		NewPage page = Launcher.open(started(NewPage.class.getName()));
		WebAppInterface pageJs = bridge(page);
		assertTrue(Launcher.loadedUrl(page).startsWith(PAGE + "?uid=42&s=abc&appurl="));
		assertFalse(page.appConfig.pullRefreshEnabled);
		// Close finishes only the calling page and leaves the main screen running.
		pageJs.Close();
		assertTrue(page.isFinishing());
		assertFalse(main.get().isFinishing());

		NewPage other = Launcher.open(new Intent(main.get(), NewPage.class).putExtra("URL", PAGE));
		bridge(other).CloseOther();
		// CloseOther starts MainActivity in a new task and finishes both the calling page and the
		// old main screen.
		Intent restart = Launcher.nextStarted(2000);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(other.isFinishing() && main.get().isFinishing());
	}

	@Test
	public void toolbarTitleMessagesAndRefreshes() throws Exception {
		js.newPage(PAGE);
		NewPage page = Launcher.open(started(NewPage.class.getName()));
		WebAppInterface pageJs = bridge(page);
		pageJs.setAppToolBar("{\"AppTitle\":\"订单\",\"LeftShow\":1,\"LeftText\":\"返回\",\"LeftUrl\":\"CLOSE\","
				+ "\"RightShow\":1,\"RightText\":\"账户\",\"RightUrl\":\"" + PAGE + "\"}");
		// The test polls the looper for up to 2 s rather than reading the title at once.
		assertTrue(Launcher.await(() -> "订单".contentEquals(page.titleView.getText()), 2000));
		assertEquals("返回", page.leftButton.getText().toString());
		assertEquals(View.VISIBLE, page.leftBackButton.getVisibility());
		assertEquals(View.VISIBLE, page.accountButton.getVisibility());
		// A RightUrl that is a page address is kept in rightUrl.
		assertEquals(PAGE, page.rightUrl);
		pageJs.SetAppTitle("我的订单");
		assertTrue(Launcher.await(() -> "我的订单".contentEquals(page.titleView.getText()), 2000));
		pageJs.showMsg("已保存");
		assertTrue(Launcher.await(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()), 2000));
		pageJs.RefreshCurrent();
		assertTrue(Launcher.await(() -> shadowOf(page.appConfig.webView).getReloadInvocations() == 1, 2000));

		shadowOf(main.get().appConfig.webView).pushEntryToHistory("http://shop.example/a.html");
		// Refresh sent from the page makes the main screen, on its return, load its current
		// history entry and clear needRefresh.
		returnToMain(() -> pageJs.Refresh());
		assertEquals("http://shop.example/a.html", Launcher.loadedUrl(main.get()));
		assertFalse(MainActivity.needRefresh);

		shadowOf(main.get().appConfig.webView).pushEntryToHistory("http://shop.example/b.html");
		// RefreshTab gives the same reload and sets reloadTab back to 0.
		returnToMain(() -> pageJs.RefreshTab(1));
		assertEquals("http://shop.example/b.html", Launcher.loadedUrl(main.get()));
		assertEquals(0, WebViewHelper.reloadTab);
	}

	@Test
	public void passportAndMemberStatusAreStoredAndShown() throws Exception {
		// The passport is sent while the main screen is stopped, so the reload on return already
		// carries uid 7 and session s7.
		returnToMain(() -> js.savePassportInfo("7", "s7", "8"));
		assertEquals("7", prefs.get("UID"));
		assertEquals("s7", prefs.get("SESSION"));
		assertEquals("8", prefs.get("SITE_ID"));
		assertTrue(Launcher.awaitLoadedUrl(main.get()).contains("uid=7&s=s7&"));
		// The bridge is taken afresh from the main screen's web view after the reload.
		js = bridge(main.get());

		View mineTab = main.get().findViewById(R.id.mineTab);
		js.setMemberStatus("true");
		assertEquals("true", prefs.get("USER_STATUS0"));
		// The member status is stored and hides the mine tab at once. Only the next return makes
		// the tab visible again.
		assertEquals(View.GONE, mineTab.getVisibility());
		returnToMain(() -> {});
		assertEquals(View.VISIBLE, mineTab.getVisibility());

		assertEquals("true", prefs.get("UM_MSG_KEY"));
		// Empty passport values clear UID and UM_MSG_KEY, keep the old uid in OLD_UID, leave
		// SITE_ID unchanged and set reloadPending.
		js.savePassportInfo("", "", "");
		assertEquals("", prefs.get("UID"));
		assertEquals("", prefs.get("UM_MSG_KEY"));
		assertEquals("7", prefs.get("OLD_UID"));
		assertEquals("8", prefs.get("SITE_ID"));
		assertTrue(MainActivity.reloadPending);
	}

	@Test
	public void cleaningCallsEmptyTheCaches() throws Exception {
		MainActivity screen = main.get();
		CookieManager.getInstance().setCookie("http://shop.example/", "k=v");
		js.cleanWebCookie();
		// getCookie gives null once no cookie is left for the address.
		assertTrue(Launcher.await(() -> CookieManager.getInstance().getCookie("http://shop.example/") == null, 2000));
		js.cleanFileCache();
		assertTrue(Launcher.await(() -> shadowOf(screen.appConfig.webView).wasClearCacheCalled(), 2000));
		File cached = new File(screen.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		js.cleanAll();
		// cleanAll removes the files in the app's cache folder.
		assertTrue(Launcher.await(() -> !cached.exists(), 2000));

		File image = new File(WebViewHelper.sdcardRoot + "download/images/5/a.jpg");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile() && cached.createNewFile());
		// CleanAppCache removes the download tree under sdcardRoot and the cache files, shows
		// progressDialog until done, then shows "操作完成". The test allows 5 s for this.
		js.CleanAppCache();
		assertTrue(Launcher.await(() -> "操作完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(screen.progressDialog, ShadowDialog.getLatestDialog());
		assertFalse(screen.progressDialog.isShowing());
		assertFalse(new File(WebViewHelper.sdcardRoot + "download").exists());
		assertFalse(cached.exists());
	}

	@Test
	public void deviceFactsClipboardDialAndPicker() throws Exception {
		JSONObject info = new JSONObject(js.GetPhoneInfo());
		assertEquals("3.0.1", info.getString("AppVersion"));
		// Only the presence of these keys is checked, not their values.
		assertTrue(info.has("IMEI") && info.has("NetworkOperator"));
		js.copy("wx-123");
		ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("wx-123", clipboard.getText().toString());
		js.callPhone("10086");
		Intent dial = Launcher.nextStarted(1000);
		// callPhone opens the dialer with the number and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		js.upload();
		Intent pick = Launcher.nextStarted(1000);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
	}
}
