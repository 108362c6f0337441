// Stand-in for the Alipay payment library (billing service): every payment answers unpaid
// (resultStatus 6001); only a test may set the next answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={未支付};result={}";
	private static String next;

	public PayTask(Activity activity) {}

	public static void setNextResult(String result) {
		next = result;
	}

	/**
	 * orderInfo is ignored here; the real PayTask submits it to Alipay.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String r = next != null ? next : UNPAID;
		next = null;
		return r;
	}
}
