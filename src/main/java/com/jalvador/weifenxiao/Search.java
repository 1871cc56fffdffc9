/*
 * Provides a search screen that shows results in a pull-to-refresh WebView and offers typed
 * keywords as suggestions. initActivity sets the layout, loads the stored keyword history, binds
 * the input and buttons, fills the suggestions and sets up the WebView. runSearch builds a results
 * URL from the keyword, user and session, and appends new keywords to a comma-terminated history
 * string. onStop saves that history to prefs under "KEYWORD".
 */
package com.jalvador.weifenxiao;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.jalvador.pullrefresh.ui.PullToRefreshWebView;
import com.jalvador.util.WebViewHelper;

import java.net.URLEncoder;

public class Search extends BaseActivity {
	private static final String[] suggestions = new String[] {"China",
		"Russia", "Germany", "Ukraine", "Belarus", "USA", "China1","China2", "USA1"};
	AutoCompleteTextView keywordInput;
	/**
	 * Holds keywords, each followed by a comma, as in "shoe,hat,". It is static, so every Search
	 * instance shares it.
	 */
	public static String keywordHistory="";
	Button searchButton;
	Button clearButton;
	/**
	 * Taken from the SITE_ID intent extra and sent with every search.
	 */
	private static String searchSiteId="";
	
	@Override
	public void initActivity() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		MyApplication.getInstance().pushActivity(this);
		appContext = this;
		prefs = new PrefsStore(this);
		keywordHistory = prefs.get("KEYWORD");
		appConfig = new WebViewHelper(appContext);
		// bindViews must run before refreshSuggestions, which sets the adapter on keywordInput.
		bindViews();
		refreshSuggestions();
		initWebView();
		searchSiteId = getIntent().getStringExtra("SITE_ID");
	}

	@Override
	public void initWebView() {
		 final PullToRefreshWebView ptrwv = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		 appConfig.loadPage(this,ptrwv, "");
		 appConfig.webView.setWebChromeClient(new SearchChromeClient(this));
		 appConfig.webView.addJavascriptInterface(new WebAppInterface(this,jsCallback),"JsInterface");
		
	}

	@Override
	public void bindViews() {
		searchButton =(Button) findViewById(R.id.searchBtn);
		clearButton =(Button) findViewById(R.id.btn_clear);	    
		keywordInput=(AutoCompleteTextView) findViewById(R.id.search_keyword);
		keywordInput.setOnKeyListener(keyListener);
		keywordInput.requestFocus();
		keywordInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		keywordInput.setOnTouchListener(touchListener);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Written only when at least one keyword was loaded or entered.
		if(keywordHistory.length()>0)
		prefs.put("KEYWORD", keywordHistory);
	}
	
	private View.OnTouchListener touchListener=new SearchTouchListener(this);
	
	
	View.OnKeyListener keyListener = new SearchKeyListener(this);
	
	public View.OnClickListener clickListener=new SearchClickListener(this);
	

	 /**
	  * Runs the search: it records the keyword and loads the results page.
	  */
	 public void runSearch() {
			String value = keywordInput.getText().toString();
			if(value.length()>0){	
				// Matches on ",value," so a keyword is added once, and "hoe" is not found inside "shoe,".
				if((","+keywordHistory).indexOf(","+value+",")<0) keywordHistory = keywordHistory + value + ",";
				String base = WebViewHelper.baseUrl ;
				// altHostMode 1 switches both the results host and the appurl parameter to
				// altBaseUrl.
				if(WebViewHelper.altHostMode==1) base = WebViewHelper.altBaseUrl ;
				// The keyword and the base are URL-encoded; uid and session are inherited from
				// BaseActivity and added unencoded.
				String sURL= base+"search.html?site_id="+searchSiteId+"&uid="+uid+"&s="+session+"&search="+URLEncoder.encode(value) + "&appurl=" + URLEncoder.encode(base);
				Log.i("Search","loadUrl:" + sURL);
				appConfig.webView.loadUrl(sURL);
				refreshSuggestions();
			}else{
				showToast("请输入搜索内容");
			}
		}

	public void refreshSuggestions() {
		if(keywordHistory.length()>0){
			 // split drops the trailing empty entry, so "shoe,hat," gives the two items shoe and
			 // hat. A threshold of 1 shows them after the first typed character. With an empty
			 // history the adapter is left unchanged.
			 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, keywordHistory.split(","));
		     keywordInput.setAdapter(adapter);
		     keywordInput.setThreshold(1);
		 }
	}

}
