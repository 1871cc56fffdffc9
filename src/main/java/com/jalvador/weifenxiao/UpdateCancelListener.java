package com.jalvador.weifenxiao;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateCallback callback;

    UpdateCancelListener(UpdateCallback atitle) {
        callback = atitle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (callback.activity.downloadManager).downloadApk();
    }
}
