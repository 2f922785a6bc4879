/*
 * Loads the cached user's profile into the form, lets the user change name and sex, and saves both
 * to the server. initData sends the fetch request and the submit handler sends the save request,
 * each tagged with its own code. onGetResult parses every reply as BaseResponse first, then either
 * fills the form or, after a successful save, caches name and sex locally and sets saved. The base
 * hook onDialogTwo ends the page with RESULT_OK only once saved is set. Back and the title's left
 * button both go through close, which acts on the identy extra.
 */
package com.bm.wukongwuliu.activity.mine.jibenxinxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.UserInfoResponse;
import com.bm.wukongwuliu.WKWLApplication;
import com.bm.wukongwuliu.activity.ChoiceActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.RoundImageView;
import com.bm.wukongwuliu.view.wheel.ChoiceDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本信息（个人）：姓名、性别，保存后资料即完善。注册后进入时带 "identy"，保存或返回后进入身份选择。
 */
public class JiBenXinXiActivity extends BaseActivity {

	private TextView titleText;
	private RoundImageView Roundimg_jibenxinxi_face;
	private EditText et_jibenxinxi_name;
	private TextView tv_jibenxinxi_renzheng_icon, tv_jibenxinxi_renzheng_text;
	private LinearLayout ll_jiebenxinxi_sex;
	private TextView tv_jibenxinxi_sex, tv_jibenxinxi_tel;
	private Button jibenxinxi_submit;
	private String identy;
	/**
	 * Set only by a successful save reply; until then onDialogTwo leaves the page open.
	 */
	private boolean saved;
	/**
	 * Request codes that let onGetResult tell the profile fetch (110) from the save (111).
	 */
	private int getcode = 110;
	private int savecode = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jibenxinxi);
		identy = getIntent().getStringExtra("identy");
		initViews();
		SetLinsener();
		initData();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.mine_jbxx));
		Roundimg_jibenxinxi_face = (RoundImageView) findViewById(R.id.Roundimg_jibenxinxi_face);
		et_jibenxinxi_name = (EditText) findViewById(R.id.et_jibenxinxi_name);
		tv_jibenxinxi_renzheng_icon = (TextView) findViewById(R.id.tv_jibenxinxi_renzheng_icon);
		tv_jibenxinxi_renzheng_text = (TextView) findViewById(R.id.tv_jibenxinxi_renzheng_text);
		ll_jiebenxinxi_sex = (LinearLayout) findViewById(R.id.ll_jiebenxinxi_sex);
		tv_jibenxinxi_sex = (TextView) findViewById(R.id.tv_jibenxinxi_sex);
		tv_jibenxinxi_tel = (TextView) findViewById(R.id.tv_jibenxinxi_tel);
		jibenxinxi_submit = (Button) findViewById(R.id.jibenxinxi_submit);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		ll_jiebenxinxi_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh picker dialog is built on each tap; its confirm button copies the value
				// held in WKWLApplication.SeX into the sex field.
				final ChoiceDialog sexDialog = new ChoiceDialog(JiBenXinXiActivity.this, R.layout.sex_whell_show);
				sexDialog.CloseDialog().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sexDialog.Close();
					}
				});
				sexDialog.SureDialog().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sexDialog.Close();
						tv_jibenxinxi_sex.setText(WKWLApplication.SeX);
					}
				});
				sexDialog.Show();
			}
		});
		jibenxinxi_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_jibenxinxi_name.getText().toString().trim();
				String sex = tv_jibenxinxi_sex.getText().toString().trim();
				// Both fields must be non-blank after trimming; otherwise a one-button prompt is
				// shown and no request is sent.
				if (TextUtils.isEmpty(name)) {
					showOneDialog(JiBenXinXiActivity.this, "请输入姓名", "确定", "提示");
					return;
				}
				if (TextUtils.isEmpty(sex)) {
					showOneDialog(JiBenXinXiActivity.this, "请选择性别", "确定", "提示");
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				// The user id is read from the cached userinfo store, the same source that
				// initData uses.
				map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
				map.put("name", name);
				map.put("sex", sex);
				Params params = new Params(JiBenXinXiActivity.this,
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
		// A null result ends handling quietly, so no dialog appears for either request.
		if (result == null) {
			return;
		}
		String res = (String) result;
		Gson gson = new Gson();
		// Parsing once as BaseResponse gives the success flag and message that both replies share,
		// before the typed parse.
		BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
		if (requestCode == getcode) {
			if (baseResponse.isSuccess()) {
				UserInfoResponse userInfoResponse = gson.fromJson(res, UserInfoResponse.class);
				// An empty image string falls back to the bundled driver picture instead of
				// loading one from a URL.
				if (!TextUtils.isEmpty(userInfoResponse.getData().getImage())) {
					imageLoader.displayImage(userInfoResponse.getData().getImage(), Roundimg_jibenxinxi_face,
							Options.GetMineUserGeRenFaceoption());
				} else {
					Roundimg_jibenxinxi_face.setImageResource(R.drawable.person_driver);
				}
				et_jibenxinxi_name.setText(userInfoResponse.getData().getName());
				tv_jibenxinxi_sex.setText(userInfoResponse.getData().getSex());
				tv_jibenxinxi_tel.setText(userInfoResponse.getData().getTelephone());
				// Only status "2" shows the certified badge and text; any other value, including
				// null, shows uncertified.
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
				// On success the cached name and sex are overwritten with the current form values,
				// and the profile is marked complete with "1".
				XDCacheJsonManager.saveValue(context, "userinfo", "name", et_jibenxinxi_name.getText().toString().trim());
				XDCacheJsonManager.saveValue(context, "userinfo", "sex", tv_jibenxinxi_sex.getText().toString().trim());
				XDCacheJsonManager.saveValue(context, "userinfo", "isPerfectInfo", "1");
				saved = true;
			}
			// The server's message is shown whether or not the save worked; saved then decides
			// whether onDialogTwo closes the page.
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
		close();
	}

	/** 注册后进入时回到身份选择，否则关闭本页 */
	private void close() {
		// Any non-empty identy opens the choice screen in a fresh task that clears the existing
		// back stack, before this page finishes.
		if (!TextUtils.isEmpty(identy)) {
			Intent intent = new Intent(this, ChoiceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		finish();
	}
}
