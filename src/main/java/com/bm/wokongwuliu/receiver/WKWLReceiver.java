/*
 * Handles JPush broadcasts using the custom JSON the push carries. When a notification arrives,
 * its "content" is read aloud after one second, but only if the cached "isSpeak" setting is "1".
 * When a notification is opened, a logged-out user is sent to login. Otherwise the fields isJump,
 * pushType, messageflag, userType and isLong choose which screen to launch, and an id from the
 * payload is passed along as an extra. A missing required key throws JSONException; it is caught
 * and printed, and no screen opens.
 */
package com.bm.wokongwuliu.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bm.wukongwuliu.activity.home.LongOrderInfoActivity;
import com.bm.wukongwuliu.activity.home.MyPublishActivity;
import com.bm.wukongwuliu.activity.home.local.LocalGoodsInfoActivity;
import com.bm.wukongwuliu.activity.home.local.LocalOrderInfoActivity;
import com.bm.wukongwuliu.activity.home.local.MyLocalPublishActivity;
import com.bm.wukongwuliu.activity.home.longGoodsInfoActivity;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.CarCertificationActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.MyCertificationActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.QiYeCertificationActivity;
import com.bm.wukongwuliu.activity.mine.vip.IsVipActivity;
import com.bm.wukongwuliu.util.SpeakUtil;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class WKWLReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// EXTRA_EXTRA holds the custom key-value JSON sent with the push; every branch below reads
		// its fields from this one string.
		final String Value = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Empty when logged out: opening a notification then goes to login.
		final String userId = XDCacheJsonManager.getValue(context, "userinfo", "userid", 0);
		try {
			// A payload without a "content" key throws JSONException here; the catch below prints
			// it, so nothing is spoken.
			if (!TextUtils.isEmpty(Value)) {
				JSONObject jsonObject1 = new JSONObject(Value);
				final String text = jsonObject1.getString("content");
				// Speech happens on delivery, not on open: only ACTION_NOTIFICATION_RECEIVED
				// reaches SpeakUtil.
				if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
					// 语音播报消息内容
					String isSpeak = XDCacheJsonManager.getValue(context, "userinfo", "isSpeak", 0);
					// Only the exact cached value "1" turns speech on; an empty value or any other
					// value leaves it off.
					if (!TextUtils.isEmpty(isSpeak) && isSpeak.equals("1")) {

						// The Handler binds to the looper of the thread running onReceive and runs
						// the Runnable 1000 ms later; context and text are final so the Runnable
						// can capture them.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								new SpeakUtil(context, text);
							}
						}, 1000);

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Value is parsed again here because the JSON object from the speech step exists only
		// inside its try block.
		if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {

			// With no user id, the user is sent to login and the payload is not parsed.
			if (TextUtils.isEmpty(userId)) {
				Intent intent2 = new Intent();
				intent2.setClass(context, LoginActivity.class);
				// NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP
				// removes activities above an existing instance of the target. Every launch below
				// uses the same pair.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent2);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(Value);
				try {
					// getString throws JSONException when a key is absent, and the catch below
					// only prints it, so pushType and isJump are both required for any navigation.
					String pushType = jsonObject.getString("pushType");
					String isJump = jsonObject.getString("isJump");
					// Only isJump "1" navigates; any other value just prints the payload.
					if (isJump.equals("1")) {

						// pushType "1" routes by messageflag, "3" opens a goods detail and "4" an
						// order detail; an empty type, "2" or any unknown value opens nothing.
						if (TextUtils.isEmpty(pushType)) {

						} else if ("1".equals(pushType)) {

							// For example, messageflag "1" opens IsVipActivity, "2" a publish
							// list, "3" certification, "5" basic info, and any other non-empty
							// value car certification; an empty messageflag opens nothing.
							String messageflag = jsonObject.getString("messageflag");
							if (!TextUtils.isEmpty(messageflag)) {
								if ("1".equals(messageflag)) {

									Intent intent2 = new Intent();
									intent2.setClass(context, IsVipActivity.class);
									intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent2);

								} else if ("2".equals(messageflag)) {
									String isLong = jsonObject.getString("isLong");
									// isLong "1" opens MyPublishActivity; every other value opens
									// MyLocalPublishActivity.
									if (isLong.equals("1")) {
										Intent intent2 = new Intent();
										intent2.setClass(context, MyPublishActivity.class);
										intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
										context.startActivity(intent2);
									} 
									else {
										Intent intent2 = new Intent();
										intent2.setClass(context, MyLocalPublishActivity.class);
										intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
										context.startActivity(intent2);
									}
								} else if("3".equals(messageflag)){
									
										// userType is required here; "1" opens
										// MyCertificationActivity and any other value
										// QiYeCertificationActivity.
										if (jsonObject.getString("userType").equals("1")) {
											Intent intent2 = new Intent(context, MyCertificationActivity.class);
											intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											context.startActivity(intent2);

										} else {
											Intent	intent2 = new Intent(context, QiYeCertificationActivity.class);
											intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											context.startActivity(intent2);
										}
								}else if("5".equals(messageflag)){

										// Same userType split as above: "1" opens
										// JiBenXinXiActivity and any other value
										// QiYeXinXiActivity.
										if (jsonObject.getString("userType").equals("1") ) {
											Intent jibenintent=new Intent(context,JiBenXinXiActivity.class);
											jibenintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											context.startActivity(jibenintent);
										}
										else{
											Intent jibenintent=new Intent(context, QiYeXinXiActivity.class);
											jibenintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											context.startActivity(jibenintent);
								}
								}
								else {
										// Reached for every messageflag not matched above; a
										// payload without "carId" throws, and nothing opens.
										String carId=jsonObject.getString("carId");
									Intent intent2 = new Intent();
									intent2.putExtra("carId", carId);
									intent2.setClass(context, CarCertificationActivity.class);
									intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent2);
									
								
								}
							}
						} else if ("2".equals(pushType)) {

						} else if ("3".equals(pushType)) {
							String goodSourceId = jsonObject.getString("goodSourceId");
							String isLong = jsonObject.getString("isLong");
							// An empty goodSourceId or an empty isLong opens nothing; otherwise
							// the id goes out as "goodId" together with "flag" "1".
							if (TextUtils.isEmpty(goodSourceId)) {

							} else if (!TextUtils.isEmpty(isLong)) {
								Intent intent2 = new Intent();
								// isLong "1" selects longGoodsInfoActivity and "2" selects
								// LocalGoodsInfoActivity.
								if (isLong.equals("1")) {
									intent2.setClass(context, longGoodsInfoActivity.class);
								} else if (isLong.equals("2")) {
									intent2.setClass(context, LocalGoodsInfoActivity.class);
								}
								intent2.putExtra("flag", "1");
								intent2.putExtra("goodId", goodSourceId);
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent2);

							}

						} else if ("4".equals(pushType)) {
							String orderId = jsonObject.getString("orderId");
							String isLong = jsonObject.getString("isLong");
							// Same rules as the goods branch: an empty orderId or isLong opens
							// nothing, and isLong "1" or "2" picks the long or local order screen,
							// which receives "orderId".
							if (TextUtils.isEmpty(orderId)) {

							} else if (!TextUtils.isEmpty(isLong)) {
								Intent intent2 = new Intent();
								if (isLong.equals("1")) {
									intent2.setClass(context, LongOrderInfoActivity.class);
								} else if (isLong.equals("2")) {
									intent2.setClass(context, LocalOrderInfoActivity.class);
								}

								intent2.putExtra("orderId", orderId);

								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

								context.startActivity(intent2);

							}

						}
					} else {
						System.out.println("<<<<<<<<Value is 系统消息  会员提醒和成为会员 不跳转"+Value);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
