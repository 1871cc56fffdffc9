/*
 * Sets up a pull-to-refresh WebView and holds the app's process-wide web state in static fields.
 * The constructor derives endpoint URLs from baseUrl, or from altBaseUrl when altHostMode is 1.
 * loadPageWithParams stores the refresh view and WebView on the instance, applies settings,
 * installs the refresh, scroll and page listeners, and then loads the page by GET or POST, or
 * shows the error page. Every load and refresh path rebuilds the user agent through
 * updateUserAgent, which signs the user, session, time and device with an MD5 hash only for the
 * app's own hosts. clearCache, updateRefreshTime and updateUserAgent rely on fields that
 * loadPageWithParams sets.
 */
package com.jalvador.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.jalvador.pullrefresh.ui.ObservableWebView;
import com.jalvador.pullrefresh.ui.PullToRefreshWebView;
import com.jalvador.update.UpdateManager;
import com.jalvador.weifenxiao.MainActivity;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class WebViewHelper{
	public Context context;
	public static String appKey = null;
	
	/**
	 * Ends with a slash; the log and web cache directories are built below this root.
	 */
	public static String sdcardRoot = Environment.getExternalStorageDirectory() + "/weifenxiao/";
	public static String altBaseUrl = null;
	public static String baseUrl = null;
	public static String alipayUrl = null;
	public static String apkUrlLocal = "http://192.168.10.12/update/wuxianfenxiao.apk";
	public static String apkUrlRemote = "http://update.example/wuxianfenxiao/update/wuxianfenxiao.apk";
	public static String versionUrlLocal = "http://192.168.10.12/update/wuxianfenxiao.txt";
	public static String versionUrlRemote = "http://update.example/wuxianfenxiao/update/wuxianfenxiao.txt";
	public static String checkUrlLocal = "http://192.168.10.12/weifenxiao/webroot/check.txt";
	public static String checkUrlRemote = "http://portal.example/check.txt";
	public static String payResultUrl = null;
	public static String discoveryTimeUrl = null;
	public static String assetBaseUrl = "file:///android_asset/";
	public static String registerUrl = null;
	public static String loginUrl = null;
	public static String dynamicUrl = null;
	
	public static String shareRecordUrl = null;
	public static String accountUrl = null;
	public static String supplierListUrl = null;
	public static String discoveryUrl = null;
	public static String memberUrl = null;
	/**
	 * Shared with WebRefreshListener, which does one full loadUrl while this is false and uses
	 * reload() after that.
	 */
	public static Boolean urlLoaded = false;
	
	public static String appVersion = "";
	
	public static int appVersionCode = 0;
	
	public static Boolean pendingRefresh = false;
	
	/**
	 * Time in milliseconds of the last load-more call, used by both listeners for a 100 ms
	 * throttle; 0 means no load has happened yet.
	 */
	public static long lastLoadMoreTime = 0L;
	
	/**
	 * One-shot flag that loadPageWithParams consumes: it clears the WebView cache and then resets
	 * the flag.
	 */
	public static Boolean clearCacheOnInit = false;
	
	/**
	 * A value of 1 switches page and endpoint URLs to altBaseUrl; any other value keeps baseUrl.
	 */
	public static int altHostMode = 0;
	
	public static String userStatus = "";
	
	public static Boolean discoveryNew = false;
	
	public static Boolean wdNew = false;
	
	public static long lastSyncTime = 0L;
	
	public static int discoveryUpdateTime = 0;
	
	/**
	 * The last full user agent that was applied, recomputed on every updateUserAgent call.
	 */
	public static String userAgent = "";
	
	/**
	 * The WebView's stock user agent, captured once on the first updateUserAgent call so later
	 * calls extend the stock string rather than an already extended one.
	 */
	public static String baseUserAgent = "";
	
	/**
	 * buildUserAgent reads its device id from this map under the IMEI key, falling back to
	 * SerialNumber.
	 */
	public static HashMap deviceSpecs = new HashMap();
	
	public static Boolean deviceInfoCollected = false;
	
	public static int refreshCount = 0;

	public static int reloadTab = 0;

	public PullToRefreshWebView refreshView;

	public ObservableWebView webView = null;

	public static String oldUid = null;
	public Boolean pullRefreshEnabled = true;

	public Boolean pullLoadEnabled = true;

	public static boolean umAliasAdded = false;

	/**
	 * Per-instance format for the last-updated label, e.g. 03-07 14:05.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
	public static String deviceToken = null;
	public static String channelCode = null;

	/**
	 * baseUrl must be set before construction; in mode 1, replacing baseUrl inside itself yields
	 * exactly altBaseUrl, so every endpoint below uses the alternate host.
	 */
	public WebViewHelper(Context context) {
		this.context = context;
		String base = baseUrl;
		if(altHostMode == 1){
			base = base.replace(WebViewHelper.baseUrl, WebViewHelper.altBaseUrl);
		}
		WebViewHelper.alipayUrl = base + "/payment/pay.alipay.php";
		WebViewHelper.payResultUrl = base + "?paycenter-%s-result.html";
		WebViewHelper.discoveryTimeUrl = base + "index.php?ctl=discovery&act=discovery_time";
		WebViewHelper.registerUrl = base + "?passport-register.html";
		WebViewHelper.loginUrl = base + "?passport-login.html";
		WebViewHelper.dynamicUrl = base + "dynamic.html";
		WebViewHelper.shareRecordUrl = base + "share_record.html";
		WebViewHelper.accountUrl = base + "my_account.html";
		WebViewHelper.supplierListUrl = base + "supplier_list.html";
		WebViewHelper.discoveryUrl = base + "discovery.html";
		WebViewHelper.memberUrl = base + "member.html";
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String buildUserAgent(){
		String ua = "";
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = sdf.format(date); 
        String token = appVersion + MainActivity.uid + MainActivity.session + now + appKey;
        String sign = WebViewHelper.md5(token);
        // Starts with a space because it is appended directly to the stock user agent.
        ua = " WuXianFenXiao";
        
        ua += "/"+appVersion+"";
        ua += "/U:"+MainActivity.uid;
        ua += "/S:"+MainActivity.session;
        ua += "/T:"+now;
        ua += "/C:"+sign;
        String deviceId = (String)WebViewHelper.deviceSpecs.get("IMEI");
        // When neither key is present, the literal text null is sent as the device segment.
        if(deviceId == null){
        	deviceId = (String)WebViewHelper.deviceSpecs.get("SerialNumber");
        }
        ua += "/D:"+deviceId;
        ua += "/P:"+android.os.Build.MODEL; 
        ua += "/V:"+android.os.Build.VERSION.RELEASE; 
        ua += "/CL:"+channelCode; 
		return ua;
	}

    private String formatTime(long time){
    	// Zero yields an empty label rather than a time at the epoch.
    	if ( 0 == time ) {
    		return "";
    	}    	
    	return timeFormat.format(new Date(time));
    }
    public static boolean isAppInstalled(Context context, String pckName) {
        PackageManager pm = context.getPackageManager();
        boolean exist = false;
        // Scans every installed package, matching the name case-insensitively and stopping at the
        // first match.
        List<PackageInfo> pInfo=pm.getInstalledPackages(0);
        for(int i=0;i<pInfo.size();i++){
        	if(pInfo.get(i).packageName.equalsIgnoreCase(pckName)){
        		exist=true;
        		break;
        	}
        }
		return exist;
	}

	public static String md5(String source) {
		int value;
		MessageDigest md5Obj = null;
		try {
			// If the MD5 algorithm is unavailable, an empty string is returned instead of a hash.
			md5Obj = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] chars = source.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int j = 0; j < chars.length; j++) {
			// Each char is cast to a byte, which keeps only its low 8 bits.
			bytes[j] = (byte) chars[j];
		}
		byte[] md5Bytes = md5Obj.digest(bytes);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// The mask turns the signed byte into a value from 0 to 255; values below 16 get a
			// leading zero, e.g. 0x0A becomes "0a", so the result is always 32 lowercase hex
			// digits.
			value = md5Bytes[i] & 0xff;
			if (value < 0x10) {
				stringBuffer.append("0");
			}
			stringBuffer.append(Integer.toHexString(value));
		}
		return stringBuffer.toString();

	}

	public static boolean isWeChatInstalled(Context context) {
		return isAppInstalled(context, "com.tencent.mm");
	}


	public void clearCache(Context context) {
		// webView is assigned only in loadPageWithParams, so this must run after a page has been
		// set up.
		webView.clearCache(true);
		webView.clearHistory();

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	public void loadPage(Context context,
			PullToRefreshWebView service, String url) {
		// Same as loadPageWithParams with empty params, so the page is fetched by GET.
		this.loadPageWithParams(context, service, url, "");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	public void loadPageWithParams(Context context,
			PullToRefreshWebView service, String url, String params) {


		// Both views are kept on the instance because the listeners and page client reach them
		// through this helper.
		this.refreshView = service;

		// These flags only switch pull-load on and pull-refresh off; in the other cases the
		// refresh view keeps its own defaults.
		if (WebViewHelper.this.pullLoadEnabled) {
			this.refreshView.setPullLoadEnabled(true);
		}

		if (!WebViewHelper.this.pullRefreshEnabled) {
			this.refreshView.setPullRefreshEnabled(false);
		}

		this.refreshView.setOnRefreshListener(new WebRefreshListener(this));
		// The refreshable view must be an ObservableWebView, or this cast throws
		// ClassCastException.
		webView = (ObservableWebView) this.refreshView.getRefreshableView();
		webView.setOnScrollChangedCallback(new WebScrollListener(this));
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultFontSize(18);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setVerticalScrollBarEnabled(true);

		// This call reads webView settings, so it has to come after webView is assigned above.
		updateUserAgent(url);
		
		

		// Later settings override the ones above: zoom controls and zoom support end up disabled.
		webView.getSettings().setBuiltInZoomControls(false);

		webView.getSettings().setSupportZoom(false);

		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
		WebSettings webSets=webView.getSettings();
		webSets.setCacheMode(WebSettings.LOAD_DEFAULT);
		

		webView.requestFocusFromTouch();
		// SDK is the version string parsed to a number; from API 16 on, pages loaded from file
		// URLs are denied access to other origins and files.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 16) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}


		webView.getSettings().setAppCacheEnabled(true);
		String cachePath = sdcardRoot + "/webcache/";
		File file = new File(cachePath);
		if(!file.exists()){
			file.mkdirs();
		}
		webView.getSettings().setAppCachePath(cachePath);
		// 1024 * 1024 * 100 is 104,857,600 bytes, i.e. 100 MB of application cache.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 100);

		// The client is installed before any load, so the first page's callbacks already go
		// through WebPageClient.
		webView.setWebViewClient(new WebPageClient(this));
		
		if(clearCacheOnInit == true){
			this.clearCache(context);
			clearCacheOnInit = false;
		}
		
		// An empty url configures the view but loads nothing.
		if (url.length() > 0) {
			String base = baseUrl;
			if(altHostMode == 1){
				base = altBaseUrl;
			}
			if (url.indexOf("?") != -1) {
				// The base is URL-encoded, e.g. ":" becomes %3A and "/" becomes %2F, and added
				// with "&" when the url already has a query or with "?" otherwise.
				url += "&appurl=" + URLEncoder.encode(base);
			} else {
				url += "?appurl=" + URLEncoder.encode(base);
			}
			
			
			if(altHostMode == 1){
				// Because the appurl value is encoded, this replacement changes only the raw
				// baseUrl text in the url and leaves the parameter unchanged.
				url = url.replace(baseUrl, altBaseUrl);
			}
			// When UpdateManager marks the version as invalid, the error page is shown instead of
			// the requested page.
			if(UpdateManager.versionValid == true){
				if (params.length() > 0) {

					// Non-empty params are sent as the UTF-8 body of a POST; otherwise the page is
					// fetched with GET.
					this.webView.postUrl(url,
							EncodingUtils.getBytes(params, "utf-8"));
					Log.i("InitClass", "POST " + url);
				}else if(url.length() > 0){
					this.webView.loadUrl(url);
					Log.i("InitClass", "GET " + url);
				}
			}else{
				loadErrorPage(url);
			}

		}

	}
	
	public void loadErrorPage(String url){
		final String data = "<!DOCTYPE html>" +
				"<html>" +
				"<head>" +
				"<title>错误</title>" +
				"<meta charset='utf-8' />" +
				"<meta name='viewport' content='width=device-width,initial-scale=1,user-scalable=no' />" +
				"<link href='file:///android_asset/static/css/reset.css' rel='stylesheet' />" +
				"<link href='file:///android_asset/static/css/index.css' rel='stylesheet' />" +
				"</head>" +
				"<body>" +
				"<!--主体 start-->" +
				"<section class='main'>" +
				"<div class='error-box'>" +
				"  <img src='file:///android_asset/static/image/error_icon.png' />" +
				"  <div>加载失败啦！请检查网络设置</div>" +
				"  <div>或下拉刷新页面</div>" +
				"</div>" +
				"</section>" +
				"<!--主体 end-->" +
				"</body>" +
				"</html>";
		// The failed address is used as both base and history URL, so it stays the page's URL and
		// a pull-down refresh requests it again.
		webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", url);
	}

	/** The user, session, signature and device go only to the site's own hosts (or a page with no host). */
	public void updateUserAgent(String url){
		if(baseUserAgent.isEmpty() == true){
			baseUserAgent = webView.getSettings().getUserAgentString();
		}
		// A null url or one with no host, such as a file or javascript URL, counts as the app's
		// own site. An unset baseUrl becomes the text null, which has no host and so matches
		// nothing.
		String host = url == null ? null : Uri.parse(url).getHost();
		boolean ownSite = host == null || host.isEmpty() || host.equalsIgnoreCase(Uri.parse(String.valueOf(baseUrl)).getHost())
				|| host.equalsIgnoreCase(Uri.parse(String.valueOf(altBaseUrl)).getHost());
        userAgent = baseUserAgent + (ownSite ? buildUserAgent() : "");
        Log.i("InitClass", "UserAgent:"+userAgent);
        webView.getSettings().setUserAgentString(userAgent);
	}

	public void clearCookies(Context context) {
		// createInstance must run before getInstance; all cookies are then removed.
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();
	}

	public void updateRefreshTime() {
		String label = formatTime(System.currentTimeMillis());
		// Needs refreshView, which loadPageWithParams assigns.
		refreshView.setLastUpdatedLabel(label);
	}
	
	public void reset(Context context){
	    // Clears the WebView cache and history first, then passes the context to
	    // CacheUtils.clearAppCache for the app cache.
	    clearCache(context);
	    CacheUtils.clearAppCache(context);
	}

}
