/*
 * Opens the main screen as a logged-in user of site 5 and calls the share methods of its
 * JavaScript bridge the way a page would. The share popup is checked for its five labels, for
 * being reused while shown, and for what each item does: a direct WeChat send, a chooser limited
 * to QQ, an open chooser, a clipboard copy or a QR dialog. shareFriends is checked to refuse while
 * WeChat is missing. Once WeChat is present, it must download the images into a per-site,
 * per-month folder and send them to WeChat's timeline screen. openWeChat copies its text and
 * starts WeChat.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.ClipboardManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalvador.util.WebViewHelper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The share menu, WeChat moments with downloaded images, and the share intents. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The page link handed to ShareAll. Every shared text is the title, a space and this link,
	 * while the copy item puts the link alone on the clipboard.
	 */
	static final String LINK = "http://shop.example/p/1.html";
	/**
	 * Kept as the controller, not the activity, so the moments test can pause, stop, restart and
	 * resume the same screen at its end.
	 */
	ActivityController<MainActivity> main;
	WebAppInterface js;

	/**
	 * SITE_ID 5 is the site whose number names the image folder download/images/5/ checked below.
	 */
	void openMain(String base) throws Exception {
		Launcher.prepare(base);
		main = Robolectric.buildActivity(MainActivity.class, Launcher.launchLoggedIn("SITE_ID", "5")).setup();
		Launcher.awaitLoadedUrl(main.get());
		js = (WebAppInterface) shadowOf(main.get().appConfig.webView).getJavascriptInterface("JsInterface");
	}

	/**
	 * Registers a package named com.tencent.mm with Robolectric's package manager, so the app's
	 * WeChat check passes. Before this call, shareFriends answers with the not-installed toast.
	 */
	static void installWeChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * The image address uses port 9, where nothing answers. The latest popup is returned, so a
	 * menu that is still shown comes back as the same object.
	 */
	PopupWindow shareAll() {
		js.ShareAll("好物推荐", LINK, "http://127.0.0.1:9/p/1.jpg");
		Launcher.await(() -> false, 0);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps an item of a newly opened menu; the menu closes. */
	void tap(int position) {
		// A fresh menu is opened for every tap, because tapping an item closes the menu and clears
		// shareMenuShown.
		PopupWindow menu = shareAll();
		assertTrue(menu.isShowing());
		GridView grid = menu.getContentView().findViewById(R.id.gridShare);
		grid.performItemClick(null, position, position);
		assertFalse(menu.isShowing());
		assertFalse(main.get().shareMenuShown);
	}

	/**
	 * The QQ and Other items both wrap their send intent in a chooser, so the chooser's
	 * EXTRA_INTENT is unwrapped before the package is checked.
	 */
	static Intent chosen() {
		Intent chooser = Launcher.nextStarted(1000);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("好物推荐 " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
		return send;
	}

	@Test
	public void shareMenuItemsShareTheirWay() throws Exception {
		openMain("http://127.0.0.1:9/");
		PopupWindow menu = shareAll();
		GridView grid = menu.getContentView().findViewById(R.id.gridShare);
		String[] labels = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemTextView");
		}
		assertArrayEquals(new String[] { "微信", "QQ好友", "复制", "当面付", "其他" }, labels);
		// Calling ShareAll again while the menu is shown returns the same popup. Only after Cancel
		// does a new one get built.
		assertSame(menu, shareAll());
		menu.getContentView().findViewById(R.id.btnCancle).performClick();
		assertFalse(menu.isShowing());
		assertNotSame(menu, shareAll());
		grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridShare);
		// Item 0 (WeChat) sends its text straight to com.tencent.mm with no chooser, unlike items
		// 1 and 4.
		grid.performItemClick(null, 0, 0);

		Intent weChat = Launcher.nextStarted(1000);
		assertEquals("com.tencent.mm", weChat.getPackage());
		assertEquals("好物推荐 " + LINK, weChat.getStringExtra(Intent.EXTRA_TEXT));
		tap(1);
		assertEquals("com.tencent.mobileqq", chosen().getPackage());
		tap(4);
		// Other leaves the package unset, so the chooser is not limited to one app.
		assertNull(chosen().getPackage());
		tap(2);
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(LINK, clipboard.getText().toString());
		tap(3);
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(qr.isShowing());
		assertEquals("扫描二维码", shadowOf(qr).getTitle().toString());
		ImageView code = qr.findViewById(2131230793);
		// The QR code in the face-to-face dialog is drawn as a 200-pixel-wide bitmap.
		assertEquals(200, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void shareFriendsDownloadsImagesForWeChatMoments() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.answer("/img/moments-a.jpg", new byte[] { 1, 2, 3 }).answer("/img/moments-b.jpg", new byte[] { 4, 5 });
			openMain(server.base());
			String images = server.base() + "img/moments-a.jpg," + server.base() + "img/moments-b.jpg";
			js.shareFriends(images, "今日上新");
			// Without WeChat, only the toast appears, and no screen starts within 200 ms.
			assertTrue(Launcher.await(() -> "您没有安装微信，不能进行分享".equals(ShadowToast.getTextOfLatestToast()), 2000));
			assertNull(Launcher.nextStarted(200));

			installWeChat();
			js.shareFriends(images, "今日上新");
			// The wait is long because both images are downloaded before the timeline intent is
			// sent.
			Intent timeline = Launcher.nextStarted(10000);
			assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
			assertEquals("android.intent.action.SEND_MULTIPLE", timeline.getAction());
			assertEquals("今日上新", timeline.getStringExtra("Kdescription"));
			// Images land under sdcardRoot in download/images/<site id>/<yyyy-MM of today>/,
			// keeping the file name from the URL.
			String dir = WebViewHelper.sdcardRoot + "download/images/5/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/";
			Set<Uri> expected = new HashSet<>();
			expected.add(Uri.fromFile(new File(dir + "moments-a.jpg")));
			expected.add(Uri.fromFile(new File(dir + "moments-b.jpg")));
			// The comparison uses sets, so the order of the two file URIs does not matter.
			assertEquals(expected, new HashSet<>(timeline.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
			assertArrayEquals(new byte[] { 4, 5 }, Files.readAllBytes(new File(dir + "moments-b.jpg").toPath()));
			// The progress dialog is closed once the downloads end.
			assertFalse(main.get().progressDialog.isShowing());

			// shareToFriends sends the same two files again, without being given the image list a
			// second time.
			js.shareToFriends();
			assertEquals(expected, new HashSet<>(Launcher.nextStarted(1000).<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

			// A download broken midway reports on the main thread and leaves no partial file.
			server.cut("/img/moments-c.jpg", new byte[] { 6 });
			// A one-slot array lets the anonymous listener record the looper that called onError.
			Looper[] errorOn = { null };
			new FileDownloader(dir).download(Arrays.asList(server.base() + "img/moments-c.jpg"), new DownloadListener() {
				public void onStart() {
				}

				public void onProgress(int files) {
				}

				public void onComplete(List files) {
				}

				public void onError() {
					errorOn[0] = Looper.myLooper();
				}
			});
			assertTrue(Launcher.await(() -> errorOn[0] != null, 5000));
			assertSame(Looper.getMainLooper(), errorOn[0]);
			assertFalse(new File(dir + "moments-c.jpg").exists());
		}

		// After a stop and restart, the screen loads the web view's latest history entry again.
		shadowOf(main.get().appConfig.webView).pushEntryToHistory("http://shop.example/moments.html");
		main.pause().stop().restart().resume();
		assertEquals("http://shop.example/moments.html", Launcher.loadedUrl(main.get()));
	}

	/**
	 * Checks that openWeChat puts its argument on the clipboard, starts WeChat's LauncherUI with
	 * ACTION_MAIN, and shows a toast starting with the search hint.
	 */
	@Test
	public void openWeChatCopiesTheQueryAndStartsWeChat() throws Exception {
		openMain("http://127.0.0.1:9/");
		installWeChat();
		js.openWeChat("jalvador01");
		Intent weChat = Launcher.nextStarted(1000);
		assertEquals("com.tencent.mm.ui.LauncherUI", weChat.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, weChat.getAction());
		ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("jalvador01", clipboard.getText().toString());
		assertTrue(Launcher.await(() -> ShadowToast.getTextOfLatestToast().startsWith("到微信好友搜索界面"), 2000));
	}
}
