/*
 * Starts the APK download when the update is confirmed. It first puts a new horizontal progress
 * dialog, from 0 to 100, on the activity's loadingDialog field, which UpdateCallback later updates
 * and dismisses.
 */
package com.jalvador.weifenxiao;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateCallback callback;

    UpdateConfirmListener(UpdateCallback uh) {
        callback = uh;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.loadingDialog = new ProgressDialog(callback.activity.appContext);
        callback.activity.loadingDialog.setMessage(callback.activity.getText(R.string.update_loading));
        callback.activity.loadingDialog.setIndeterminate(false);
        callback.activity.loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        callback.activity.loadingDialog.setMax(100);
        callback.activity.loadingDialog.setProgress(0);
        // The dialog is shown before downloadApk, because UpdateCallback.onProgress only updates a
        // dialog that is showing.
        callback.activity.loadingDialog.show();
        callback.activity.updateManager.downloadApk();
    }
}
