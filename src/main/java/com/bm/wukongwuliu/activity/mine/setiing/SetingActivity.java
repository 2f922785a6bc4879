/*
 * Settings screen. It links to the password change, phone change, use guide and feedback screens,
 * shows fixed toasts for rating and updates, handles logout, and holds two checkboxes for text
 * push and voice prompts. initData requests the current settings as request 303, and onGetResult
 * sets the checkboxes from the reply. Each checkbox click sends an isWordOrVoicePush request as
 * 302 and updates the cached "isSpeak" value. A static handler lets NewTelephoneActivity close
 * this screen by sending message 100 after a phone change.
 */
package com.bm.wukongwuliu.activity.mine.setiing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.SetingResponse;
import com.bm.wukongwuliu.activity.home.UseGuideActivity;
import com.bm.wukongwuliu.activity.message.ViewLeftMessage;
import com.bm.wukongwuliu.activity.message.ViewRightMessage;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 设置
 * 
 */
public class SetingActivity extends BaseActivity {

	private TextView title;
	private LinearLayout ll_seting_update_pwd;
	private LinearLayout ll_seting_update_phone;
	private LinearLayout ll_seting_pingfen;
	private LinearLayout ll_setting_shiyongzhinan;
	private LinearLayout ll_setting_yijianfankui;
	private LinearLayout ll_setting_ruanjiangengxin;
	private Button bt_sign_out;
	/**
	 * Request code for loading the current settings in initData.
	 */
	private int getcode = 303;
	/**
	 * Request code shared by every checkbox change request sent through checkedChange.
	 */
	private int getcode1 = 302;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	/**
	 * Static so that other screens can reach this one; it is reassigned each time onCreate runs.
	 */
	public static	Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		initViews();
		initData();
		SetLinsener();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==100){
					// Message 100 is the only one acted on; any other value is ignored.
					SetingActivity.this.finish();
				}
			}
		};
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("设置");

		ll_seting_update_pwd = (LinearLayout) findViewById(R.id.ll_seting_update_pwd);
		ll_seting_update_phone = (LinearLayout) findViewById(R.id.ll_seting_update_phone);
		ll_seting_pingfen = (LinearLayout) findViewById(R.id.ll_seting_pingfen);
		ll_setting_shiyongzhinan = (LinearLayout) findViewById(R.id.ll_setting_shiyongzhinan);
		ll_setting_yijianfankui = (LinearLayout) findViewById(R.id.ll_setting_yijianfankui);
		ll_setting_ruanjiangengxin = (LinearLayout) findViewById(R.id.ll_setting_ruanjiangengxin);
		bt_sign_out = (Button) findViewById(R.id.bt_sign_out);

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);

	}

	@Override
	protected void SetLinsener() {

		findViewById(R.id.leftLayout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
		ll_seting_update_pwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetingActivity.this.activity,
						UpdatepasswordActivity.class);
				SetingActivity.this.activity.startActivity(intent);

			}
		});
		ll_seting_update_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetingActivity.this.activity,
						UpdateTellphoneActivity.class);
				SetingActivity.this.activity.startActivity(intent);

			}
		});
		ll_seting_pingfen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "上线后去市场评分", Toast.LENGTH_SHORT).show();
			}
		});
		ll_setting_shiyongzhinan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetingActivity.this,
						UseGuideActivity.class));
			}
		});
		ll_setting_yijianfankui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetingActivity.this.activity,
						FeedBackActivity.class);
				SetingActivity.this.activity.startActivity(intent);
			}
		});

		ll_setting_ruanjiangengxin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "已经是最新版本了", Toast.LENGTH_SHORT).show();
			}
		});

		bt_sign_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user's choice comes back through onDialogOne, where only the value 2 logs
				// out.
				showTwoDialog(SetingActivity.this, "确定退出？", "残忍退出", "取消", "",
						true);
			}
		});

		checkBox1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Judging from the calls, type "2" is the text-push setting and "1" the voice
				// setting. Turning text push off also turns voice off, with two requests, an
				// unticked box and isSpeak cached as "2". Turning it on does not turn voice back
				// on.
				if (checkBox1.isChecked()) {
					checkedChange("1", "2");// 允许
				} else {
					checkedChange("2", "2");// 不允许
					checkedChange("2", "1");// 不允许
					checkBox2.setChecked(false);
					XDCacheJsonManager.saveValue(context, "userinfo",
							"isSpeak", "2");
				}
			}
		});

		checkBox2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Voice can change only while text push is on; otherwise the click is undone and a
				// toast explains why.
				if (checkBox1.isChecked()) {
					if (checkBox2.isChecked()) {
						checkedChange("1", "1");// 允许
						XDCacheJsonManager.saveValue(context, "userinfo",
								"isSpeak", "1");
					} else {
						checkedChange("2", "1");// 不允许
						XDCacheJsonManager.saveValue(context, "userinfo",
								"isSpeak", "2");
					}
				} else {
					checkBox2.setChecked(false);
					Toast.makeText(context, "请先打开消息通知", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	protected void onDialogOne(int i) {
		super.onDialogOne(i);
		if (i == 2) {
			// Logout clears the login flag and the cached user fields, then replaces this screen
			// with LoginActivity.
			XDCacheJsonManager.remove(context, "islogin", "YESLOGIN");
			XDCacheJsonManager.remove(context, "userinfo", "name");
			XDCacheJsonManager.remove(context, "userinfo", "userid");
			XDCacheJsonManager.remove(context, "userinfo", "usertype");
			XDCacheJsonManager.remove(context, "userinfo",
					"authenticationstatus");
			
			//设置别名为空
			JPushInterface.setAlias(getApplicationContext(), "", null);
			
			activity.finish();
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			// 通知两个消息模块
			ViewRightMessage.mHandler.sendEmptyMessage(300);
			ViewLeftMessage.mHandler.sendEmptyMessage(300);

		}
	}

	/**
	 * 改变推送设置
	 */
	private void checkedChange(String isPush, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				XDCacheJsonManager.getValue(this, "userinfo", "userid", 0));
		map.put("isPush", isPush);
		map.put("type", type);
		Params params = new Params(
				SetingActivity.this,
				"http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/isWordOrVoicePush",
				map, false, false, 2, getcode1);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}

	/**
	 * 请求网络数据
	 */
	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id",
				XDCacheJsonManager.getValue(this, "userinfo", "userid", 0));
		Params params = new Params(SetingActivity.this,
				"http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/setUp",
				map, true, true, 2, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);

	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				SetingResponse fromjson = gson.fromJson(res,
						SetingResponse.class);
				if (fromjson.isSuccess()) {
					// Only "1" counts as enabled, and any other value unticks the box. Because
					// setChecked does not fire the click listeners, loading the state sends no
					// change requests.
					if (fromjson.getData().getIswordspush().equals("1")) {// 文字推送状态
						checkBox1.setChecked(true);
					} else {
						checkBox1.setChecked(false);
					}

					// Only the enabled case writes isSpeak here; when voice is off, the cached
					// value is left as it was.
					if (fromjson.getData().getIsvoicepush().equals("1")) {// 声音提示状态
						checkBox2.setChecked(true);
						XDCacheJsonManager.saveValue(context, "userinfo",
								"isSpeak", "1");
					} else {
						checkBox2.setChecked(false);
					}
				} else {
					Toast.makeText(this, fromjson.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}

			}
		} else if (requestCode == getcode1) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res, BaseResponse.class);
				fromjson.isSuccess();
			}
		}

		// Every result, whatever its request code, is still passed to the base class.
		super.onGetResult(result, iError, requestCode);
	}
}
