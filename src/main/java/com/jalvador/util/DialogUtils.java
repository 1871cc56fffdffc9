/*
 * Builds and shows a two-button alert dialog, either from literal text or from string resource ids
 * that are first resolved through the context.
 */
package com.jalvador.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
	
	/**
	 * A null title leaves the dialog without a title bar; the message is always set.
	 */
	private static AlertDialog.Builder createDialogBuilder(Context context,
			CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		if (title != null) {
			builder.setTitle(title);
		}
		return builder;
	}
	
	/**
	 * Each id is turned into text with getText, so every id must name an existing string resource
	 * or the lookup throws.
	 */
	public static void showDialogById(Context context, int title, int msg, int confirm, DialogInterface.OnClickListener confirmListener, int cancel, DialogInterface.OnClickListener cancleListener){
		DialogUtils.showDialog(context, context.getText(title), context.getText(msg), context.getText(confirm), confirmListener, context.getText(cancel), cancleListener);
	}

	public static void showDialog(Context context, CharSequence title,
			CharSequence msg, CharSequence confirm,
			DialogInterface.OnClickListener confirmListener, CharSequence cancel,
			DialogInterface.OnClickListener cancleListener) {
		AlertDialog.Builder builder = DialogUtils.createDialogBuilder(context, title, msg);
		builder.setPositiveButton(confirm, confirmListener);
		builder.setNegativeButton(cancel, cancleListener);
		Dialog dialog = builder.create();
		dialog.show();
	}

}
