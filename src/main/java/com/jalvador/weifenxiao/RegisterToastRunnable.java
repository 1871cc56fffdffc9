/*
 * Shows the centered success toast on the activity behind the register callback when run.
 */
package com.jalvador.weifenxiao;

class RegisterToastRunnable implements Runnable {
    final PushRegisterCallback callback;

    RegisterToastRunnable(PushRegisterCallback registerCallback) {
        callback = registerCallback;
    }

    @Override
    public void run() {
        callback.activity.showCenterToast("操作成功");
    }
}
