/*
 * Adds or deletes one push tag through the push agent's TagManager, then logs the call's result
 * and the full tag list. JsCallbackHandler runs it on a new thread. action must be "add" or
 * "delete" and value is the tag. Exceptions are printed, not thrown.
 */
package com.jalvador.weifenxiao;

import android.util.Log;

import com.umeng.message.TagManager;

class TagRunnable implements Runnable {
    final JsCallbackHandler handler;
    private final String action;
    private final String value;

    TagRunnable(JsCallbackHandler callbackHandler, String type, String tag) {
        handler = callbackHandler;
        action = type;
        value = tag;
    }

    @Override
    public void run() {
        try {
            TagManager.Result tagResult = null;
            if (action.equals("add")) {
                tagResult = handler.activity.pushAgent.getTagManager().add(value);
            } else if (action.equals("delete")) {
                tagResult = handler.activity.pushAgent.getTagManager().delete(value);
            }
            Log.i("BaseActivity", tagResult.toString());
            // The tag list is fetched after the change, so the log shows its effect.
            Log.i("BaseActivity", handler.activity.pushAgent.getTagManager().list().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
