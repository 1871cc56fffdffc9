package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunOpensTheGuideAndAStoredUidOpensTheMainPage() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		Launcher.launch();
		Intent guide = Launcher.nextStarted(5000);
		assertEquals(GuidePage.class.getName(), guide.getComponent().getClassName());

		Launcher.prepare("http://127.0.0.1:9/");
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		prefs.put("FIRST_OPENED", "NO");
		prefs.put("UID", "42");
		prefs.put("SESSION", "abc");
		Launcher.launch();
		MainActivity main = Launcher.open(Launcher.nextStarted(5000));
		String url = Launcher.awaitLoadedUrl(main);
		assertTrue(url, url.startsWith("http://shop.example/dynamic.html?uid=42&s=abc&appurl="));
	}
}
