/*
 * Handles payment messages for AlipayCenter. Messages 1 and 2 carry the SDK result string: status
 * "9000" starts PayStatusPoller on the server URL, and any other status ends the screen at once.
 * Messages 3 and 4 carry an order text and close the page with it. Each ending path returns
 * RESULT_OK with RESULT "succ", RESULTINFO and FROM_TYPE, then sets the static status to 2 and
 * paid to true.
 */
package com.jalvador.weifenxiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvador.alipay.PayResult;
import com.jalvador.util.WebViewHelper;

class PayStatusHandler extends Handler {
    final AlipayCenter center;

    PayStatusHandler(AlipayCenter alipayCenter) {
        center = alipayCenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.resultStatus;
                if (resultStatus.equals("9000")) {
                    // Quotes are stripped before the result becomes the query string, so
                    // a="1"&b="2" gives alipayUrl?a=1&b=2.
                    String alipay_d_result = payResult.result.replace("\"", "");
                    String pay_url_web = WebViewHelper.alipayUrl + "?" + alipay_d_result;
                    Log.i("AlipayCenter", "pay_url_web:" + pay_url_web);
                    PayStatusPoller pay_status_checker = new PayStatusPoller(PayStatusHandler.this, pay_url_web);
                    pay_status_checker.start();
                } else {
                    center.showToast(payResult.memo);
                    // status is set to 2 before the bundle is built, so FROM_TYPE here is always
                    // 2. Cases 3 and 4 record the value status held before.
                    AlipayCenter.status = 2;
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("RESULT", "succ");
                    bundle.putString("RESULTINFO", "");
                    bundle.putInt("FROM_TYPE", AlipayCenter.status);
                    data.putExtras(bundle);
                    center.setResult(Activity.RESULT_OK, data);
                    AlipayCenter.status = 2;
                    AlipayCenter.paid = true;
                    center.finish();
                }
                break;
            case 3:
                center.showToast("订单支付完成");
                // obj must be a String. It goes into RESULTINFO unchanged, and the page is closed
                // through MyApplication rather than finish().
                String orderid = (String) msg.obj;
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("RESULT", "succ");
                bundle.putString("RESULTINFO", orderid);
                bundle.putInt("FROM_TYPE", AlipayCenter.status);
                data.putExtras(bundle);
                center.setResult(Activity.RESULT_OK, data);
                AlipayCenter.status = 2;
                AlipayCenter.paid = true;
                MyApplication.getInstance().finishLastActivity();
                break;
            case 4:
                // Same as case 3, but without the completion toast.
                orderid = (String) msg.obj;
                data = new Intent();
                bundle = new Bundle();
                bundle.putString("RESULT", "succ");
                bundle.putString("RESULTINFO", orderid);
                bundle.putInt("FROM_TYPE", AlipayCenter.status);
                data.putExtras(bundle);
                center.setResult(Activity.RESULT_OK, data);
                AlipayCenter.status = 2;
                AlipayCenter.paid = true;
                MyApplication.getInstance().finishLastActivity();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
