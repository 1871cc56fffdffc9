/*
 * Handles push registration by posting a RegisterToastRunnable to the activity's uiHandler, so the
 * toast runs on that handler's thread. The registration id is not used.
 */
package com.jalvador.weifenxiao;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {

    final BaseActivity activity;

    PushRegisterCallback(BaseActivity aBaseActivity) {
        activity = aBaseActivity;
    }

    @Override
    public void onRegistered(String registrationId) {
        activity.uiHandler.post(new RegisterToastRunnable(this));
    }
}
