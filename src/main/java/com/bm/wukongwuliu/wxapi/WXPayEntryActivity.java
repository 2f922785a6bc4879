/*
 * Receives WeChat's callback after a payment: the launching intent, and any later one delivered to
 * this activity, is passed to the SDK, which calls onResp. A successful pay result sends message
 * 100 to LiJiKaiTongActivity's static handler and closes the screen. Any other return code shows a
 * dialog with that code, and its only button closes the screen.
 */
package com.bm.wukongwuliu.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.vip.LiJiKaiTongActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.wxpay.WxPayUtile;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：成功时通知开通会员页（wechHandler 100），否则提示返回码
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		initViews();
		initData();
		SetLinsener();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		// The api is created here, before onNewIntent can use it, with the same APP_ID that
		// WxPayUtile registers.
		api = WXAPIFactory.createWXAPI(this, WxPayUtile.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void SetLinsener() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent rather than the one that first
		// created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付结果
		if (resp.getType() != 5) {
			return;
		}
		// errCode 0 is the SDK's success code; cancels and failures go to the dialog branch.
		if (resp.errCode == 0) {
			// The handler is a static field that may be null, in which case nothing is sent and
			// the screen just closes.
			if (LiJiKaiTongActivity.wechHandler != null) {
				LiJiKaiTongActivity.wechHandler.sendEmptyMessage(100);
			}
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pay_result_tip);
			builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			// The dialog can't be cancelled, so the button is the only way to finish the activity
			// from here.
			builder.setCancelable(false);
			builder.show();
		}
	}
}
