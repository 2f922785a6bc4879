/*
 * Collects a free-text feedback message and posts it, along with the telephone number cached under
 * "userinfo", to the feedback endpoint as request 300. onCreate calls initViews before
 * SetLinsener, so the listeners are attached only after the views they use have been looked up.
 * The reply arrives in onGetResult, which parses it as a BaseResponse, shows the server's message
 * and closes the screen only on success.
 */
package com.bm.wukongwuliu.activity.mine.setiing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity{

	private TextView title;
	private Button bt_submit;
	private EditText et_xiugaimima_yuanmima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initData();
		initViews();
		SetLinsener();
	}

	@Override
	protected void initViews() {

		title = (TextView) findViewById(R.id.titleText);
		title.setText("意见反馈");

		bt_submit = (Button) findViewById(R.id.bt_submit);
		et_xiugaimima_yuanmima = (EditText) findViewById(R.id.et_xiugaimima_yuanmima);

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

		bt_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means input made only of whitespace counts as empty and gets the toast
				// instead of a request.
				String opinion = et_xiugaimima_yuanmima.getText().toString()
						.trim();
				if (!TextUtils.isEmpty(opinion)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("telephone", XDCacheJsonManager.getValue(
							FeedBackActivity.this, "userinfo", "telephone",
							Context.MODE_PRIVATE));
					map.put("text", opinion);
					// Request code 300 is what ties the reply to the branch in onGetResult;
					// changing it here means changing it there too.
					Params params = new Params(
							FeedBackActivity.this,
							"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/feedback",
							map, true, true, 2, 300);
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.executeActivityProxy(params);
				} else {
					Toast.makeText(FeedBackActivity.this, "请输入你的反馈意见",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Only replies tagged 300 are handled here, but every result, matched or not, is still
		// passed to the superclass at the end.
		if (requestCode == 300) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res,
						BaseResponse.class);
				if (fromjson.isSuccess()) {
					Toast.makeText(this, fromjson.getMsg(), Toast.LENGTH_SHORT)
							.show();
					// On failure the screen stays open with the typed text intact, so the user can
					// resubmit.
					activity.finish();
				} else {
					Toast.makeText(this, fromjson.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}

			}
		}

		super.onGetResult(result, iError, requestCode);
	}

	@Override
	protected void initData() {
	}
}
