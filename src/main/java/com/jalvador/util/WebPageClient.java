/*
 * Routes WebView events back to the owning WebViewHelper. Finishing a page stops the pull-down
 * indicator and stamps the refresh time, and a load error swaps in the helper's error page. Every
 * link navigation is taken over here: tel: links are consumed, mqqwpa: links go to an external
 * app, and all other links get a user agent matched to their host before loading in the same view.
 */
package com.jalvador.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
	final WebViewHelper helper;

	WebPageClient(WebViewHelper webViewHelper) {
		super();
		this.helper = webViewHelper;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// refreshView is set by loadPageWithParams before this client is installed, so it is
		// non-null here.
		this.helper.refreshView.onPullDownRefreshComplete();
		this.helper.updateRefreshTime();
		

	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	  	// Replaces the failed content with the local error page, keeping the failing address as
	  	// its URL.
	  	this.helper.loadErrorPage(failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// tel: links are swallowed, because the method returns true without loading or starting
		// anything.
		if (url.startsWith("tel:")) {
		} else if (url.startsWith("mqqwpa:")) {
				try {
					// Hands the link to whichever installed app handles ACTION_VIEW for it; when
					// none does, the exception is printed and the page stays as it was.
					Intent intent1 = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					this.helper.context.startActivity(intent1);
				} catch (Exception e) {
					e.printStackTrace();
				}

		} else {
			// The user agent is rebuilt for the destination host before loading, so signed
			// identity fields go only to the app's own hosts.
			this.helper.updateUserAgent(url);
			view.loadUrl(url);
		}

		// Returning true on every path means the WebView never navigates by itself; every load
		// goes through the branches above.
		return true;
	}

	  @Override
	  @SuppressLint("NewApi")
	  public WebResourceResponse shouldInterceptRequest(WebView view, String url){
		  // Only requests whose URL contains .php are logged; all requests then get the default
		  // handling.
		  if(url.contains(".php")){
			  Log.i("InitClass", "req:"+url);
		  }
		  return super.shouldInterceptRequest(view, url);
	  }
	  


}
