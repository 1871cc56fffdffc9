/*
 * Handles a dialog button by cancelling the dialog and then closing the most recent activity
 * tracked by MyApplication.
 */
package com.jalvador.weifenxiao;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    CancelExitListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        MyApplication.getInstance().finishLastActivity();
    }
}
