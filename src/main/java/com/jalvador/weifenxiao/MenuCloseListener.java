/*
 * Closes the share menu popup when its cancel button is tapped, and clears the owning activity's
 * shareMenuShown flag to match.
 */
package com.jalvador.weifenxiao;

import android.view.View;

class MenuCloseListener implements android.view.View.OnClickListener {
	final MenuPopupWindow popup;
	MenuCloseListener(MenuPopupWindow menupopupwindow) {
		super();
		popup = menupopupwindow;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		popup.activity.shareMenuShown = false;
		
	}
}
