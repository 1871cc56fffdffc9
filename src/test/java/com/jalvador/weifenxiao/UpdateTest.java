/*
 * Runs the start against a local server that answers the version file, the APK and the site check.
 * A version code of 301 raises no dialog, while 302 or 303 shows "发现新版本" with the new version
 * name. "以后再说" then loads the page, and "立即更新" downloads the APK and starts the installer. A
 * failed download offers "重新下载". CheckAppVersion from a page repeats the check on demand, and a
 * check.txt answer of "closed" shows the error page instead of any URL.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalvador.update.UpdateManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The version answer is a version code on the first line and a version name on the second, as
	 * in "302\n3.0.2\n".
	 */
	private static final String VERSION = "/update/wuxianfenxiao.txt";
	/** The official channel (UMENG_CHANNEL WeiFenXiaoOfficial) downloads the default file name. */
	private static final String APK = "/update/wuxianfenxiao.apk";
	/**
	 * 3000 zero bytes, compared byte for byte with the downloaded file.
	 */
	private static final byte[] APK_BYTES = new byte[3000];

	/** The start up to the MainActivity GuideMain opens. */
	private MainActivity start() throws Exception {
		return Launcher.open(Launcher.launchLoggedIn());
	}

	/**
	 * Polls for up to 10 s until the latest dialog has this title, then returns the latest dialog
	 * whether or not the wait succeeded. String.valueOf turns a null title into "null" instead of
	 * throwing.
	 */
	private AlertDialog awaitDialog(String title) {
		Launcher.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void noNewerVersionOrAnUnreadableAnswerLoadsThePage() throws Exception {
		// 301 is not newer, since 302 does raise a dialog in the tests below. "not a version"
		// cannot be read. Both must fall through to loading the page with no dialog.
		for (String answer : new String[] { "301\n3.0.1\n", "not a version" }) {
			try (LocalServer server = new LocalServer()) {
				Launcher.prepare(server.base());
				server.answer(VERSION, answer);
				MainActivity main = start();
				assertNotNull(answer, Launcher.awaitLoadedUrl(main));
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
			}
		}
	}

	@Test
	public void aNewerVersionAsksAndLaterLoadsThePage() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Launcher.prepare(server.base());
			server.answer(VERSION, "302\n3.0.2\n");
			MainActivity main = start();
			AlertDialog dialog = awaitDialog("发现新版本");
			assertTrue(shadowOf(dialog).getMessage().toString().contains("3.0.2"));
			// While the dialog is open, no URL has been loaded yet, so the page load waits for the
			// user's answer.
			assertNull(Launcher.loadedUrl(main));
			assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertNotNull(Launcher.awaitLoadedUrl(main));
		}
	}

	@Test
	public void updateNowDownloadsTheApkAndStartsTheInstaller() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Launcher.prepare(server.base());
			server.answer(VERSION, "302\n3.0.2\n").answer(APK, APK_BYTES);
			MainActivity main = start();
			AlertDialog dialog = awaitDialog("发现新版本");
			assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertInstallerStarted(main);
			// The loading dialog is closed again once the APK is saved.
			assertFalse(main.loadingDialog.isShowing());
		}
	}

	@Test
	public void aFailedDownloadOffersToDownloadAgain() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Launcher.prepare(server.base());
			// Only the version file is answered, so the APK download after "立即更新" fails.
			server.answer(VERSION, "302\n3.0.2\n");
			MainActivity main = start();
			awaitDialog("发现新版本").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AlertDialog retry = awaitDialog("下载失败");
			assertFalse(main.loadingDialog.isShowing());
			// The APK is made available before the retry is tapped, so the second download
			// succeeds.
			server.answer(APK, APK_BYTES);
			assertEquals("重新下载", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertInstallerStarted(main);
		}
	}

	/**
	 * The installer is an ACTION_VIEW intent with the APK MIME type, pointing at
	 * download/updatewuxianfenxiao.apk with the served bytes. The download is also marked as "1"
	 * under NEWPAKAG_EDOWNLOAD.
	 */
	private void assertInstallerStarted(MainActivity main) throws Exception {
		Intent install = Launcher.nextStarted(10000);
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("updatewuxianfenxiao.apk", apk.getName());
		assertEquals("download", apk.getParentFile().getName());
		assertArrayEquals(APK_BYTES, Files.readAllBytes(apk.toPath()));
		assertEquals("1", new PrefsStore(main).get("NEWPAKAG_EDOWNLOAD"));
	}

	@Test
	public void checkAppVersionFromAPageSaysUpToDateOrAsks() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Launcher.prepare(server.base());
			server.answer(VERSION, "301\n3.0.1\n");
			MainActivity main = start();
			Launcher.awaitLoadedUrl(main);
			WebAppInterface js = (WebAppInterface) shadowOf(main.appConfig.webView).getJavascriptInterface("JsInterface");
			// First check, against 301: only the up-to-date toast.
			js.CheckAppVersion();
			assertTrue(Launcher.await(() -> "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast()), 10000));
			// The answer changes between calls, so the second check must read the server again to
			// see 3.0.3.
			server.answer(VERSION, "303\n3.0.3\n");
			js.CheckAppVersion();
			assertTrue(shadowOf(awaitDialog("发现新版本")).getMessage().toString().contains("3.0.3"));
		}
	}

	@Test
	public void anInvalidSiteCheckShowsTheErrorPage() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Launcher.prepare(server.base());
			// A check.txt answer of "closed" marks the site as not valid.
			server.answer(VERSION, "301\n3.0.1\n").answer("/check.txt", "closed");
			Intent intent = Launcher.launchLoggedIn();
			// The wait on UpdateManager.versionValid lets the check finish before MainActivity
			// opens.
			assertTrue(Launcher.await(() -> !UpdateManager.versionValid, 10000));
			MainActivity main = Launcher.open(intent);
			Launcher.await(() -> main.appConfig.webView != null, 10000);
			// The error page is loaded as HTML data with a base URL, so no URL is recorded as
			// loaded.
			assertTrue(shadowOf(main.appConfig.webView).getLastLoadDataWithBaseURL().data.contains("加载失败啦"));
			assertNull(Launcher.loadedUrl(main));
		}
	}
}
