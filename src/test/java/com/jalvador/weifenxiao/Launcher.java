package com.jalvador.weifenxiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.alipay.sdk.app.PayTask;
import com.jalvador.update.UpdateManager;
import com.jalvador.util.WebViewHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the launcher's part for the start and the tests: a fresh process state, the fixed
 * addresses pointed at this machine, the declared permissions granted, GuideMain launched, and
 * the screens it opens followed.
 */
public final class Launcher {
	private Launcher() {
	}

	/** A fresh process: statics back to their start values, addresses under base, permissions. */
	public static Application prepare(String base) throws Exception {
		BaseActivity.networkConnected = false;
		BaseActivity.resourcesReady = false;
		BaseActivity.reloadOnRestart = false;
		BaseActivity.needRefresh = false;
		BaseActivity.exitRequested = false;
		BaseActivity.pendingUrl = "";
		BaseActivity.uid = "";
		BaseActivity.session = "";
		BaseActivity.siteId = "";
		BaseActivity.pageLevel = 0;
		BaseActivity.currentTab = 0;
		MainActivity.reloadPending = false;
		WebViewHelper.appKey = null;
		WebViewHelper.baseUrl = null;
		WebViewHelper.altBaseUrl = null;
		WebViewHelper.channelCode = null;
		WebViewHelper.altHostMode = 0;
		WebViewHelper.userStatus = "";
		WebViewHelper.discoveryNew = false;
		WebViewHelper.wdNew = false;
		WebViewHelper.deviceInfoCollected = false;
		WebViewHelper.urlLoaded = false;
		WebViewHelper.umAliasAdded = false;
		WebViewHelper.oldUid = null;
		WebViewHelper.lastSyncTime = 0L;
		WebViewHelper.lastLoadMoreTime = 0L;
		WebViewHelper.discoveryUpdateTime = 0;
		WebViewHelper.reloadTab = 0;
		UpdateManager.versionInfo = null;
		UpdateManager.versionValid = true;
		AlipayCenter.paid = false;
		PayTask.answerPaidForTest(false);
		Search.keywordHistory = "";
		Field stack = MyApplication.class.getDeclaredField("activityStack");
		stack.setAccessible(true);
		stack.set(null, null);

		WebViewHelper.versionUrlRemote = WebViewHelper.versionUrlLocal = base + "update/wuxianfenxiao.txt";
		WebViewHelper.apkUrlRemote = WebViewHelper.apkUrlLocal = base + "update/wuxianfenxiao.apk";
		WebViewHelper.checkUrlRemote = WebViewHelper.checkUrlLocal = base + "check.txt";
		UpdateManager.versionUrl = WebViewHelper.versionUrlRemote;
		UpdateManager.apkUrl = WebViewHelper.apkUrlRemote;

		Application app = RuntimeEnvironment.getApplication();
		String[] declared = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(declared);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		return app;
	}

	/** The phone's media provider, as far as the media scanner needs it: it records the scans. */
	public static class MediaProvider extends ContentProvider {
		public static final List<String> scanned = new CopyOnWriteArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned.add(arg);
			return new Bundle();
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The launcher's start of the app: GuideMain, built up to resumed. */
	public static GuideMain launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(GuideMain.class, intent).setup().get();
	}

	/** The start of a user who logged in before (UID 42, SESSION abc, and the given key-value
	 * pairs stored): the Intent GuideMain starts for MainActivity. */
	public static Intent launchLoggedIn(String... stored) {
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		prefs.put("FIRST_OPENED", "NO");
		prefs.put("UID", "42");
		prefs.put("SESSION", "abc");
		for (int i = 0; i < stored.length; i += 2) {
			prefs.put(stored[i], stored[i + 1]);
		}
		launch();
		return nextStarted(5000);
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static boolean await(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next screen the app started within the time, or null. */
	public static Intent nextStarted(long millis) {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	/** Builds the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for a web screen to load its page and gives the URL, or null. */
	public static String awaitLoadedUrl(BaseActivity screen) {
		await(() -> loadedUrl(screen) != null, 10000);
		return loadedUrl(screen);
	}

	public static String loadedUrl(BaseActivity screen) {
		if (screen.appConfig == null || screen.appConfig.webView == null) {
			return null;
		}
		return shadowOf(screen.appConfig.webView).getLastLoadedUrl();
	}

	/** Taps each guide page once, as a new user does. */
	public static void tapThroughGuide(GuidePage guide) {
		android.support.v4.view.ViewPager pager = guide.findViewById(R.id.pages);
		for (int i = 0; i < 3 && !guide.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			guide.onClick(pager);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
