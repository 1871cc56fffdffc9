package com.jalvador.weifenxiao;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the launcher's part under Robolectric and prints each screen that opens, with
 * the URL its web view loaded. With -Duid=... (and -Dsession=...) it starts as a user who has
 * logged in. The fixed addresses point at 127.0.0.1 (nothing answers there: no update is found).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		// With no uid, no login is stored and the start takes the first-run path.
		String uid = System.getProperty("uid", "");
		if (!uid.isEmpty()) {
			PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
			prefs.put("UID", uid);
			// The session defaults to "s-" plus the uid; uid 42 gives s-42.
			prefs.put("SESSION", System.getProperty("session", "s-" + uid));
		}
		Activity screen = Launcher.launch();
		while (screen != null) {
			String url = screen instanceof BaseActivity && !(screen instanceof GuideMain)
					? " " + Launcher.awaitLoadedUrl((BaseActivity) screen) : "";
			System.out.println("screen: " + screen.getClass().getSimpleName() + url);
			if (screen instanceof GuidePage) {
				Launcher.tapThroughGuide((GuidePage) screen);
			}
			// GuideMain gets 5 s to start the next screen, others 1 s; if nothing starts, the loop
			// ends.
			Intent next = Launcher.nextStarted(screen instanceof GuideMain ? 5000 : 1000);
			screen = next == null ? null : Launcher.open(next);
		}
	}
}
