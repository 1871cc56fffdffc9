/*
 * Shows a paying screen, reads the pay info, order id and status from the launching intent, and
 * runs an AlipayTask with the pay info on a new thread. The order id and status are static, so
 * they hold the values of the latest launch; both handlers are built with this activity.
 */
package com.jalvador.weifenxiao;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

public class AlipayCenter extends BaseActivity {
    public static int status = 2;
    public static String orderId = "";
    public static boolean paid = false;
    private String info;
    Handler queryHandler = new PayResultHandler(this);
    Handler resultHandler = new PayStatusHandler(this);

    @Override
    public void initActivity() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_pay_center);

        // Registers on the application's activity stack so finishAllActivities can close it.
        MyApplication.getInstance().pushActivity(this);
        appContext = this;

        titleView = (TextView)findViewById(R.id.textview_title);
        titleView.setText("支付中……");

        Intent data = getIntent();
        info = data.getStringExtra("DATAINFO");
        orderId = data.getStringExtra("DATAORDERID");
        // parseInt throws NumberFormatException when DATASTATUS is absent or not a number.
        status = Integer.parseInt(data.getStringExtra("DATASTATUS"));

        showLoading();

        Log.i("AlipayCenter", "DATAINFO:" + info);

        startPay(info);
    }

	public void startPay(String payInfo) {
		// the payment runs on a background thread
		AlipayTask task = new AlipayTask(this, payInfo);
        Thread t = new Thread(task);
		t.start();
	}
}
