/*
 * Web page screen that opens the intent's URL extra with pull-to-refresh and pull-to-load turned
 * off, routing the left and back buttons to a DetailClickListener and the right and third buttons
 * to the inherited topButtonClickListener.
 */
package com.jalvador.weifenxiao;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvador.util.WebViewHelper;

public class Detail extends BaseActivity {
	public View.OnClickListener clickListener = new DetailClickListener(this);

	// for adding extra configs in child class
	@Override
	public void onInitExtra() {
		pendingUrl = getIntent().getStringExtra("URL");

        // Only on SDK levels 14 and 15, every occurrence of the asset base URL in the address is
        // replaced by the site base URL.
        if (getSdkVersion() == 14 || getSdkVersion() == 15) {
            pendingUrl = pendingUrl.replace(WebViewHelper.assetBaseUrl, WebViewHelper.baseUrl);
        }

		appConfig.pullRefreshEnabled = false;
		appConfig.pullLoadEnabled = false;

		setBottomTab(0);
	}

	@Override
	public void bindViews() {
		leftButton = (Button)findViewById(R.id.leftButton);
		rightButton = (Button)findViewById(R.id.rightButton);
		titleView = (TextView)findViewById(R.id.titleView);

		leftBackButton = (Button)findViewById(R.id.leftBackButton);
		accountButton = (Button)findViewById(R.id.theThirdButton);
		
		leftButton.setOnClickListener(clickListener);
		leftBackButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(topButtonClickListener);
		accountButton.setOnClickListener(topButtonClickListener);

		leftButton.setVisibility(View.VISIBLE);
		leftBackButton.setVisibility(View.VISIBLE);
	}
}
