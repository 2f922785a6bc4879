/*
 * Shows one carousel image's HTML detail page. onCreate reads the image id from the imageId extra,
 * initData posts it through NetWorkTask, and the reply returns in onGetResult tagged with getCode.
 * There Gson parses it, and the HTML string is either loaded into the WebView or the server's
 * message is toasted.
 */
package com.bm.wukongwuliu.activity.home;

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

/**
 * 首页轮播图详情: 按图片id取其HTML内容
 */
public class ImageDetailsActivity extends BaseActivity {

	private TextView titleText, textLeft;
	private WebView mWebView;
	private String detailsId;
	/**
	 * 网络请求code
	 */
	private int getCode = 301;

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
		titleText.setText(getResources().getString(R.string.home_details));
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("imageId", detailsId);
		Params params = new Params(ImageDetailsActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getImgDetails",
				map, true, true, 2, getCode);
		XDLogUtil.v(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getImgDetails");
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getCode) {
			// A null result skips parsing; the base handler below still runs.
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				RegistAgreementResponse fromjson = gson.fromJson(res, RegistAgreementResponse.class);
				if (fromjson.isSuccess()) {
					// Loads the returned HTML as page content with no base URL, so relative links
					// inside it do not resolve against any host.
					mWebView.loadDataWithBaseURL(null, fromjson.getData(), "text/html", "utf-8", null);
				} else {
					Toast.makeText(activity, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Always forwards to the base class after its own handling, whatever the request code.
		super.onGetResult(result, iError, requestCode);
	}
}
