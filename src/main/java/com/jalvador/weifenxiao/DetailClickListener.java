/*
 * Handles the button taps on a Detail screen: the right button opens a NewPage showing the static
 * Detail.pendingUrl, and either left button closes the Detail.
 */
package com.jalvador.weifenxiao;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class DetailClickListener implements android.view.View.OnClickListener {
	final Detail detail;

	DetailClickListener(Detail detail) {
		super();
		this.detail = detail;
	}
	public void onClick(View view) {
		// The view must be a Button or the cast throws; ids not listed fall to default and do
		// nothing.
		switch (((Button) view).getId()) {
		default:
			break;

		case R.id.rightButton:
			Intent intent = new Intent();
			intent.setClass(detail, NewPage.class);
			intent.putExtra("URL", Detail.pendingUrl);
			detail.startActivity(intent);
			break;

		case R.id.leftBackButton:
		case R.id.leftButton:
			detail.finish();
			break;
		}
	}

}
