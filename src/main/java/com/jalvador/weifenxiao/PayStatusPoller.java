/*
 * Polls the payment status URL on its own thread with repeated blocking GETs, reading
 * HttpRequest's static success and response fields, and reports to the center's resultHandler. A
 * JSON reply with res "succ" or code "1" ends polling with message 3 and the order id. A failed
 * request sends message 5 with a retry notice. After at most twelve requests without a decision,
 * it sends message 3 with a failure text.
 */
package com.jalvador.weifenxiao;

import android.os.Message;

import com.jalvador.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class PayStatusPoller extends Thread {
    final PayStatusHandler handler;
    private final String url;

    PayStatusPoller(PayStatusHandler ahandler, String payUrl) {
        handler = ahandler;
        url = payUrl;
    }

    @Override
    public void run() {
        int pollingTimes = 0;
        while (true) {
            HttpRequest.get(url);
            Message msg1 = new Message();
            if (HttpRequest.success) {
                String response = HttpRequest.response;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.length() > 0) {
                        // res is read first. If it is missing, getString throws and the catch lets
                        // the loop go on to the next request without checking code.
                        if (json.getString("res").equals("succ")) {
                            msg1.what = 3;
                            msg1.obj = "支付成功#" + json.getString("order_id");
                            handler.center.resultHandler.sendMessage(msg1);
                            return;
                        } else if (json.getString("code").equals("1")) {
                            msg1.what = 3;
                            msg1.obj = "支付失败#" + json.getString("order_id");
                            handler.center.resultHandler.sendMessage(msg1);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                msg1.what = 5;
                msg1.obj = "支付状态更新失败，正在重试(" + pollingTimes + ")……";
                handler.center.resultHandler.sendMessage(msg1);
            }
            // This is checked after each request, so pollingTimes 0 to 10 retry and the twelfth
            // request, at pollingTimes 11, is the last.
            if (pollingTimes > 10) {
                // A new Message is needed because msg1 may already have been sent in the retry
                // branch, and a sent Message must not be reused.
                msg1 = new Message();
                msg1.what = 3;
                msg1.obj = "支付失败";
                handler.center.resultHandler.sendMessage(msg1);
                return;
            }
            pollingTimes++;
        }
    }
}
