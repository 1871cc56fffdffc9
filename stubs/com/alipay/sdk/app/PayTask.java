// Billing stand-in for the Alipay SDK's PayTask: it answers unpaid (user cancelled); no payment is made.
// Only a test's own call to answerPaidForTest(true) makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only; nothing in the app calls it. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={total_fee=\"" + orderInfo + "\"&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
