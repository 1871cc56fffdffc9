/*
 * Click handler for the main screen buttons: either left button reloads the web view, tab_b3 opens
 * a MenuPopupWindow over it, and any other id does nothing.
 */
package com.jalvador.weifenxiao;

import android.view.View;
import android.widget.Button;

class MainButtonListener implements View.OnClickListener{

	final MainActivity activity;

	MainButtonListener(MainActivity ma) {
        activity = ma;
    }
	
	@Override
	public void onClick(View v) {

		// Only Button views may be registered with this listener; any other view type fails this
		// cast.
		Button b=(Button)v;
		switch (b.getId()) {
		case R.id.leftButton:
		case R.id.leftBackButton:
			activity.appConfig.webView.reload();
			break;
		case  R.id.tab_b3:
			new MenuPopupWindow(activity, activity, activity.appConfig.webView);

			break;
	
		default:
			break;
		}
		
	}

}
