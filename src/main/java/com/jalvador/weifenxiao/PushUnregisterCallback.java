/*
 * Handles push unregistration by posting an UnregisterToastRunnable to the activity's uiHandler,
 * so the toast runs on that handler's thread. The id is not used.
 */
package com.jalvador.weifenxiao;

import com.umeng.message.IUmengUnregisterCallback;

class PushUnregisterCallback implements IUmengUnregisterCallback {
    final BaseActivity activity;

    PushUnregisterCallback(BaseActivity aBaseActivity) {
        activity = aBaseActivity;
    }

    @Override
    public void onUnregistered(String registrationId) {
        activity.uiHandler.post(new UnregisterToastRunnable(this));
    }
}
