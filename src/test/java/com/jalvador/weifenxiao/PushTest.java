/*
 * Covers push messaging through PushAgent. Its message and click handlers show toasts and
 * notifications, and login registers a WFX_MSG_ alias for the uid. The page's JavaScript switches
 * push on and off and edits tags, and a server answer from /index.php flags a new discovery and
 * swaps tab icons. Alias changes are read only after aliases() has waited for the queued alias
 * tasks. The discovery test points the app at a LocalServer, so its request gets canned JSON.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvador.util.WebViewHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String NO_SERVER = "http://127.0.0.1:9/";

	/** A stored login, the launcher's start and the MainActivity GuideMain opens. */
	private MainActivity start(String... extra) throws Exception {
		MainActivity main = Launcher.open(Launcher.launchLoggedIn(extra));
		Launcher.awaitLoadedUrl(main);
		return main;
	}

	private static boolean toasted(String text) {
		// Polls up to 10 s, since handlers may toast after the call returns.
		return Launcher.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** The agent's aliases (kept on the device) once the alias tasks submitted so far have run. */
	private static Set<String> aliases(Context context) {
		AtomicBoolean done = new AtomicBoolean();
		// AsyncTask.execute runs tasks one at a time in order, so once this marker has run, every
		// alias task submitted before it has run too.
		AsyncTask.execute(() -> done.set(true));
		assertTrue(Launcher.await(done::get, 10000));
		// Entries are stored as alias:type, for example WFX_MSG_42:JALVADOR.
		return context.getSharedPreferences("umeng_push", 0).getStringSet("aliases", Collections.emptySet());
	}

	@Test
	public void aMessageArrivesThroughTheAgentsHandlers() throws Exception {
		Application app = Launcher.prepare(NO_SERVER);
		PushAgent agent = PushAgent.getInstance(app);
		UMessage custom = new UMessage();
		custom.custom = "新订单";
		// A custom text shows as a toast and is logged under UTrack.
		agent.messageHandler.handleMessage(app, custom);
		assertTrue(toasted("新订单"));
		assertTrue(ShadowLog.getLogsForTag("UTrack").get(0).msg.contains("custom=新订单"));

		UMessage styled = new UMessage();
		// builder_id 1 gets the custom notification_view layout with title and text; a message
		// without it gets a standard notification with its title in the extras. Notifications are
		// listed in posting order.
		styled.builder_id = 1;
		styled.title = "标题";
		styled.text = "内容";
		agent.messageHandler.handleMessage(app, styled);
		UMessage plain = new UMessage();
		plain.title = "普通";
		agent.messageHandler.handleMessage(app, plain);
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(2, posted.size());
		View view = posted.get(0).contentView.apply(app, null);
		assertEquals(R.layout.notification_view, posted.get(0).contentView.getLayoutId());
		assertEquals("标题", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("内容", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
		assertEquals("普通", posted.get(1).extras.getString(Notification.EXTRA_TITLE));

		UMessage action = new UMessage();
		action.custom = "去看看";
		// A click on a notification toasts its custom text.
		agent.notificationClickHandler.handleMessage(app, action);
		assertTrue(toasted("去看看"));
	}

	@Test
	public void loginAddsTheUidAliasOnceAndRemovesAPendingOldOne() throws Exception {
		Application app = Launcher.prepare(NO_SERVER);
		// WFX_MSG_7 stands for a pending old alias; after a start with OLD_UID 7, only the alias
		// for uid 42 remains, and UM_MSG_KEY is stored as "true".
		PushAgent.getInstance(app).addAlias("WFX_MSG_7", "JALVADOR");
		start("OLD_UID", "7");
		assertTrue(PushAgent.getInstance(app).isEnabled());
		assertEquals(Collections.singleton("WFX_MSG_42:JALVADOR"), aliases(app));
		assertEquals("true", new PrefsStore(app).get("UM_MSG_KEY"));

		// The next start of the app (UM_MSG_KEY stored) adds it no more.
		PushAgent.getInstance(app).removeAlias("WFX_MSG_42", "JALVADOR");
		Launcher.prepare(NO_SERVER);
		start();
		assertEquals(Collections.emptySet(), aliases(app));
	}

	@Test
	public void thePageSwitchesPushAndSetsTags() throws Exception {
		Application app = Launcher.prepare(NO_SERVER);
		MainActivity main = start();
		WebAppInterface js = (WebAppInterface) shadowOf(main.appConfig.webView).getJavascriptInterface("JsInterface");
		// check calls back the named page function with "true" or "false" through the web view;
		// set flips the state and toasts.
		js.UmMsgSwitch("check", "onPush");
		assertTrue(Launcher.await(() -> "onPush(\"true\")".equals(Launcher.loadedUrl(main)), 10000));
		js.UmMsgSwitch("set", "onPush");
		assertTrue(toasted("操作成功"));
		assertFalse(PushAgent.getInstance(app).isEnabled());
		js.UmMsgSwitch("check", "onPush");
		assertTrue(Launcher.await(() -> "onPush(\"false\")".equals(Launcher.loadedUrl(main)), 10000));
		// Reset so the next wait can't be satisfied by the identical earlier toast.
		ShadowToast.reset();
		js.UmMsgSwitch("set", "onPush");
		assertTrue(toasted("操作成功"));
		assertTrue(PushAgent.getInstance(app).isEnabled());

		// Tag changes are not visible at once, so the list is polled.
		js.SetUmMsgTag("add", "vip");
		assertTrue(Launcher.await(() -> tags(app).contains("vip"), 10000));
		js.SetUmMsgTag("delete", "vip");
		assertTrue(Launcher.await(() -> !tags(app).contains("vip"), 10000));
	}

	/**
	 * list() declares a checked exception; wrapping it lets the call sit inside an await lambda.
	 */
	private static List<String> tags(Context context) {
		try {
			return PushAgent.getInstance(context).getTagManager().list();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aNewDiscoveryNoticeSwitchesTheTabIconsUntilTheTabIsOpened() throws Exception {
		try (LocalServer server = new LocalServer()) {
			Application app = Launcher.prepare(server.base());
			// The launcher and WebViewHelper.baseUrl both point at the local server, so the app's
			// request reaches the canned answer.
			WebViewHelper.baseUrl = server.base();
			server.answer("/index.php", "{\"DiscoveryNotice\":\"1700000000\",\"WdNotice\":\"true\"}");
			MainActivity main = start("USER_STATUS0", "true");
			PrefsStore prefs = new PrefsStore(app);
			// The notice is stored as DISCOVERY_NEW "1" with the time from the answer. The mine
			// and discovery tabs then get their "new" icons.
			assertTrue(Launcher.await(() -> "1".equals(prefs.get("DISCOVERY_NEW")), 10000));
			assertEquals("1700000000", prefs.get("DISCOVERY_UPDATE_TIME"));
			RadioButton mine = main.findViewById(R.id.mineTab);
			assertEquals(R.drawable.member_new_icon, icon(mine));
			assertEquals(R.drawable.updatediscovery_icon, icon(main.discoveryTab));

			// Opening the tab clears DISCOVERY_NEW, and the page it opens shows the plain member
			// icon.
			mine.performClick();
			NewPage discovery = Launcher.open(Launcher.nextStarted(5000));
			assertEquals("", prefs.get("DISCOVERY_NEW"));
			assertEquals(R.drawable.member_icon, icon(discovery.findViewById(R.id.mineTab)));
		}
	}

	private static int icon(TextView tab) {
		// Compound drawables come as left, top, right, bottom, so index 1 is the icon above the
		// text; the shadow gives the resource it was made from.
		Drawable top = tab.getCompoundDrawables()[1];
		return shadowOf(top).getCreatedFromResId();
	}
}
