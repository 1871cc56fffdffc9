package com.jalvador.weifenxiao;

import android.util.Log;

class TagRunnable implements Runnable {
    final JsCallbackHandler handler;
    private final String action;
    private final String value;

    TagRunnable(JsCallbackHandler adapter, String type, String tag) {
        handler = adapter;
        action = type;
        value = tag;
    }

    @Override
    public void run() {
        try {
            com.umeng.message.c.b tagResult = null;
            if (action.equals("add")) {
                tagResult = handler.activity.pushAgent.getTagManager().a(value);
            } else if (action.equals("delete")) {
                tagResult = handler.activity.pushAgent.getTagManager().b(value);
            }
            Log.i("BaseActivity", tagResult.toString());
            Log.i("BaseActivity", handler.activity.pushAgent.getTagManager().a().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
