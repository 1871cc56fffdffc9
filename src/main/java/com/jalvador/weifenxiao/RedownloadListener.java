/*
 * Handles the redownload button after a failed update download by asking the activity's
 * updateManager to download the APK again.
 */
package com.jalvador.weifenxiao;

import android.content.DialogInterface;

class RedownloadListener implements DialogInterface.OnClickListener {
    final UpdateCallback callback;

    RedownloadListener(UpdateCallback updateCallback) {
        callback = updateCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.updateManager.downloadApk();
    }
}
