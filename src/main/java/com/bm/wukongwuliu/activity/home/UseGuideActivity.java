/*
 * Shows the usage guide in a WebView as HTML fetched from the server. initData requests the
 * protocol text with type 3 under request code 300. onGetResult loads the returned markup into the
 * WebView or shows the error message as a toast. Tapping the title closes the screen.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.RegistAgreementResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UseGuideActivity extends BaseActivity {

	private TextView titleText,textLeft;
	private WebView mWebView;
	private String detailsId;
	/**
	 * 网络请求code
	 */
	private int getCode = 303;
	private ProgressDialog progDialog= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_details);
		detailsId = getIntent().getStringExtra("imageId");
		initViews();
		initData();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		textLeft = (TextView) findViewById(R.id.textLeft);
		mWebView = (WebView) findViewById(R.id.mWebView);

		titleText.setText("使用指南");
	}

	@Override
	protected void SetLinsener() {
		// The title text, not a separate back control, handles closing the screen.
		findViewById(R.id.titleText).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		// type 3 is the only parameter sent to the protocol endpoint.
		map.put("type", "3");
		Params params = new Params(UseGuideActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getRegisterProtocol",
				map, true, true, 2,
				300);
		XDLogUtil.v(TAG,
				"http://203.0.113.10/WKWL/http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getRegisterProtocol");
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Routes by the literal 300 passed to Params in initData.
		if (requestCode == 300) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();
				RegistAgreementResponse fromjson = gson.fromJson(res,
						RegistAgreementResponse.class);
				if (fromjson.isSuccess()) {
					// With a null base URL, relative links in the markup resolve against
					// about:blank; the text is taken as UTF-8 HTML.
					mWebView.loadDataWithBaseURL(null, fromjson.getData(), 
					          "text/html", "utf-8", null);
				} else {
					Toast.makeText(activity, fromjson.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		// The base class receives the result after this handling.
		super.onGetResult(result, iError, requestCode);
	}

}
