/*
 * Turns a tap on the share grid into a share target code for the activity, then closes the popup
 * and clears the shareMenuShown flag.
 */
package com.jalvador.weifenxiao;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MenuPopupWindow popup;
	MenuItemClickListener(MenuPopupWindow menupopupwindow) {
		super();
		popup = menupopupwindow;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions 0 to 4 map to codes 1, 2, 6, 5 and 0; any other position only closes the menu.
		switch (position) {
		default:
			break;
		case 0:
			popup.activity.shareTo(1);
			break;
		case 1:
			popup.activity.shareTo(2);
			break;
		case 2:
			popup.activity.shareTo(6);
			break;
		case 3:
			popup.activity.shareTo(5);
			break;
		case 4:
			popup.activity.shareTo(0);
			break;
		}
		popup.dismiss();
		popup.activity.shareMenuShown = false;
	}

}
