/*
 * Lets the user prove they own their current mobile number with an SMS code before they go on to
 * enter a new number. Tapping the get-code text sends the typed number in a request with request
 * code 206, and a successful reply starts a countdown on that same text view. Tapping next posts
 * the number and the code with request code 110. Both replies arrive in onGetResult, which
 * dispatches on the request code. A verified reply opens NewTelephoneActivity with the number
 * stored in phone and closes this screen.
 */
package com.bm.wukongwuliu.activity.mine.setiing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * 修改手机号
 */
public class UpdateTellphoneActivity extends BaseActivity {

	private TextView title;
	private EditText et_xiugaishouji_telphone, et_update_telphone_code;
	private TextView tv_update_tel_get_code;
	private Button bt_next;// 下一步
	/**
	 * Set only when next passes validation, so the number handed on is the one that was submitted,
	 * not whatever the field holds when the reply arrives.
	 */
	private String phone;// 用户输入的手机号
	private boolean isflage = false;
	private String ServiceCode;
	/**
	 * Request code that sends the code reply to the first branch of onGetResult; it must stay
	 * different from 110, the verify request's code.
	 */
	private int getcode = 206;// 获取验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_tellphone);
		initViews();
		initData();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("修改手机号");
		et_xiugaishouji_telphone = (EditText) findViewById(R.id.et_xiugaishouji_telphone);
		et_update_telphone_code = (EditText) findViewById(R.id.et_update_telphone_code);
		tv_update_tel_get_code = (TextView) findViewById(R.id.tv_update_tel_get_code);
		bt_next = (Button) findViewById(R.id.bt_next);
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

		tv_update_tel_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed so that stray spaces do not make isMobileNO reject an otherwise valid
				// number.
				String telphone = et_xiugaishouji_telphone.getText().toString().trim();
				if (XDCheckUtil.isMobileNO(telphone)) {
					// The number goes into the URL query string and no parameter map is sent,
					// unlike the verify request below, which sends its fields in a map.
					Params params = new Params(UpdateTellphoneActivity.this,
							"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCode?telephone="
							+ telphone + "&flag=2", null, true, true, 1, getcode);
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.executeActivityProxy(params);
					isflage = true;
				} else {
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
		bt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String telphone = et_xiugaishouji_telphone.getText().toString().trim();
				String code = et_update_telphone_code.getText().toString().trim();
				if (XDCheckUtil.isMobileNO(telphone)) {// 验证输入的手机号是正确的
					// getText().toString() never yields null, so in practice only the length check
					// matters; an empty code shows a toast and sends nothing.
					if (code != null && code.length() > 0) {// 已输入验证码
						phone = telphone;
						// 请求验证接口
						Map<String, String> map = new HashMap<String, String>();
						map.put("userName", telphone);
						map.put("checkNum", code);
						Params params = new Params(UpdateTellphoneActivity.this,
								"http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/checkCodeTel", map, true,
								true, 2, 110);
						NetWorkTask netWorkTask = new NetWorkTask();
						netWorkTask.executeActivityProxy(params);
					} else {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 404 && resultCode == RESULT_OK) {
			activity.finish();
		}
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// A null result falls through both branches silently, with no message to the user.
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();
				GetCodeResponse fromjson = gson.fromJson(res, GetCodeResponse.class);
				if (fromjson.isSuccess()) {

					// The countdown starts only after the server confirms the code was sent, so a
					// failed request leaves the get-code text tappable again at once.
					MyCountTimer MyCountTimertimeCount = new MyCountTimer(tv_update_tel_get_code, 0xfff06878,
							0xfff06878);
					MyCountTimertimeCount.start();
					ServiceCode = fromjson.getData();
				} else {
					Toast.makeText(activity, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == 110) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res, BaseResponse.class);
				if (fromjson.isSuccess()) {
					// The old number travels as the "oldtelephone" extra, and finishing here keeps
					// back navigation from returning to this step.
					Intent intent = new Intent(activity, NewTelephoneActivity.class);

					intent.putExtra("oldtelephone", phone);
					activity.startActivity(intent);
					activity.finish();
				} else {
					// A rejected code shows the server's message in a one-button dialog and leaves
					// both fields as typed, so the user can retry.
					showOneDialog(this, fromjson.getMsg(), "确定", "提示");
				}
			}
		}

	}
}
