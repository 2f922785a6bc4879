/*
 * Shows the registration agreement: initData requests the protocol text with type "1" and request
 * code 303, and onGetResult loads the returned HTML into the WebView. Every button on the screen,
 * including agree and decline, only closes it, so consent is recorded by the checkbox on the
 * registration screen, not here.
 */
package com.bm.wukongwuliu.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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

public class RegistAgreementActivity extends BaseActivity{
	/**
	 * 注册协议
	 */
	private TextView title;
	private Button bt_regist_agre_ok;
	private Button bt_regist_agre_no;
	private WebView tv_registargg;
	/**
	 * Request code for the protocol fetch, matched in onGetResult.
	 */
	private int getaboutcode=303;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registagreement);
		// initData runs before initViews, so the request is sent before the WebView field is set;
		// onGetResult relies on initViews having run by the time the reply arrives.
		initData();
		initViews();
		SetLinsener();
	}
	@Override
	protected void initViews() {
		title=(TextView) findViewById(R.id.titleText);
		title.setText("注册协议");
		bt_regist_agre_ok=(Button) findViewById(R.id.bt_regist_agre_ok);
		bt_regist_agre_no=(Button) findViewById(R.id.bt_regist_agre_no);
		tv_registargg=(WebView) findViewById(R.id.tv_registargg);
	}

	@Override
	protected void SetLinsener() {
	findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
        // Agree and decline both just close the screen, like the back button.
        bt_regist_agre_ok.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
        bt_regist_agre_no.setOnClickListener(new View.OnClickListener() {	
			 @Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		Params params = new Params(this, "http://203.0.113.1/WKWL/"
				+ "interfacte/DriverInterfacteAction/getRegisterProtocol", map, true, true, 2,getaboutcode);
		XDLogUtil.v(TAG, "http://203.0.113.1/WKWL/"
				+ "interfacte/DriverInterfacteAction/getRegisterProtocol");
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	/**
	 * This handler does not call super.onGetResult, so the base class never sees these replies.
	 */
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode==getaboutcode) {
	        if (result!=null) {
		    String res=(String)result;
		    XDLogUtil.v(TAG,"result------------------->"+res);
		    Gson gson=new Gson();
		    RegistAgreementResponse fromjson = gson.fromJson(res, RegistAgreementResponse.class);
		    if (fromjson.isSuccess()) {

		    	 // An empty base URL and history URL with text/html and UTF-8 render the server's
		    	 // HTML string directly.
		    	 tv_registargg.loadDataWithBaseURL("", fromjson.getData(), "text/html", "UTF-8", "");
				
			} else {
				// A failed fetch shows the server message and leaves the WebView empty.
				Toast.makeText(activity, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
			}
	        	
	        }	
		}
		
	}

}
