/*
 * Builds a full-screen, focusable popup that shows the share menu at the bottom of the given
 * WebView as soon as it is constructed. The share grid is wired to MenuItemClickListener and the
 * cancel button to MenuCloseListener.
 */
package com.jalvador.weifenxiao;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

public class MenuPopupWindow extends PopupWindow{
	final BaseActivity activity;
	public MenuPopupWindow(BaseActivity baseActivity,Context context,WebView anchor) {
		activity = baseActivity;
		View menuView = View.inflate(context, R.layout.menupopupwindow, null);
		
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		// A background drawable, even an empty one, lets outside touches dismiss the popup on
		// older Android releases.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(menuView);
		this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		this.update();

		GridView menugrid = (GridView) menuView.findViewById(R.id.gridShare);
		menugrid.setOnItemClickListener(new MenuItemClickListener(this));
		// The activity supplies the grid's items, whose order must match the positions that
		// MenuItemClickListener maps to share codes.
		activity.bindShareGrid(menugrid);

		Button btnCancle = (Button) menuView.findViewById(R.id.btnCancle);
		btnCancle.setOnClickListener(new MenuCloseListener(this));

	
	}
}
