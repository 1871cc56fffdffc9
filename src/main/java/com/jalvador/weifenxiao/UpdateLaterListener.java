/*
 * Declining the update continues normal start-up with initAll on an automatic check and does
 * nothing on a manual one.
 */
package com.jalvador.weifenxiao;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
    final UpdateCallback callback;

    UpdateLaterListener(UpdateCallback updateCallback) {
        callback = updateCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!callback.activity.isManualCheck)
            callback.activity.initAll();
    }
}
