/*
 * Drives the search screen that the page's JavaScript bridge opens and checks the results-page URL
 * it loads, the host switch, the keyword history and the empty-keyword toast. The button and the
 * Enter key lead to the same URL. The history is written to prefs when the screen stops and is
 * read back from there when the static copy is empty.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import com.jalvador.util.WebViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchesLoadTheResultsPageAndKeepTheirHistory() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		MainActivity main = Launcher.open(Launcher.launchLoggedIn());
		Launcher.awaitLoadedUrl(main);
		((WebAppInterface) shadowOf(main.appConfig.webView).getJavascriptInterface("JsInterface")).newSearchPage("7");
		// newSearchPage("7") starts Search with that site id, which comes back as site_id=7 in the
		// URLs below, next to the logged-in uid=42&s=abc.
		Intent intent = Launcher.nextStarted(1000);
		ActivityController<Search> controller = Robolectric.buildActivity(Search.class, intent).setup();
		Search search = controller.get();
		AutoCompleteTextView box = search.findViewById(R.id.search_keyword);

		box.setText("red shoes&bags");
		search.findViewById(R.id.searchBtn).performClick();
		// Form encoding turns the space into + and the & into %26, so the keyword stays a single
		// query parameter.
		assertEquals("http://shop.example/search.html?site_id=7&uid=42&s=abc&search=red+shoes%26bags"
				+ "&appurl=http%3A%2F%2Fshop.example%2F", shadowOf(search.appConfig.webView).getLastLoadedUrl());
		// With altHostMode set to 1, both the results page and appurl move to test.shop.example.
		WebViewHelper.altHostMode = 1;
		box.setText("hat");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://test.shop.example/search.html?site_id=7&uid=42&s=abc&search=hat"
				+ "&appurl=http%3A%2F%2Ftest.shop.example%2F", shadowOf(search.appConfig.webView).getLastLoadedUrl());
		box.setText("red shoes&bags");
		search.findViewById(R.id.searchBtn).performClick();
		// The repeated keyword adds no entry, so there are two suggestions, not three.
		assertEquals(2, box.getAdapter().getCount());
		assertEquals(1, box.getThreshold());
		box.setText("");
		search.findViewById(R.id.searchBtn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		controller.pause().stop();
		// The history is stored in first-search order, each entry ended by a comma; the repeat did
		// not move red shoes&bags.
		assertEquals("red shoes&bags,hat,", prefs.get("KEYWORD"));
		// Emptying the static copy makes the new screen take its history from prefs.
		Search.keywordHistory = "";
		Search again = Robolectric.buildActivity(Search.class, intent).setup().get();
		assertEquals(2, ((AutoCompleteTextView) again.findViewById(R.id.search_keyword)).getAdapter().getCount());
		again.findViewById(R.id.btn_clear).performClick();
		assertEquals(true, again.isFinishing());
	}
}
