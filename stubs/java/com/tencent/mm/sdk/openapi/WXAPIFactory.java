// Stand-in for the WeChat SDK, old package (com.tencent.mm.sdk.openapi.WXAPIFactory): billing.
// WeChat cannot be had here. A pay request is answered unpaid (errCode -2, no money moved) where
// WeChat delivers its answer: the app's wxapi.WXPayEntryActivity, started with the answer in its
// intent. Only a test may make it answer paid, through setPaidForTest; the app never calls it.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

	private static volatile boolean paidForTest;

	/** For tests only: makes the next pay requests answer paid (errCode 0). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				// Only pay requests go anywhere; others get false, where WeChat's SDK also sends
				// login and share requests.
				if (req.getType() != PayReq.TYPE) {
					return false;
				}
				Intent answer = new Intent();
				answer.setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity"));
				answer.putExtra(EXTRA_TYPE, PayReq.TYPE);
				answer.putExtra(EXTRA_ERR_CODE, paidForTest ? 0 : -2);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
