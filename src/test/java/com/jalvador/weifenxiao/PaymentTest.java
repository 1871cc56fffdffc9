/*
 * Exercises the JavaScript alipayPay bridge. The page starts AlipayCenter for a result;
 * AlipayCenter runs the payment and finishes. Its result intent is handed back to the page, which
 * then reloads the order page or loads the pay URL. PayTask.answerPaidForTest chooses the answer,
 * and the @After resets it to unpaid so one test's choice doesn't reach the next. PayResult
 * parsing is checked on its own.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalvador.alipay.PayResult;
import com.jalvador.util.WebViewHelper;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	static final String ORDER_PAGE = "http://shop.example/?order-A100.html&from=cart";

	@After
	public void answerUnpaid() {
		PayTask.answerPaidForTest(false);
	}

	/** The main page, moved on (by a link in the page) to the order page. */
	private static MainActivity orderPage() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		MainActivity main = Launcher.open(Launcher.launchLoggedIn());
		Launcher.awaitLoadedUrl(main);
		// Pushing a history entry makes the order page the web view's current address without
		// loading it, so the payment code reads it as the page being paid from.
		shadowOf(main.appConfig.webView).pushEntryToHistory(ORDER_PAGE);
		return main;
	}

	/** The page calls alipayPay; AlipayCenter runs until it closes; its result reaches the page. */
	private static Intent pay(MainActivity page, String index) throws Exception {
		WebAppInterface js = (WebAppInterface) shadowOf(page.appConfig.webView).getJavascriptInterface("JsInterface");
		js.alipayPay("A100", "9.90", index);
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(AlipayCenter.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		AlipayCenter center = Launcher.open(started.intent);
		assertEquals("支付中……", ((TextView) center.findViewById(R.id.textview_title)).getText().toString());
		// AlipayCenter finishes by itself; the test polls for up to 10 s.
		assertTrue(Launcher.await(center::isFinishing, 10000));
		Intent result = shadowOf(center).getResultIntent();
		// The result is delivered by hand, because activities opened separately under Robolectric
		// don't pass results to each other.
		shadowOf(page).receiveResult(started.intent, shadowOf(center).getResultCode(), result);
		return result;
	}

	@Test
	public void unpaidShowsTheMemoAndReloadsThePage() throws Exception {
		MainActivity page = orderPage();
		WebAppInterface js = (WebAppInterface) shadowOf(page.appConfig.webView).getJavascriptInterface("JsInterface");
		// Drains intents already queued during start, so the assertNull below sees only what
		// alipayPay("B209", "") started.
		while (shadowOf(page).getNextStartedActivityForResult() != null) {
		}
		js.alipayPay("B209", "");
		assertTrue(Launcher.await(() -> "支付请求串不能为空".equals(ShadowToast.getTextOfLatestToast()), 2000));
		assertNull(shadowOf(page).getNextStartedActivityForResult());

		// Unpaid with index 2: a toast, RESULT "succ" with an empty RESULTINFO, and the order page
		// is loaded again.
		Intent result = pay(page, "2");
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals("succ", result.getStringExtra("RESULT"));
		assertEquals("", result.getStringExtra("RESULTINFO"));
		assertEquals(ORDER_PAGE, Launcher.loadedUrl(page));
	}

	@Test
	public void paidLoadsThePayUrlWithTheCallbackOnlyForIndexTwo() throws Exception {
		MainActivity page = orderPage();
		PayTask.answerPaidForTest(true);
		String payUrl = WebViewHelper.alipayUrl + "?total_fee=9.90&success=true&wfx_return_data=weblocal";

		// Paid: index 2 gives FROM_TYPE 4 and appends wfx_callbackurl with the order page
		// URL-encoded; index 1 gives FROM_TYPE 3 and the bare pay URL.
		assertEquals(4, pay(page, "2").getIntExtra("FROM_TYPE", 0));
		assertEquals(payUrl + "&wfx_callbackurl=" + URLEncoder.encode(ORDER_PAGE, "UTF-8"), Launcher.loadedUrl(page));

		assertEquals(3, pay(page, "1").getIntExtra("FROM_TYPE", 0));
		assertEquals(payUrl, Launcher.loadedUrl(page));
	}

	@Test
	public void payResultParsesTheSdkAnswer() {
		// Values are taken from inside the braces. getResultParams drops the quotes and
		// form-encodes each value: "A 1" becomes A+1, and "ab+c=" becomes ab%2Bc%3D.
		PayResult full = new PayResult("resultStatus={9000};memo={处理成功};"
				+ "result={out_trade_no=\"A 1\"&notify_url=\"http://x/n\"&sign=\"ab+c=\"}");
		full.parse();
		assertEquals("9000", full.resultStatus);
		assertEquals("处理成功", full.memo);
		assertEquals("out_trade_no=A+1&notify_url=http%3A%2F%2Fx%2Fn&sign=ab%2Bc%3D", full.getResultParams());

		// An unclosed brace leaves every field as an empty string.
		PayResult malformed = new PayResult("resultStatus={6001;memo=x;result=");
		malformed.parse();
		assertEquals("", malformed.resultStatus);
		assertEquals("", malformed.memo);
		assertEquals("", malformed.getResultParams());
	}
}
