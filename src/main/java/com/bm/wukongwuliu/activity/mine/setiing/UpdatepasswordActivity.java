/*
 * Changes the logged-in user's password and then forces a fresh login. Submit checks the old, new
 * and repeated passwords on the device, then posts them with the cached login name under request
 * code 308. onGetResult handles the reply. On success it removes the login flag and the saved
 * password, then shows a dialog that cannot be cancelled. That dialog's button clears the rest of
 * the cached user info and the push alias, opens LoginActivity, signals SetingActivity's handler
 * and closes this screen.
 */
package com.bm.wukongwuliu.activity.mine.setiing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UpdatepasswordActivity extends BaseActivity {
	private TextView title;
	private Button bt_submit;
	private EditText et_xiugaimima_yuanmima, et_xiugaimima_xinmima, et_xiugaimima_chongfu;
	/**
	 * Request code that ties the changePwd reply back to the branch in onGetResult.
	 */
	private int submitcod = 308;
	/**
	 * Holds the new password from the moment the request is sent.
	 */
	private String password = "";
	/**
	 * Kept as a field so that the button listener dismisses the same dialog instance that
	 * showOneDialog1 showed.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);

		initViews();
		initData();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("修改密码");
		bt_submit = (Button) findViewById(R.id.bt_submit);
		et_xiugaimima_yuanmima = (EditText) findViewById(R.id.et_xiugaimima_yuanmima);
		et_xiugaimima_xinmima = (EditText) findViewById(R.id.et_xiugaimima_xinmima);
		et_xiugaimima_chongfu = (EditText) findViewById(R.id.et_xiugaimima_chongfu);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPwd = et_xiugaimima_yuanmima.getText().toString().trim();
				String newPwd = et_xiugaimima_xinmima.getText().toString().trim();
				String chongfu = et_xiugaimima_chongfu.getText().toString().trim();
				// length() > 5 means at least six characters after trimming; only this minimum is
				// checked here, while the messages mention 6-16.
				if (oldPwd != null && oldPwd.length() > 5) {
					if (newPwd != null && newPwd.length() > 5) {
						// The checks run in order (old, then new, then repeat), so only the first
						// failing rule is reported. For example, old "abc" shows the
						// original-password message even if the repeat also differs.
						if (chongfu != null && chongfu.equals(newPwd)) {
							password = newPwd;
							Map<String, String> map = new HashMap<String, String>();
							map.put("oldPwd", oldPwd);
							map.put("newPwd", newPwd);
							// The account is identified by the loginname value cached under
							// userinfo, not by anything typed on this screen.
							map.put("telephone", XDCacheJsonManager.getValue(context,
									"userinfo", "loginname", 0));
							Params params = new Params(UpdatepasswordActivity.this,
									"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/changePwd", map,
									true, true, 2, submitcod);
							XDLogUtil.v(TAG,
									"http://203.0.113.10/WKWL/http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/changePwd");
							NetWorkTask netWorkTask = new NetWorkTask();
							netWorkTask.executeActivityProxy(params);
						} else {
							showOneDialog(UpdatepasswordActivity.this, "两次新密码输入不一致", "确定", "提示");
						}
					} else {
						showOneDialog(UpdatepasswordActivity.this, "请输入6-16位新密码", "确定", "提示");
					}
				} else {
					showOneDialog(UpdatepasswordActivity.this, "请输入6-16位原密码", "确定", "提示");
				}
			}
		});
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// A null result is ignored with no feedback, so the user can tap submit again.
		if (requestCode == submitcod) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res, BaseResponse.class);
				if (fromjson.isSuccess()) {
					// The islogin entry and the saved password are cleared as soon as the server
					// accepts the change, before the user taps the dialog button.
					XDCacheJsonManager.remove(this, "islogin", "YESLOGIN");
					showOneDialog1(this, "密码修改成功，请重新登录", "确定", "温馨提示");
					XDCacheJsonManager.saveValue(context, "userinfo", "password", "");
				} else {
					// On failure the server's message shows as a toast and the fields are kept for
					// correction.
					Toast.makeText(context, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * One-button prompt built from the xdg_one_bt layout; unlike showOneDialog, its button carries
	 * out the logout sequence.
	 */
	public void showOneDialog1(Context context, String msg, String btn1, String title) {
		// 提示框
		dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		// Not cancelable, so the back key cannot dismiss it; the button is the only way forward,
		// which sends the user to login.
		dialog.setCancelable(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		// A null or empty title hides the title view instead of showing blank space.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		textView.setText(msg);
		btn_one.setText(btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDialogTwo();
				XDCacheJsonManager.remove(UpdatepasswordActivity.this, "userinfo", "name");
				XDCacheJsonManager.remove(UpdatepasswordActivity.this, "userinfo", "userid");
				XDCacheJsonManager.remove(UpdatepasswordActivity.this, "userinfo", "usertype");
				XDCacheJsonManager.remove(UpdatepasswordActivity.this, "userinfo",
						"authenticationstatus");
				JPushInterface.setAlias(getApplicationContext(), "", null);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				// Message 100 goes to SetingActivity's static handler, so that handler must
				// already be set when this runs.
				SetingActivity.handler.sendEmptyMessage(100);
				dialog.dismiss();
				// Finishing after starting LoginActivity removes this screen from the back stack.
				activity.finish();
			}
		});
	}

}
