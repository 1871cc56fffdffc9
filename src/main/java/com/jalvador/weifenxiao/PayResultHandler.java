/*
 * Handles a type-1 message whose obj is the raw payment result string, parsing it into a
 * PayResult. Both branches set a RESULT_OK result with RESULT "succ" and a FROM_TYPE taken from
 * the static AlipayCenter.status. Each branch then sets status to 2, marks paid and finishes the
 * activity.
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

class PayResultHandler extends Handler {
	final AlipayCenter center;

	PayResultHandler(AlipayCenter alipaycenter) {
		super();
		center = alipaycenter;
	}
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1:
			PayResult payresult = new PayResult((String) message.obj);
			payresult.parse();
			String status = payresult.resultStatus;
			// For status "9000", the result params are appended to WebViewHelper.alipayUrl with a
			// fixed return marker, giving "<alipayUrl>?<params>&wfx_return_data=weblocal".
			if (status.equals("9000")) {
				String param = payresult.getResultParams();
				String alipayUrl = WebViewHelper.alipayUrl;
				String url = alipayUrl + "?" + param
						+ "&wfx_return_data=weblocal";
				Log.i("AlipayCenter", "pay_url:" + WebViewHelper.alipayUrl
						+ "?" + payresult.result);
				Log.i("AlipayCenter", "pay_url_web:" + url);
				// Status 1 becomes 3 and status 2 becomes 4 before it is sent as FROM_TYPE; any
				// other value is sent unchanged.
				if (AlipayCenter.status == 1)
					AlipayCenter.status = 3;
				else if (AlipayCenter.status == 2)
					AlipayCenter.status = 4;
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				extras.putString("RESULT", "succ");
				extras.putString("RESULTINFO", url);
				extras.putInt("FROM_TYPE", AlipayCenter.status);
				intent.putExtras(extras);
				center.setResult(Activity.RESULT_OK, intent);
				AlipayCenter.status = 2;
				AlipayCenter.paid = true;
				center.finish();
			} else {
				// Any other status shows the memo as a toast and reports FROM_TYPE 2 with an empty
				// RESULTINFO.
				center.showToast(payresult.memo);
				AlipayCenter.status = 2;
				Intent intent1 = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putString("RESULT", "succ");
				bundle1.putString("RESULTINFO", "");
				bundle1.putInt("FROM_TYPE", AlipayCenter.status);
				intent1.putExtras(bundle1);
				center.setResult(Activity.RESULT_OK, intent1);
				AlipayCenter.status = 2;
				AlipayCenter.paid = true;
				center.finish();
			}
			break;
		}
	}

}
