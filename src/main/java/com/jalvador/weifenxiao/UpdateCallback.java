/*
 * Receives update-check and download events for one BaseActivity. A found update shows a dialog
 * whose confirm and later buttons go to UpdateConfirmListener and UpdateLaterListener. Download
 * progress feeds the loadingDialog that the confirm path creates, and the download result either
 * installs the APK or offers a redownload.
 */
package com.jalvador.weifenxiao;

import android.widget.Toast;

import com.jalvador.update.UpdateListener;
import com.jalvador.util.DialogUtils;

class UpdateCallback implements UpdateListener {
    final BaseActivity activity;

    UpdateCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onProgress(int currentPer) {
        // Only a showing dialog is updated. The confirm listener shows it with max 100, so
        // currentPer works as a percent.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.setProgress(currentPer);
        }
    }

    @Override
    public void onCheckResult(Boolean result, CharSequence title) {
        // This is set for every result, before any branch.
        MainActivity.resourcesReady = true;
        if (result) {
            DialogUtils.showDialog(activity.appContext, activity.getText(R.string.update_dialog_title), activity.getText(R.string.update_content).toString() + title + activity.getText(R.string.update_tips).toString(), activity.getText(R.string.update_confirm_label), new UpdateConfirmListener(UpdateCallback.this), activity.getText(R.string.update_cancel_label),
                    new UpdateLaterListener(UpdateCallback.this));
        } else {
            // isManualCheck is set by JsCallbackHandler's command 11. An automatic check with no
            // update goes straight on to initAll.
            if (activity.isManualCheck) {
                Toast.makeText(activity.getApplicationContext(), "已经是最新版本了！", Toast.LENGTH_SHORT).show();
            } else {
                activity.initAll();
            }
        }
    }

    @Override
    public void onDownloadResult(Boolean result, CharSequence description) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (result) {
            // The finished download is recorded in prefs before the install starts.
            MainActivity.prefs.put("NEWPAKAG_EDOWNLOAD", "1");
            activity.updateManager.installApk();
        } else {
            // The second button has no listener, so only the redownload button acts.
            DialogUtils.showDialogById(activity.appContext, R.string.update_download_fail_title, R.string.update_download_fail_content, R.string.update_redownload_label, new RedownloadListener(UpdateCallback.this), R.string.update_retry_lable, null);
        }
    }

    @Override
    public void onDownloadCancelled() {
    }
}
