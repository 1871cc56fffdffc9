/*
 * Checks the first screen chosen at start: after prepare alone the launch starts GuidePage (waited
 * up to 5 s), while a logged-in launch opens MainActivity on dynamic.html with uid=42&s=abc.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunOpensTheGuideAndAStoredUidOpensTheMainPage() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		Launcher.launch();
		Intent guide = Launcher.nextStarted(5000);
		assertEquals(GuidePage.class.getName(), guide.getComponent().getClassName());

		Launcher.prepare("http://127.0.0.1:9/");
		MainActivity main = Launcher.open(Launcher.launchLoggedIn());
		String url = Launcher.awaitLoadedUrl(main);
		assertTrue(url, url.startsWith("http://shop.example/dynamic.html?uid=42&s=abc&appurl="));
	}
}
