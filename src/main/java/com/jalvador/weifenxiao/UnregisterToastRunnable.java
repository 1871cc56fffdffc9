/*
 * Shows the centered success toast on the activity behind the unregister callback when run.
 */
package com.jalvador.weifenxiao;

class UnregisterToastRunnable implements Runnable {
    final PushUnregisterCallback callback;

    UnregisterToastRunnable(PushUnregisterCallback unregisterCallback) {
        callback = unregisterCallback;
    }

    @Override
    public void run() {
        callback.activity.showCenterToast("操作成功");
    }
}
