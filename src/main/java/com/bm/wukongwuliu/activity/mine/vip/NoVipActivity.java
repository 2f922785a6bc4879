/*
 * Shows the membership page: on creation it asks the server for the current user's member info and
 * shows the returned HTML text in a WebView. The lookup goes out through NetWorkTask, and the
 * answer comes back through onGetResult, which checks that its request code matches getcode. The
 * request is started in initData before initViews looks up the views. The WebView is only written
 * from onGetResult, so the result must arrive after initViews has assigned mWebView. A button
 * opens LiJiKaiTongActivity and closes this screen.
 */
package com.bm.wukongwuliu.activity.mine.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.UserInfoResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NoVipActivity extends BaseActivity {
    private TextView title;
    private Button bt_novip_lijikaitong;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novip);
        initData();
        initViews();
        // initData runs before initViews, so the network request is already out when the views are
        // looked up.
        SetLinsener();
    }

    @Override
    protected void initViews() {
        title= (TextView) findViewById(R.id.titleText);
        title.setText("会员");
        bt_novip_lijikaitong= (Button) findViewById(R.id.bt_novip_lijikaitong);
        mWebView= (WebView) findViewById(R.id.mWebView);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's left area acts as a back button and simply closes the screen.
                activity.finish();
            }
        });
        bt_novip_lijikaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,LiJiKaiTongActivity.class);
                activity.startActivity(intent);
                // Finishing after starting LiJiKaiTongActivity keeps this page off the back stack,
                // so going back from there does not return here.
                finish();
            }
        });
    }

    /**
     * The request code for the user-info call, carried by Params and handed back to onGetResult so
     * the response can be told apart from other requests.
     */
    private int getcode = 0x6E;
    @Override
    protected void initData() {
        Map<String, String> param = new HashMap<String, String>();
        // The user id comes from the locally cached "userinfo" JSON rather than from the intent.
        param.put("userId", XDCacheJsonManager.getValue(context,"userinfo", "userid" , 0));
        Params params=new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getUserMsg", param,false,false, 2, getcode);
        XDLogUtil.v(TAG, "http://203.0.113.10/WKWL/http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getUserMsg");
        NetWorkTask netWorkTask=new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }


    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        // Results with any other request code are ignored, and so is a null result, which shows
        // nothing to the user.
        if (requestCode == getcode) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.v(TAG,"result------------------->"+res);
                Gson gson = new Gson();
                // The same JSON is parsed twice: first as BaseResponse to read the shared success
                // flag and message, then as UserInfoResponse to reach the data payload.
                BaseResponse basere = gson.fromJson(res,
                        BaseResponse.class);
                if (basere.isSuccess()) {
                    UserInfoResponse re = gson
                            .fromJson(res,UserInfoResponse.class);
                    if (re.isSuccess()) {
                        // The text field is loaded as HTML with no base URL, so any relative links
                        // in it cannot resolve.
                        mWebView.loadDataWithBaseURL(null,re.getData().getText(),"text/html","utf-8",null);
                    } else {
                        Toast.makeText(context, re.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, basere.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
