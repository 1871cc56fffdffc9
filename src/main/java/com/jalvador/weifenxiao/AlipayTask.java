/*
 * Runs the Alipay SDK payment for one order string on its own thread. The raw result string goes
 * to the center's queryHandler as message what 1.
 */
package com.jalvador.weifenxiao;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {
    final AlipayCenter center;
    private final String payinfo;

    AlipayTask(AlipayCenter activity, String info) {
        center = activity;
        payinfo = info;
    }

    @Override
    public void run() {
        PayTask aliPay = new PayTask(center);
        String result = aliPay.pay(payinfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        center.queryHandler.sendMessage(msg);
    }
}
