package com.jalvador.weifenxiao;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class DetailClickListener implements android.view.View.OnClickListener {
	final Detail detail;

	DetailClickListener(Detail detail1) {
		super();
		detail= detail1;
	}
	public void onClick(View view) {
		// Compares against literal generated resource ids, so these cases stop matching if the R
		// ids change.
		switch (((Button) view).getId()) {
		default:
			break;

		case 2131230763: 
			Intent intent = new Intent();
			intent.setClass(detail, NewPage.class);
			intent.putExtra("URL", Detail.pendingUrl);
			detail.startActivity(intent);
			break;

		// Both ids just close the detail screen.
		case 2131230766: 
		case 2131230765: 
			detail.finish();
			break;
		}
	}

}
