/*
 * Loads and edits the logged-in user's company name. initData asks for the user record with
 * request code getcode, and the submit button posts the trimmed name with savecode. Both replies
 * arrive in onGetResult, which tells them apart by request code. A successful save writes the name
 * and an isPerfectInfo value of "1" into the userinfo cache and sets saved, so closing the result
 * dialog through onDialogTwo returns RESULT_OK. Every exit goes through close, which first opens
 * ChoiceActivity in a cleared task when the screen was started with a non-empty "identy" extra.
 */
package com.bm.wukongwuliu.activity.mine.jibenxinxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.UserInfoResponse;
import com.bm.wukongwuliu.activity.ChoiceActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.RoundImageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业信息：企业名称，保存后资料即完善。注册后进入时带 "identy"，保存或返回后进入身份选择。
 */
public class QiYeXinXiActivity extends BaseActivity {

	private TextView titleText;
	private RoundImageView Roundimg_qiyexinxi_face;
	private EditText et_jibenxinxi_name;
	private TextView tv_jibenxinxi_renzheng_icon, tv_jibenxinxi_renzheng_text;
	private TextView tv_jibenxinxi_tel;
	private Button qiyexinxi_submit;
	/**
	 * Non-empty only when the starting Intent carried an "identy" string. close checks it to
	 * choose between plain finishing and restarting ChoiceActivity.
	 */
	private String identy;
	/**
	 * Becomes true only after a successful save reply. Until then onDialogTwo does nothing, so
	 * after a failed save the user stays on the screen and can edit again.
	 */
	private boolean saved;
	/**
	 * These codes go into Params and come back as requestCode in onGetResult. They must stay
	 * different, or a save reply would be handled as a load reply.
	 */
	private int getcode = 110;
	private int savecode = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiyexinxi);
		// Read before the listeners are attached, so close already sees the value when the title
		// bar's back area is first tapped.
		identy = getIntent().getStringExtra("identy");
		initViews();
		SetLinsener();
		// Called after initViews because the reply fills the views found there.
		initData();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("企业信息");
		Roundimg_qiyexinxi_face = (RoundImageView) findViewById(R.id.Roundimg_qiyexinxi_face);
		et_jibenxinxi_name = (EditText) findViewById(R.id.et_jibenxinxi_name);
		tv_jibenxinxi_renzheng_icon = (TextView) findViewById(R.id.tv_jibenxinxi_renzheng_icon);
		tv_jibenxinxi_renzheng_text = (TextView) findViewById(R.id.tv_jibenxinxi_renzheng_text);
		tv_jibenxinxi_tel = (TextView) findViewById(R.id.tv_jibenxinxi_tel);
		qiyexinxi_submit = (Button) findViewById(R.id.qiyexinxi_submit);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		qiyexinxi_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_jibenxinxi_name.getText().toString().trim();
				// A name that is empty after trimming, such as "   ", only shows a prompt dialog
				// and sends nothing.
				if (TextUtils.isEmpty(name)) {
					showOneDialog(QiYeXinXiActivity.this, "请输入企业名称", "确定", "提示");
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				// The user id is read from the userinfo cache in the same way as in the load
				// request.
				map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
				map.put("name", name);
				Params params = new Params(QiYeXinXiActivity.this,
						"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/updateUserMsg", map, true, true, 2,
						savecode);
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.executeActivityProxy(params);
			}
		});
	}

	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getUserMsg", map,
				true, true, 2, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// A null result is dropped without any dialog, and saved stays unchanged.
		if (result == null) {
			return;
		}
		String res = (String) result;
		Gson gson = new Gson();
		// Each reply is parsed first as BaseResponse for its success flag and message. A
		// successful load is parsed a second time from the same string as UserInfoResponse.
		BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
		if (requestCode == getcode) {
			if (baseResponse.isSuccess()) {
				UserInfoResponse userInfoResponse = gson.fromJson(res, UserInfoResponse.class);
				// An empty image URL skips imageLoader and shows the bundled firm_driver picture
				// instead.
				if (!TextUtils.isEmpty(userInfoResponse.getData().getImage())) {
					imageLoader.displayImage(userInfoResponse.getData().getImage(), Roundimg_qiyexinxi_face,
							Options.GetMineUserQiYeFaceoption());
				} else {
					Roundimg_qiyexinxi_face.setImageResource(R.drawable.firm_driver);
				}
				et_jibenxinxi_name.setText(userInfoResponse.getData().getName());
				tv_jibenxinxi_tel.setText(userInfoResponse.getData().getTelephone());
				// Only the status "2" shows the certified icon and 已认证. Any other value, including
				// null, shows 未认证, because the comparison starts from the constant.
				if ("2".equals(userInfoResponse.getData().getAuthenticationstatus())) {
					tv_jibenxinxi_renzheng_icon.setBackgroundResource(R.drawable.driver_yirenzheng_flag);
					tv_jibenxinxi_renzheng_text.setText("已认证");
				} else {
					tv_jibenxinxi_renzheng_icon.setBackgroundResource(R.drawable.jibenxinxi_weirenzheng);
					tv_jibenxinxi_renzheng_text.setText("未认证");
				}
			} else {
				showOneDialog(this, baseResponse.getMsg(), "确定", "提示");
			}
		} else if (requestCode == savecode) {
			if (baseResponse.isSuccess()) {
				// The name is read from the edit box again when the reply arrives, not when the
				// request was sent.
				XDCacheJsonManager.saveValue(context, "userinfo", "name", et_jibenxinxi_name.getText().toString().trim());
				XDCacheJsonManager.saveValue(context, "userinfo", "isPerfectInfo", "1");
				saved = true;
			}
			// The server message is shown for both success and failure. On success, leaving the
			// screen waits until this dialog is dismissed.
			showOneDialog(this, baseResponse.getMsg(), "确定", "提示");
		}
	}

	@Override
	protected void onDialogTwo() {
		if (saved) {
			setResult(RESULT_OK);
			close();
		}
	}

	@Override
	public void onBackPressed() {
		// Back also goes through close, so the "identy" case lands on ChoiceActivity instead of
		// the previous screen.
		close();
	}

	/** 注册后进入时回到身份选择，否则关闭本页 */
	private void close() {
		if (!TextUtils.isEmpty(identy)) {
			Intent intent = new Intent(this, ChoiceActivity.class);
			// NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
			// pressing back from ChoiceActivity cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		// Runs in both cases, so this screen always ends.
		finish();
	}
}
