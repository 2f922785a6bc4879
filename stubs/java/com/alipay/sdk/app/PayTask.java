// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing. Alipay cannot be had here, so
// every payment answers unpaid (resultStatus 6001, cancelled). Only a test may make it answer paid
// (9000), through setPaidForTest; the app never calls it. The answer is read by util.PayResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;

	/** For tests only: makes the next payments answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * The activity is ignored here; the Alipay SDK uses it to open its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** Answers in the form "resultStatus={..};memo={..};result={..}". */
	public String pay(String payInfo, boolean showLoading) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + payInfo + "}";
		}
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
