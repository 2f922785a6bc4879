/*
 * Runs the login screen. It checks the phone format and a minimum password length, then posts the
 * credentials. On success it stores the user's profile fields under the cached userinfo keys,
 * marks the app as logged in, registers the user id as the JPush alias and finishes with
 * RESULT_OK. The remember-password checkbox decides whether the typed phone and password are kept
 * to prefill the next visit. Listeners are split: initViews wires the submit button and the
 * not-registered dialog, and SetLinsener wires the back, register and forgot-password links, so
 * initViews must run first for those views to exist.
 */
package com.bm.wukongwuliu.activity.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LoginResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDCheckUtil;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.dialog.DialogMsg;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆页面
 * 
 * @Class Name LoginActivity
 */
public class LoginActivity extends BaseActivity {
	private Button bt_login_submit;
	private TextView title;
	private TextView tv_login_regist;
	private TextView tv_login_wangjimima;
	private EditText et_login_telphone;
	private EditText et_login_password;
	private CheckBox ck_isrecord;
	/**
	 * Request code 303 ties the login request to its branch in onGetResult; replies with any other
	 * code fall straight through to the base handler.
	 */
	private int logincode =  303;
	private String password;
	private String telephone;
	/**
	 * Built in initViews with a not-registered message. Its no button only closes it, and its ok
	 * button also opens RegistActivity.
	 */
	private DialogMsg dialogMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		initViews();
		SetLinsener();
	}

	// 控件初始化
	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("登录");
		et_login_telphone = (EditText) findViewById(R.id.et_login_telphone);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		ck_isrecord = (CheckBox) findViewById(R.id.ck_isrecord);
		tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
		tv_login_regist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_login_wangjimima = (TextView) findViewById(R.id.tv_login_wangjimima);
		tv_login_wangjimima.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		bt_login_submit = (Button) findViewById(R.id.bt_login_submit);
		dialogMsg = new DialogMsg(activity);
		dialogMsg.Set_Msg("该账号不存在，请先注册");
		//判断是否保存
		if (XDCacheJsonManager.getboolean(context, "userinfo", "remember_password")) {
			et_login_telphone.setText(XDCacheJsonManager.getValue(context, "userinfo", "telephone",0));
			et_login_password.setText(XDCacheJsonManager.getValue(context, "userinfo","password",0));
		}
		//用户名不存在对话框
		dialogMsg.submit_no().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMsg.Close();
			}
		});
		//去注册
		dialogMsg.submit_ok().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMsg.Close();
				Intent intent = new Intent(activity, RegistActivity.class);
				activity.startActivity(intent);
			}
		});
		
		
		bt_login_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike on the forgot-password screen, the inputs are not trimmed, so leading or
				// trailing spaces reach the phone check and the request.
				telephone = et_login_telphone.getText().toString();
				password = et_login_password.getText().toString();
				//手机号与密码长度验证
				if (XDCheckUtil.isMobileNO(telephone)) {
					// Only a lower bound is checked: "abc12" (5 characters) is rejected and
					// "abc123" (6) passes, with no upper limit tested here.
					if (password!=null && password.length()>=6) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("telephone", telephone);
						map.put("password", password);

						Params params = new Params(
								LoginActivity.this,
								"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/login",
								map, true, true, 2, logincode);
						XDLogUtil
								.v(TAG,
										"http://203.0.113.10/WKWL/http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/login");
						NetWorkTask netWorkTask = new NetWorkTask();
						netWorkTask.executeActivityProxy(params);
					}else{
						showOneDialog(LoginActivity.this, "密码输入不正确\n请输入6-16位密码","确定", "提示");
					}
				}else{
					showOneDialog(LoginActivity.this, "请输入正确的手机号", "确定","提示");
				}
			}
		});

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

		tv_login_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RegistActivity.class);
				activity.startActivity(intent);
			}
		});

		tv_login_wangjimima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						GetPasswordActivity.class);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Only for this request code is a null result reported, as a network error.
		if (requestCode == logincode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();
				LoginResponse fromjson = gson.fromJson(res,
						LoginResponse.class);
				if (fromjson.isSuccess()) {

					// When ticked, the phone and password are saved together with the flag so
					// initViews can prefill them later. When not ticked, both are blanked and the
					// flag is cleared.
					if (ck_isrecord.isChecked()) {
						XDCacheJsonManager.saveValue(context, "userinfo",
								"remember_password", true);
						XDCacheJsonManager.saveValue(context, "userinfo",
								"telephone", telephone);
						XDCacheJsonManager.saveValue(context, "userinfo",
								"password", password);
						
					} else {
						XDCacheJsonManager.saveValue(context, "userinfo",
								"remember_password", false);
						XDCacheJsonManager.saveValue(context, "userinfo",
								"telephone", "");
						XDCacheJsonManager.saveValue(context, "userinfo",
								"password", "");
					}
					
					
					XDCacheJsonManager.saveValue(context, "userinfo", "loginname", fromjson.getData().getLoginname());
					XDCacheJsonManager.saveValue(context, "islogin", "YESLOGIN", true);
					// This runs after the remember block, so the telephone key always ends up
					// holding the server's telephone, even when the box was unticked. Only the
					// password and the flag follow the box.
					XDCacheJsonManager.saveValue(context, "userinfo", "telephone", fromjson.getData().getTelephone());
					XDCacheJsonManager.saveValue(context, "userinfo", "nickname", fromjson.getData().getNickname());
					XDCacheJsonManager.saveValue(context, "userinfo", "name", fromjson.getData().getName());
					XDCacheJsonManager.saveValue(context, "userinfo", "userid", fromjson.getData().getId());
					XDCacheJsonManager.saveValue(context, "userinfo", "usertype", fromjson.getData().getUsertype());
					XDCacheJsonManager.saveValue(context, "userinfo", "authenticationstatus", fromjson.getData().getAuthenticationstatus());
					XDCacheJsonManager.saveValue(context, "userinfo", "isMember", fromjson.getData().getIsmember());
					XDCacheJsonManager.saveValue(context, "userinfo", "isPerfectInfo", fromjson.getData().getIsperfectinfo());
					XDCacheJsonManager.saveValue(context, "userinfo", "isSpeak", fromjson.getData().getIsvoicepush());
					
					// The user id becomes the JPush alias so pushes can be addressed to this user,
					// and push delivery is then resumed.
					JPushInterface.setAlias(this, fromjson.getData().getId(), null);
					JPushInterface.resumePush(getApplicationContext());
					// RESULT_OK is set before finishing, so a caller that started this screen for
					// result can tell that login succeeded.
					setResult(RESULT_OK);
					activity.finish();
				} else {
					showOneDialog(this, fromjson.getMsg(), "确定","提示");
				}
			} else {
				showOneDialog(this, "网络异常", "确定", "提示");
			}
		}
		// Every reply, including the login reply after it has been handled above, is also passed
		// on to BaseActivity's onGetResult.
		super.onGetResult(result, iError, requestCode);
	}
}
