package com.jalvador.weifenxiao;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvador.util.Logger;
import com.jalvador.util.WebViewHelper;
import com.umeng.message.PushAgent;

public class MainActivity extends BaseActivity {
	public View.OnClickListener clickListener = new MainButtonListener(this);
	public static Boolean reloadPending = false;

	@Override
	public void onInitExtra() {
		// The push agent is created once, and deviceToken takes its registration id only then. Later
		// calls only restart and re-enable it.
		if (pushAgent == null) {
			pushAgent = PushAgent.getInstance(this);
			pushAgent.onAppStart();
			pushAgent.enable();
			WebViewHelper.deviceToken = pushAgent.getRegistrationId();
		} else {
			pushAgent.onAppStart();
			pushAgent.enable();
		}

		// An alias for a pending oldUid is removed once, and the field is then cleared so it is
		// not sent again.
		if (WebViewHelper.oldUid != null) {
			Logger.info("WeiFenxiao", "WFX_MSG_" + WebViewHelper.oldUid + " del");
			new AddAliasTask(this, "WFX_MSG_" + WebViewHelper.oldUid, "JALVADOR", 2).execute();
			WebViewHelper.oldUid = null;
		}

		// umAliasAdded is set true after the uid alias is submitted, so this block runs at most once
		// per process. uid must be non-null here.
		if (!WebViewHelper.umAliasAdded && !uid.isEmpty()) {
			Logger.info("WeiFenxiao", "WFX_MSG_" + uid + "  add ");
			new AddAliasTask(this, "WFX_MSG_" + uid, "JALVADOR", 0).execute();
			prefs.put("UM_MSG_KEY", "true");
			WebViewHelper.umAliasAdded = true;
		}
		payReturned = true;
		
		pendingUrl = dynamicUrl + urlSuffix;
		setBottomTab(1);
	}

	@Override
	public void bindViews() {
		titleView = (TextView)findViewById(R.id.titleView);
		leftButton = (Button)findViewById(R.id.leftButton);
		leftBackButton = (Button)findViewById(R.id.leftBackButton);
		rightButton = (Button)findViewById(R.id.rightButton);
		accountButton = (Button)findViewById(R.id.theThirdButton);

		bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
		homeTab = (RadioButton)findViewById(R.id.homeTab);
		orderTab = (RadioButton)findViewById(R.id.orderTab);
		cartTab = (RadioButton)findViewById(R.id.cartTab);
		discoveryTab = (RadioButton)findViewById(R.id.discoveryTab);

		homeTab.setOnClickListener(tabClickListener);
		orderTab.setOnClickListener(tabClickListener);
		cartTab.setOnClickListener(tabClickListener);
		discoveryTab.setOnClickListener(tabClickListener);
		leftButton.setOnClickListener(clickListener);
		leftBackButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(topButtonClickListener);
		accountButton.setOnClickListener(topButtonClickListener);

		titleView.setOnClickListener(new ReloadClickListener(this));
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
        Log.i("WeiFenxiao", "exit");
		return handleKeyDown(i, keyEvent);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// After a lost connection or a requested reload, the screen is rebuilt in order: views,
		// settings, extras, loading indicator, then the web view.
		if (!networkConnected || reloadPending) {
			reloadPending = false;
			networkConnected = true;
			bindViews();
			appConfig = new WebViewHelper(appContext);
			onInitExtra();
			showLoading();
			payReturned = true;
			initWebView();
		}
		// Reloads the current URL once, then clears the flag.
		if (this.needRefresh) {
			payReturned = true;
			appConfig.webView.loadUrl(appConfig.webView.getUrl());
			this.needRefresh = false;
		}
	}
}
