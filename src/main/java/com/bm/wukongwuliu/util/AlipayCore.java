/*
 * Builds the order string for a mobile payment and signs it with RSA over SHA-1. getOrderInfo
 * gives the text to sign, sign turns it into Base64, and getSignType gives the matching sign_type
 * pair. The three are combined by callers; the fields are set in code here, not passed in.
 */
package com.bm.wukongwuliu.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息与签名（商户号、收款账号和私钥不在源码中，此处为占位）
 */
public class AlipayCore {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

	/**
	 * 订单信息
	 */
	public static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		// Each value is wrapped in double quotes and pairs are joined by '&'; inputs are inserted
		// as given, without escaping.
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + outTradeNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	/**
	 * RSA签名；私钥不可用时返回空串
	 */
	public static String sign(String content) {
		try {
			// The key text is Base64-decoded into PKCS#8 bytes before an RSA private key is built
			// from them.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while decoding the key, signing or encoding ends here, so callers must
			// check for "".
			return "";
		}
	}

	/**
	 * Must match the algorithm used in sign.
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
