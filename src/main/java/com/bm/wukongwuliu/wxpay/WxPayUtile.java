/*
 * Builds a WeChat PayReq from one order and hands it to the installed WeChat app through the SDK.
 * getInstance stores the order fields, and doPay registers the app id and sends the request. The
 * result arrives asynchronously at WXPayEntryActivity, not as a return value here.
 */
package com.bm.wukongwuliu.wxpay;

import android.app.Activity;

import com.bm.wukongwuliu.util.XDLogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：向微信发起支付请求，结果由 wxapi.WXPayEntryActivity 接收。
 * 应用号、商户号和商户密钥不在源码中，此处为占位；统一下单需要商户密钥，平台订单号代作预支付单号。
 */
public class WxPayUtile {
	private static final String TAG = "WxPayUtile";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

	private Activity activity;
	private String totalFee;// 单位：分
	private String notifyUrl;
	private String body;
	private String outTradeNo;

	public static WxPayUtile getInstance(Activity activity, String totalFee, String notifyUrl, String body, String outTradeNo) {
		WxPayUtile util = new WxPayUtile();
		util.activity = activity;
		util.totalFee = totalFee;
		util.notifyUrl = notifyUrl;
		util.body = body;
		util.outTradeNo = outTradeNo;
		return util;
	}

	public void doPay() {
		XDLogUtil.i(TAG, "pay " + outTradeNo + " " + body + " " + totalFee + " notify " + notifyUrl);
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, APP_ID);
		// The app id is registered before sendReq, on a fresh IWXAPI each time doPay runs.
		msgApi.registerApp(APP_ID);

		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		// The order number passed to getInstance is what goes into prepayId.
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		// Nonce: a random UUID with its dashes removed, 32 hex characters.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds since the epoch, as a decimal string.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		msgApi.sendReq(req);
	}
}
