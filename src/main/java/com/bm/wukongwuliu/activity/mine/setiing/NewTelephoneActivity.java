/*
 * Changes the account's phone number through three chained requests. The get-code button checks
 * the number and asks for an SMS code as request 206; a successful reply starts a countdown on
 * that button and keeps the returned data in ServiceCode. The submit button checks the number and
 * that a code was typed, then sends both to checkCodeTel as request 110. Only a successful reply
 * to that triggers setNewPhone, which posts the old and new numbers as request 308. When that
 * succeeds, the login flag and cached telephone are cleared and a dialog that cannot be cancelled
 * leads to logout and the login screen.
 */
package com.bm.wukongwuliu.activity.mine.setiing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.GetCodeResponse;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.MyCountTimer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDCheckUtil;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号修改
 */
public class NewTelephoneActivity extends BaseActivity {

	private TextView title;

	private EditText et_xiugaishouji_telphone;
	private EditText et_xiugaishouji_code;
	private TextView tv_seting_newtel_get_code;
	private Button bt_submit;

	private boolean isflage = false;
	/**
	 * Request code for the code request; onGetResult compares against this field, so the two must
	 * stay equal.
	 */
	private int getcode = 206;
	/**
	 * Read from the intent extra "oldtelephone" in onCreate, before any request can be sent.
	 */
	private String oldtelephone;
	private String ServiceCode;
	private EditText et_xiugaimima_code;
	private EditText et_xiugaimima_yuanmima;
	/**
	 * Captured when submit is pressed and read later by setNewPhone. The number sent to changeTel
	 * is therefore the one validated at submit time, not whatever the field holds once the reply
	 * arrives.
	 */
	private String newtelphone;
	/**
	 * Request code for the final changeTel request, matched by the second branch of onGetResult.
	 */
	private int submitcode = 308;
	/**
	 * Kept as a field so the dialog button's listener can dismiss the same dialog it belongs to.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting_newtellphone);
		oldtelephone = getIntent().getStringExtra("oldtelephone");
		initViews();
		initData();
		SetLinsener();

	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("新手机号");

		et_xiugaishouji_telphone = (EditText) findViewById(R.id.et_xiugaishouji_telphone);
		et_xiugaishouji_code = (EditText) findViewById(R.id.et_xiugaishouji_code);
		tv_seting_newtel_get_code = (TextView) findViewById(R.id.tv_seting_newtel_get_code);
		bt_submit = (Button) findViewById(R.id.bt_submit);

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

		tv_seting_newtel_get_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tellphone = et_xiugaishouji_telphone.getText().toString()
						.trim();
				// A number that fails isMobileNO sends no request and only shows a toast.
				if (XDCheckUtil.isMobileNO(tellphone)) {
					Params params = new Params(
							NewTelephoneActivity.this,
							"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCode?telephone="
									+ tellphone + "&" + "flag=1", null,
							true, true, 1, getcode);
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.executeActivityProxy(params);
					isflage = true;
				}else{
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
				
			}

		});
		bt_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				newtelphone = et_xiugaishouji_telphone.getText().toString()
						.trim();
				String code = et_xiugaishouji_code.getText().toString().trim();
				if (XDCheckUtil.isMobileNO(newtelphone)) {
					// Only emptiness is checked locally; whether the code is correct is decided by
					// the reply to request 110.
					if (code != null && code.length() > 0) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("userName", newtelphone);
						map.put("checkNum", code);
						// The number and code are sent as userName and checkNum; the change itself
						// waits for this reply.
						Params params = new Params(
								NewTelephoneActivity.this,
								"http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/checkCodeTel",
								map, true, true, 2, 110);
						NetWorkTask netWorkTask = new NetWorkTask();
						netWorkTask.executeActivityProxy(params);
					} else {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});



	}

	/**
	 * Called only from the request-110 success branch, so the change request is never sent before
	 * the code has been accepted.
	 */
	private void setNewPhone() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("oldtelephone", oldtelephone);
		map.put("newtelephone", newtelphone);
		Params params = new Params(
				NewTelephoneActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/changeTel",
				map, true, true, 2, submitcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// When a screen started for result with code 303 returns RESULT_OK, that result is passed
		// on to this screen's caller and this screen closes.
		if (requestCode == 303 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			NewTelephoneActivity.this.activity.finish();
		}
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				GetCodeResponse fromjson = gson.fromJson(res,
						GetCodeResponse.class);
				if (fromjson.isSuccess()) {
					// The countdown starts only after a successful reply, so a failed request does
					// not start it.
					MyCountTimer timeCount = new MyCountTimer(
							tv_seting_newtel_get_code, 0xfff06878, 0xfff06878);
					timeCount.start();
					ServiceCode = fromjson.getData();
					Toast.makeText(activity, fromjson.getMsg(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, fromjson.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == submitcode) {

			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result---submitcode---------------->" + res);
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res,
						BaseResponse.class);
				if (fromjson.isSuccess()) {
					// The login flag and cached telephone are cleared as soon as the change
					// succeeds, before the dialog is answered. The remaining user fields are
					// removed only in the dialog button's handler.
					XDCacheJsonManager.remove(this, "islogin", "YESLOGIN");
					showOneDialog1(this, "手机号修改成功，请重新登录", "确定", "温馨提示");
					XDCacheJsonManager.saveValue(context, "userinfo",
							"telephone", "");
				} else {
					Toast.makeText(activity, fromjson.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

		} else if (requestCode == 110) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res,
						BaseResponse.class);
				if (fromjson.isSuccess()) {
					setNewPhone();
				} else {
					// A rejected code shows the server message, and no change request is sent.
					showOneDialog(this, fromjson.getMsg(), "确定", "提示");

				}
			}

		}

	}

	/**
	 * 
	 * 带一个确定操作的弹出框
	 * 
	 * @param context
	 * @param msg
	 * @param btn1
	 * @param title
	 */
	public void showOneDialog1(Context context, String msg,
			final String btn1, final String title) {
		dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		// Back cannot close this dialog, so its single button, which always runs the logout steps,
		// is the only way out.
		dialog.setCancelable(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		// An empty or null title hides the title view rather than showing a blank line.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		textView.setText(msg);
		btn_one.setText(btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// The window attributes read before show() are written back after it.
		dialog.getWindow().setAttributes(params);
		
		btn_one.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The base class's onDialogTwo hook runs first; after that the cached name,
				// userid, usertype and authentication status are removed.
				onDialogTwo();
				//退出登录
				XDCacheJsonManager.remove(NewTelephoneActivity.this, "userinfo", "name");
				XDCacheJsonManager.remove(NewTelephoneActivity.this, "userinfo", "userid");
				XDCacheJsonManager.remove(NewTelephoneActivity.this, "userinfo", "usertype");
				XDCacheJsonManager.remove(NewTelephoneActivity.this, "userinfo", "authenticationstatus");
				
				//设置别名为空
				JPushInterface.setAlias(getApplicationContext(), "", null);
				
				Intent intent = new Intent(NewTelephoneActivity.this.activity,LoginActivity.class);
				NewTelephoneActivity.this.activity.startActivity(intent);
				//通知SetingActivity关闭
				SetingActivity.handler.sendEmptyMessage(100);
				dialog.dismiss();
				NewTelephoneActivity.this.activity.finish();
			}
		});
	}
}
