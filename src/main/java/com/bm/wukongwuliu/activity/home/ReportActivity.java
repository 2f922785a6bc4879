/*
 * Lets a user file a report against another user about an order. On creation it reads the reported
 * user, order and info type from the launching intent, registers a receiver for the chosen report
 * type, and requests the list of report types; that reply fills two parallel lists of names and
 * records. A picked type arrives by broadcast. Submitting checks the type and the text, maps the
 * chosen name to its id and posts the report. onGetResult tells the two replies apart by request
 * code, and a successful submit ends in a dialog that closes the activity.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.ReportResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.ReportData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.wheel.ChoiceDialog;
import com.bm.wukongwuliu.view.wheel.ShowPicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Registered in initViews and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private MyBroadcastReceiver br;

	// 订单id
	private String goodId;
	
	// 被举报人id
	private String beReportUserId;

	private TextView textLeft;
	private TextView titleText;
	private TextView reportType;
	private EditText content;
	// 举报种类id
	private String reportTpye;
	/**
	 * Name of the chosen type as delivered by MyBroadcastReceiver; getId looks it up in list.
	 */
	private String textType;
	/**
	 * 被举报信息类型
	 */
	private String beReportInfoType;

	// 举报类型
	private int getcode = 303;
	// 提交
	private int getcode1 = 302;
	// 数据
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<ReportData> data = new ArrayList<ReportData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_report);
		initViews();
		initData();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		beReportUserId = getIntent().getStringExtra("beReportUserId");
		goodId = getIntent().getStringExtra("goodId");
		beReportInfoType = getIntent().getStringExtra("beReportInfoType");
		titleText = (TextView) findViewById(R.id.titleText);
		reportType = (TextView) findViewById(R.id.reportType);
		content = (EditText) findViewById(R.id.content);
		titleText.setText(getResources().getString(R.string.home_jubao));

		// Listens for the city_choice action, whose provincePicker extra carries the picked type
		// name.
		IntentFilter filter = new IntentFilter("city_choice");
		// 实例化Broadcast
		br = new MyBroadcastReceiver();
		// 注册广播接收
		registerReceiver(br, filter);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.jubaoKind).setOnClickListener(this);
		findViewById(R.id.commitBtn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Fetches the report types with no parameters under request code getcode; the reply is
		// handled in onGetResult.
		Params params = new Params(ReportActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getReportType",
				null, true, true, 1, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jubaoKind:
			// The picker is offered only after type names have arrived; an empty list means the
			// fetch has not returned or returned none.
			if (list.size() > 0) {
				ShowPicker.setList_year(list);
				final ChoiceDialog choiceDialog = new ChoiceDialog(
						ReportActivity.this);
				choiceDialog.CloseDialog().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								choiceDialog.Close();
							}
						});
				choiceDialog.SureDialog().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								choiceDialog.Close();
							}
						});
				choiceDialog.Show();
			} else {
				showOneDialog(ReportActivity.this, "暂无举报类型", "确定", "提示");
			}
			break;
		case R.id.commitBtn:
			getId();
			String contentStr = content.getText().toString().trim();
			// The label keeps its placeholder text 举报类型 until a type comes in through the
			// broadcast, so that text means no choice yet.
			if (reportType.getText().toString().equals("举报类型")) {
				showOneDialog(ReportActivity.this, "请选择举报类型", "确定", "提示");
			} else if (!TextUtils.isEmpty(contentStr)) {
				getId();
				Map<String, String> map = new HashMap<String, String>();
				// The reporter id is read from the cached userinfo record.
				map.put("reportUserId",
						XDCacheJsonManager.getValue(context, "userinfo",
								"userid", 0));
				map.put("beReportUserId", beReportUserId);
				map.put("reportTypeId", reportTpye);
				map.put("goodId", goodId);
				map.put("details", contentStr);
				map.put("beReportInfoType", beReportInfoType);
				
				// Submits under request code getcode1 so onGetResult can route the reply.
				Params params = new Params(ReportActivity.this,
						"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/reportUser", map,
						true, true, 2, getcode1);
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.executeActivityProxy(params);
			} else {
				showOneDialog(ReportActivity.this, "请输入举报内容", "确定", "提示");
			}
			break;
		case R.id.leftLayout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				ReportResponse fromjson = gson.fromJson(res,
						ReportResponse.class);
				if (fromjson.isSuccess()) {
					data.addAll(fromjson.data);
					// Names are appended in the same order as the records just added to data,
					// keeping the two lists aligned.
					for (int i = 0; i < fromjson.data.size(); i++) {
						list.add(fromjson.data.get(i).reportname);
					}
				} else {
					Toast.makeText(ReportActivity.this, fromjson.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == getcode1) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson = gson
						.fromJson(res, BaseResponse.class);
				if (fromjson.isSuccess()) {
					// A success shows a dialog that cannot be cancelled and whose button finishes
					// the activity.
					showOneDialogFinsh(ReportActivity.this, fromjson.getMsg(),
							"确定", "提示");
				} else {
					Toast.makeText(ReportActivity.this, fromjson.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// The base class still receives every result after the local handling.
		super.onGetResult(result, iError, requestCode);
	}

	/**
	 * 获取reportid
	 */
	private void getId() {
		// Linear scan by name: with list [A, B] and textType B, i is 1 and reportTpye becomes
		// data.get(1).id. If names repeat, the last match wins.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).toString().equals(textType)) {
				reportTpye = data.get(i).id;
			}
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String gender = intent
					.getStringExtra("gender");
			String text = intent
					.getStringExtra("provincePicker");
			Log.i("identity_gender", "" + gender);
			Log.i("identity_text", "" + text);
			// Stores the name for getId and shows it on the label, which also makes the
			// placeholder check in onClick pass.
			textType = text;
			reportType.setText(text);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
	}
	
	/**
	 * 自定义对话框
	 */
	public void showOneDialogFinsh(final Context context, final String msg,
			final String btn1, final String title) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		// Neither back nor a touch outside can dismiss it, so the button is the only way out, and
		// it always finishes the activity.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The attributes are read before show and set back after it, so they are reapplied once
		// the window is displayed.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();// 当前窗体的属性
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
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
		/**
		 * 按钮点击监听
		 */
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
}
