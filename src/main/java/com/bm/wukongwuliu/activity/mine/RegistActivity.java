/*
 * Collects a phone number, SMS verification code, optional invite code, account type and agreement
 * consent, then hands them to PasswordResetActivity in registration mode. Requesting a code sends
 * a GET with request code 206, and a successful reply starts a countdown on the get-code label.
 * Pressing next validates the fields locally and posts phone and code for a server check with code
 * 207; only when that check succeeds and the agreement box is ticked does the password screen open
 * and this screen close. Replies to both requests are routed by code in onGetResult.
 */
package com.bm.wukongwuliu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.GetCodeResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.MyCountTimer;
import com.bm.wukongwuliu.util.XDCheckUtil;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity {
	/**
	 * 注册
	 */
	private TextView title;
	private TextView tv_regist_xieyi;
	private TextView tv_regist_get_code;
	private EditText et_regist_telphone;
	private EditText et_regist_code;
	private EditText et_regist_yaoqingma;
	private CheckBox ck_regist_isrecord;
	private Button bt_next;
	/**
	 * Defaults to "1"; overwritten from the radio buttons only after the server accepts the code.
	 */
	private String userType = "1";
	private RadioButton personage;
	private RadioButton enterprise;
	private boolean isgetcode = false;
	private String telephone;
	/**
	 * Captured at click time and forwarded as checkNum so the password screen can send it again
	 * with the password.
	 */
	private String checkCode;
	private String ServiceCode;
	/**
	 * Mirrors the agreement checkbox; starts true, so consent counts as given until the box is
	 * unchecked.
	 */
	private boolean isOk = true;
	/**
	 * Request code of the get-code request, matched first in onGetResult.
	 */
	private int getcode = 206;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initViews();
		initData();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("注册");
		tv_regist_xieyi = (TextView) findViewById(R.id.tv_regist_xieyi);
		tv_regist_get_code = (TextView) findViewById(R.id.tv_regist_get_code);
		et_regist_telphone = (EditText) findViewById(R.id.et_regist_telphone);
		et_regist_code = (EditText) findViewById(R.id.et_regist_code);
		et_regist_yaoqingma = (EditText) findViewById(R.id.et_regist_yaoqingma);
		ck_regist_isrecord = (CheckBox) findViewById(R.id.ck_regist_isrecord);
		bt_next = (Button) findViewById(R.id.bt_next);
		personage = (RadioButton) findViewById(R.id.personage);
		enterprise = (RadioButton) findViewById(R.id.enterprise);
	}

	/**
	 * Asks the server to validate the SMS code for the phone, sent under the key userName; the
	 * reply returns with code 207.
	 */
	private void checkAuthCode(String tel, String chackCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", tel);
		map.put("checkNum", chackCode);
		Params params = new Params(this,
				"http://203.0.113.1/WKWL/interfacte/HzInterfacteAction/checkCodeTel", map, true, true, 2, 207);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.v(TAG, "http://203.0.113.1/WKWL/interfacte/HzInterfacteAction/checkCodeTel");
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						activity.finish();
					}
				});
		tv_regist_xieyi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						RegistAgreementActivity.class);
				activity.startActivity(intent);
			}
		});
		tv_regist_get_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String trlphone = et_regist_telphone.getText().toString()
						.trim();
				// The phone passes isMobileNO before it is placed in the query string; this
				// request sends no body map.
				if (XDCheckUtil.isMobileNO(trlphone)) {
					Params params = new Params(RegistActivity.this,
							"http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getCode"
									+ "?telephone=" + trlphone + "&flag=1",
							null, true, true, 1, getcode);
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.executeActivityProxy(params);
					isgetcode = true;
				} else {
					showOneDialog(RegistActivity.this, "请输入有效的手机号码", "确定",
							"提示");
				}
			}
		});
		ck_regist_isrecord
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle overwrites isOk, which is read only when the code-check
						// reply arrives.
						if (isChecked == true) {
							isOk = true;
						} else {
							isOk = false;
						}
					}
				});

		bt_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				telephone = et_regist_telphone.getText().toString().trim();
				checkCode = et_regist_code.getText().toString().trim();
				if (XDCheckUtil.isMobileNO(telephone)) {
					if (!XDCheckUtil.isEmpty(checkCode)) {
							// The invite code may be empty, but a non-empty one equal to the phone
							// is rejected; for example, an invite code identical to the entered
							// phone shows the error, while an empty one proceeds to the server
							// check.
							if (TextUtils.isEmpty(et_regist_yaoqingma.getText().toString().trim())||!et_regist_yaoqingma.getText().toString().trim().equals(telephone)) {
								checkAuthCode(telephone, checkCode);
							}else {
								showOneDialog(RegistActivity.this, "邀请码不能跟注册手机号一样", "确定", "提示");
							}
					}else {
						showOneDialog(RegistActivity.this, "请输入正确的验证码", "确定",
							"提示");
					}
				} else {
					showOneDialog(RegistActivity.this, "请输入有效的手机号码", "确定",
							"提示");
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();
				GetCodeResponse fromjson = gson.fromJson(res,
						GetCodeResponse.class);
				if (fromjson.isSuccess()) {
					// The countdown starts only after the server accepts the request; both color
					// arguments are the same value.
					MyCountTimer MyCountTimertimeCount = new MyCountTimer(
							tv_regist_get_code, 0xfff06878, 0xfff06878);
					MyCountTimertimeCount.start();
					ServiceCode = fromjson.getData();
					showOneDialog(this, fromjson.getMsg(), "确定", "提示");
				} else {
					showOneDialog(this, fromjson.getMsg(), "确定", "提示");
				}
			}
		} else if (requestCode == 207) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res, BaseResponse.class);
				if (fromjson.isSuccess()) {
					// Consent is checked only after the server validates the code, so an unticked
					// box still costs one server round trip.
					if (isOk) {
						// If neither radio button is checked, userType keeps its value, initially
						// "1".
						if (personage.isChecked() == true) {
							userType = "1";
						}
						if (enterprise.isChecked() == true) {
							userType = "2";
						}
						String repCode = et_regist_yaoqingma.getText()
								.toString().trim();
						Intent intent = new Intent(activity,
								PasswordResetActivity.class);
						// The "regist" extra switches PasswordResetActivity into its registration
						// flow; the other extras become its request body.
						intent.putExtra("regist", "regist");
						intent.putExtra("telephone", telephone);
						intent.putExtra("checkNum", checkCode);
						intent.putExtra("repCode", repCode);
						intent.putExtra("userType", userType);
						activity.startActivity(intent);
						// Finishing here means Back from the password screen does not return to
						// this form.
						finish();
					} else {
						showOneDialog(this, "请先确认注册协议", "确定", "提示");
					}
				} else {
					showOneDialog(this, fromjson.getMsg(), "确定", "提示");
				}
			}

		}
		super.onGetResult(result, iError, requestCode);
	}
}
