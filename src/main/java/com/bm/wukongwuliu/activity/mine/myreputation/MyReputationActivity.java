/*
 * Shows the logged-in driver's credit standing. It sends one request with the cached login name
 * and fills an HTML WebView, a grade label and a score label from the reply. The right-hand header
 * action opens RecordActivity for the detailed history. The back area finishes the activity.
 */
package com.bm.wukongwuliu.activity.mine.myreputation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.MyReputationResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

//我的信誉度
public class MyReputationActivity extends BaseActivity {
    private TextView titletextview,textRight, grade, degree;
    private LinearLayout rightLayout1;
    /**
     * Request code used to match this screen's reply in onGetResult.
     */
    private int getcode = 303;
    private WebView textView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreputation);
        initViews();
        // The views are bound first, so they exist when onGetResult writes to them.
        initData();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titletextview = (TextView) findViewById(R.id.titleText);
        rightLayout1 = (LinearLayout) findViewById(R.id.rightLayout1);
        rightLayout1.setVisibility(View.VISIBLE);
        textRight = (TextView) findViewById(R.id.textRight);
        degree = (TextView) findViewById(R.id.degree);
        grade = (TextView) findViewById(R.id.grade);
        textView1 = (WebView) findViewById(R.id.textView1);

        titletextview.setText("我的信誉度");
        textRight.setText("查看记录");
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        textRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecordActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<String, String>();
        // The "loginname" entry of the cached "userinfo" is sent as the telephone parameter.
        map.put("telephone",
                XDCacheJsonManager.getValue(this, "userinfo", "loginname", 0));
        Params params = new Params(
                this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/myGrade",
                map, true, true, 2, getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        // A null result or another request code is ignored here and only passed on to the
        // superclass.
        if (requestCode == getcode && result != null) {
            String res = (String) result;
            Gson gson = new Gson();
            // The reply is parsed twice: first as BaseResponse to read the success flag, then as
            // the full typed response.
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
            if (fromjson1.isSuccess()) {
                MyReputationResponse fromjson = gson.fromJson(res,
                        MyReputationResponse.class);
                // With a null base URL, WebView resolves relative links in the HTML against
                // about:blank.
                textView1.loadDataWithBaseURL(null, fromjson.getData().getText(), "text/html", "utf-8", null);
                // The grade gets an "L" prefix; for example, a grade of 3 shows as "L3".
                grade.setText("L" + fromjson.getData().getGrade());
                degree.setText(fromjson.getData().getCreditintegral());
            } else {
                // On failure only the server message is shown, and the labels keep their layout
                // text.
                Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }

        }
        // The superclass gets every result after this screen's own handling.
        super.onGetResult(result, iError, requestCode);
    }
}
