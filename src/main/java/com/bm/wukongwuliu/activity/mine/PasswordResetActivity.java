/*
 * Hosts one password screen used for two flows, chosen by whether the launching intent carries a
 * non-empty "regist" extra: registration sets the password of a new account, otherwise an existing
 * account's password is reset. onCreate picks the flow first, which fixes the endpoint path in API
 * and the request code in getcode (303 or 408). The submit listener then validates the two fields
 * and posts them through NetWorkTask, and the reply returns to onGetResult keyed by that code. A
 * successful registration caches the returned user data, sets a JPush alias, sends a follow-up
 * request (code 111) from the alias callback, and shows a dialog whose choice lands in
 * onDialogOne. A successful reset returns RESULT_OK and closes.
 */
package com.bm.wukongwuliu.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.RegistResponse;
import com.bm.wukongwuliu.activity.ChoiceActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 找回密码
 */
public class PasswordResetActivity extends BaseActivity{

	private TextView title;
	private EditText et_password_one;
	private EditText et_password_two;
	private Button bt_submit;
	private String telephone;
	private String checkNum;
	/**
	 * Non-empty only when opened from registration; the submit listener checks it again to choose
	 * which request body to send.
	 */
	private String regist;
	/**
	 * Holds the confirmed password between the submit click and the 303 reply, which writes it to
	 * the userinfo cache.
	 */
	private String passWord;
	private String repCode;
	/**
	 * Endpoint path appended to the server base; empty until onCreate picks a flow.
	 */
	private String API = "";
	/**
	 * Request code that ties the submit request to its branch in onGetResult: 303 for
	 * registration, 408 for reset.
	 */
	private int getcode = 0;
	/**
	 * Account type from the intent, sent with registration and used by onDialogOne to pick the
	 * next screen; RegistActivity passes "1" or "2".
	 */
	private String userType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordreset);
		// Choosing the flow here sets the title, telephone and the endpoint/code pair before any
		// click can use them.
		regist=getIntent().getStringExtra("regist");
		if (regist!=null&&regist.length()>0) {
			inititleregist();
		}else {
			inititlereset();
		}
		initViews();
		initData();
		SetLinsener();
		try {
			// Read after the listeners are attached, which works because the submit listener and
			// onDialogOne only read it later.
			userType = getIntent().getStringExtra("userType");
		} catch (Exception e) {
		}
	}

	/**
	 * Registration flow also takes the verification code and invite code already checked by
	 * RegistActivity, so they travel with the password in one request.
	 */
	private void inititleregist() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("设置密码");
		telephone=getIntent().getStringExtra("telephone");
		checkNum=getIntent().getStringExtra("checkNum");
		repCode=getIntent().getStringExtra("repCode");
		API= "interfacte/DriverInterfacteAction/userRegister";
		getcode=303;
	}

	/**
	 * Reset flow carries only the phone number; no code fields are read or sent.
	 */
	private void inititlereset() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("重置密码");
		telephone=getIntent().getStringExtra("telephone");
		API = "interfacte/DriverInterfacteAction/resetPWD";
		getcode=408;
	}

	@Override
	protected void initViews() {
		et_password_one = (EditText) findViewById(R.id.et_password_one);
		et_password_two = (EditText) findViewById(R.id.et_password_two);
		bt_submit = (Button) findViewById(R.id.bt_submit);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
		bt_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: the trimmed first field must have at least 6 characters,
				// then both fields must be equal; for example "abc12" fails the length check,
				// while "abc123" and "abc124" fail the match.
				String pwdone=et_password_one.getText().toString().trim();
				String pwdtwo=et_password_two.getText().toString().trim();
				if (pwdone!=null&&pwdone.length()>=6) {
				  if (pwdtwo!=null) {
				  if (pwdone.equals(pwdtwo)) {
					  // The registration body adds the cached province and city from the userinfo
					  // store plus the device model and SDK level.
					  if (regist!=null&&regist.length()>0) {
						passWord = pwdtwo;
						Map<String, String> map = new HashMap<String, String>();
						map.put("telephone", telephone);
						map.put("password", pwdone);
						map.put("checkNum",checkNum);
						map.put("repCode",repCode);
						map.put("userType",userType);
						map.put("registerAddrProv",XDCacheJsonManager.getValue(PasswordResetActivity.this,"userinfo","Province",0));
						map.put("registerAddrCity",XDCacheJsonManager.getValue(PasswordResetActivity.this,"userinfo","city",0));
						map.put("mobileModel",android.os.Build.MODEL);
						map.put("sysVersion",android.os.Build.VERSION.SDK);
						// The last argument is the request code that routes the reply back to
						// onGetResult.
						Params params = new Params(PasswordResetActivity.this, "http://203.0.113.1/WKWL/"+API, map, true, true, 2,getcode);
						XDLogUtil.v(TAG, "http://203.0.113.1/WKWL/"+API);
						NetWorkTask netWorkTask = new NetWorkTask();
						netWorkTask.executeActivityProxy(params);
					}
					else {
						// The reset body carries only phone and new password; passWord is not set
						// because the reset branch caches nothing.
						Map<String, String> map = new HashMap<String, String>();
						map.put("telephone", telephone);
						map.put("password", pwdone);
						Params params = new Params(PasswordResetActivity.this, "http://203.0.113.1/WKWL/"+API, map, true, true, 2,getcode);
						XDLogUtil.v(TAG, "http://203.0.113.1/WKWL/"+API);
						NetWorkTask netWorkTask = new NetWorkTask();
						netWorkTask.executeActivityProxy(params);
					}
				  }else {
					  showOneDialog(PasswordResetActivity.this, "两次密码输入不一致", "确定", "提示");
				}	
			   }else {
				   showOneDialog(PasswordResetActivity.this, "请再次输入新密码", "确定", "提示");
				}
		   }else {
			  showOneDialog(PasswordResetActivity.this, "密码位6-16位字符", "确定", "提示");
		     }
			}
		});
	}

	@Override
	protected void initData() {

	}


	/**
	 * Handles the buttons of the registration dialog: 1 opens the profile screen for userType ("2"
	 * goes to QiYeXinXiActivity, "1" to JiBenXinXiActivity) passing it as "identy", and 2 restarts
	 * at ChoiceActivity; other values only reach the base handler.
	 */
	@Override
	protected void onDialogOne(int btnmsg) {
		super.onDialogOne(btnmsg);
		if (1==btnmsg) {
			if (userType.equals("2")) {
				Intent in = new Intent(this,QiYeXinXiActivity.class);
				in.putExtra("identy",userType);
				startActivity(in);
				this.activity.finish();
			}else if (userType.equals("1")){
				Intent in = new Intent(this,JiBenXinXiActivity.class);
				in.putExtra("identy",userType);
				startActivity(in);
				this.activity.finish();
			}
		}else if (2==btnmsg) {
			   Intent intent = new Intent();
		       intent.setClass(PasswordResetActivity.this,ChoiceActivity.class);
		       // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return
		       // to the registration screens.
		       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		       startActivity(intent);
		       this.activity.finish();
		}
	}

	@Override
	protected void onDialogTwo() {
		super.onDialogTwo();
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode==303) {
			if (result!=null) {
				String res=(String)result;
				XDLogUtil.v(TAG,"regist------------------->"+res);
				Gson gson=new Gson();
				// The reply is parsed twice: first as BaseResponse to check the outer success
				// flag, then as RegistResponse to read the user data.
				BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
				if (baseResponse.isSuccess()) {
					RegistResponse fromjson = gson.fromJson(res, RegistResponse.class);
					if (fromjson.isSuccess()) {
						// These entries mark the user as logged in and store the profile for later
						// screens; isMember and isSpeak are fixed values, not server data.
						XDCacheJsonManager.saveValue(context, "islogin","YESLOGIN", true);
						XDCacheJsonManager.saveValue(context, "userinfo", "password", passWord);
						XDCacheJsonManager.saveValue(context, "userinfo", "loginname", fromjson.getData().getLoginname());
						XDCacheJsonManager.saveValue(context, "userinfo", "telephone", fromjson.getData().getLoginname());
						XDCacheJsonManager.saveValue(context, "userinfo", "nickname", fromjson.getData().getNickname());
						XDCacheJsonManager.saveValue(context, "userinfo", "name", fromjson.getData().getName());
						XDCacheJsonManager.saveValue(context, "userinfo", "userid", fromjson.getData().getId());
						XDCacheJsonManager.saveValue(context, "userinfo", "usertype", fromjson.getData().getUsertype());
						XDCacheJsonManager.saveValue(context, "userinfo", "authenticationstatus", fromjson.getData().getAuthenticationstatus());
						XDCacheJsonManager.saveValue(context, "userinfo", "isMember", "2");
						XDCacheJsonManager.saveValue(context, "userinfo", "isPerfectInfo", fromjson.getData().getIsperfectinfo());
						XDCacheJsonManager.saveValue(context, "userinfo","isSpeak","1");
						//设置JPush的别名
						JPushInterface.setAlias(this,fromjson.getData().getId(), new TagAliasCallback() {
							public void gotResult(int i, String s, Set<String> set) {
								if(0==i)
								{
									//别名设置成功
									Map<String,String> map = new HashMap<String,String>();
									map.put("userId", fromjson.getData().getId());
									Params params = new Params(PasswordResetActivity.this, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/pushMessage", map, false, false, 2, 111);
									NetWorkTask netWorkTask = new NetWorkTask();
									netWorkTask.executeActivityProxy(params);
								}
							}
						});
						// The button pressed on this dialog arrives later in onDialogOne.
						showTwoDialog(this, "注册成功", "不要红包\n随便逛逛", "完善资料\n领积分红包", "", true);
					}else {
						showOneDialog(this, fromjson.getMsg(), "确定", "提示");
					}
				}else {
					Toast.makeText(this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();	
				}
			}
		}else if (requestCode==408) {
			if (result!=null) {
				String res=(String)result;
				XDLogUtil.v(TAG,"getpwd------------------->"+res);
				Gson gson=new Gson();
				BaseResponse fromjson = gson.fromJson(res, BaseResponse.class);
				if (fromjson.isSuccess()) {
	                    // RESULT_OK tells the launching screen that the reset succeeded.
	                    setResult(RESULT_OK);
					    this.activity.finish();	
				}else {
					Toast.makeText(context, fromjson.getMsg(), Toast.LENGTH_SHORT).show();	
				}
			}		
		}else if (requestCode==111) {
			if (result!=null) {
				String res=(String)result;
				Gson gson=new Gson();
				BaseResponse fromjson = gson.fromJson(res, BaseResponse.class);
				// The push reply only surfaces failures; success stays silent.
				if (!fromjson.isSuccess()) {
					Toast.makeText(context, fromjson.getMsg(), Toast.LENGTH_SHORT).show();	
				}
			}		
		}
		// Every code, including ones not handled above, still reaches the base handler.
		super.onGetResult(result, iError, requestCode);
	}

}
