/*
 * Runs the forgot-password screen: the user types a phone number, asks the server to send a code,
 * then submits the phone and the code for checking. Both requests go through NetWorkTask. Their
 * replies come back to onGetResult, which tells them apart by request code. A successful check
 * opens PasswordResetActivity for result with request code 10, and onActivityResult closes this
 * screen when that screen returns RESULT_OK. The telephone field is written on submit and read
 * again when the check reply arrives, so the phone passed on is the one that was submitted.
 */
package com.bm.wukongwuliu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 忘记密码的页面  输入验证码  输入手机号  获取验证码
 * @Class Name GetPasswordActivity
 */
public class GetPasswordActivity extends BaseActivity {

	private Button bt_getpwd;
	private TextView title;
	private TextView tv_getpassword_get_code;
	private EditText et_getpassword_telphone;
	private EditText et_getpassword_code;
	/**
	 * Never assigned, so it keeps its default of 0; the code request is sent and matched in
	 * onGetResult under request code 0, which stays distinct from 207.
	 */
	private int getcode;
	private String telephone;
	private String ServiceCode;
	private String checkCode;
	boolean isgetcode = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_getpassword);
		initViews();
		initData();
		SetLinsener();
	}

	// 控件初始化
	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("忘记密码");
		bt_getpwd = (Button) findViewById(R.id.bt_getpwd);
		et_getpassword_telphone = (EditText) findViewById(R.id.et_getpassword_telphone);
		et_getpassword_code = (EditText) findViewById(R.id.et_getpassword_code);
		tv_getpassword_get_code = (TextView) findViewById(R.id.tv_getpassword_get_code);
	}

	
	//校验验证码
	private void checkAuthCode(String telephone, String checkNum) {
		// Sends userName and checkNum as a map. The reply arrives in onGetResult under the fixed
		// request code 207, so that number must match the branch there.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", telephone);
		map.put("checkNum", checkNum);
		//207---修改密码校验校验码
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/checkCodeTel",
				map, true, true, 2, 207);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.v(TAG, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/checkCodeTel" );
	}

	// 控件事件监听
	@Override
	protected void SetLinsener() {

		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});

		bt_getpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both inputs are trimmed before checking. The phone is validated first, so an
				// empty phone shows the phone message even when the code is also empty.
				telephone = et_getpassword_telphone.getText().toString().trim();
				checkCode = et_getpassword_code.getText().toString().trim();
				if (XDCheckUtil.isMobileNO(telephone)) {
					if (!XDCheckUtil.isEmpty(checkCode)) {
						checkAuthCode(telephone, checkCode);
					} else {
						showOneDialog(GetPasswordActivity.this, "请输入验证码", "确定", "提示");
					}
				} else {
					showOneDialog(GetPasswordActivity.this, "请输入有效的手机号码", "确定", "提示");
				}
			}
		});

		
		//获取验证码
		tv_getpassword_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the phone format is checked before sending. The phone and flag=2 travel in
				// the query string, and the body map is null.
				String trlphone = et_getpassword_telphone.getText().toString().trim();
				if (XDCheckUtil.isMobileNO(trlphone)) {
					Params params = new Params(
							GetPasswordActivity.this,
							"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCode?telephone=" + trlphone +
							"&flag="+2, null, true, true, 1, getcode);
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.executeActivityProxy(params);
					isgetcode = true;
				}else{
					showOneDialog(GetPasswordActivity.this, "请输入有效的手机号码", "确定", "提示");
				}
			}
		});
	}
	

	@Override
	protected void initData() {
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10 is the request code used when PasswordResetActivity is started from the 207 reply, so
		// a successful reset also closes this screen.
		if(requestCode==10 && resultCode==RESULT_OK){
			activity.finish();
		}
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// A null result is ignored without any message, here and in the 207 branch.
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();
				GetCodeResponse fromjson = gson.fromJson(res,
						GetCodeResponse.class);
				if (fromjson.isSuccess()) {
					// The countdown on the get-code text starts only after the server confirms
					// success, and the reply's data is kept in ServiceCode.
					MyCountTimer MyCountTimertimeCount = new MyCountTimer(tv_getpassword_get_code, 0xfff06878, 0xfff06878);
					MyCountTimertimeCount.start();
					ServiceCode = fromjson.getData();
					showOneDialog(this, fromjson.getMsg(),
							"确定", "提示");
				} else {
					showOneDialog(this, fromjson.getMsg(),
							"确定", "提示");
				}
			}
		}else if (requestCode==207) {
			// The cast runs before the null check, but casting null to String does not throw, so a
			// null reply just skips the block below.
			String res = (String) result;
			XDLogUtil.v(TAG, "result------------------->" + res);
			if (result != null ) {
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res,BaseResponse.class);
				if (fromjson.isSuccess()) {
					// Only the telephone is passed on; the checked code itself is not forwarded to
					// the reset screen.
					Intent intent=new Intent(activity, PasswordResetActivity.class);
					intent.putExtra("telephone", telephone);
					activity.startActivityForResult(intent,10);
				} else {
					showOneDialog(this, fromjson.getMsg(),"确定", "提示");
				}
			}
		}
	}
}
