/*
 * Shows the signed-in user's membership page. onCreate binds the views, sends one user-info
 * request for the cached user id, and wires the back and renew buttons. The reply comes back
 * through onGetResult, matched by request code. Gson parses it twice: first as BaseResponse for
 * the success flag and message, then as UserInfoResponse for the data. That data fills the avatar,
 * name, expiry text and an HTML body in the WebView. Tapping renew opens LiJiKaiTongActivity and
 * closes this page.
 */
package com.bm.wukongwuliu.activity.mine.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class IsVipActivity extends BaseActivity{
    private TextView title;
    private Button bt_isvip_xufeihuiyuan;
    private RoundedCornerImageView item_wodeguanzhu_user_face;
    private TextView itme_wodeguanzhu_tv_name;
    private TextView itme_wodeguanzhu_tv_time;
    private WebView mWebView;

    /**
     * Request code for the user-info call; initData and onGetResult must use the same value so the
     * reply is recognised.
     */
    private int getcode=110;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isvip);
        // Views are looked up first because SetLinsener and onGetResult write to these fields;
        // wiring listeners before initViews would dereference a null button.
        initViews();
        initData();
        SetLinsener();
    }


    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.titleText);
        title.setText("会员");
        bt_isvip_xufeihuiyuan = (Button) findViewById(R.id.bt_isvip_xufeihuiyuan);

        item_wodeguanzhu_user_face = (RoundedCornerImageView) findViewById(R.id.item_wodeguanzhu_user_face);
        itme_wodeguanzhu_tv_name = (TextView) findViewById(R.id.itme_wodeguanzhu_tv_name);
        itme_wodeguanzhu_tv_time = (TextView) findViewById(R.id.itme_wodeguanzhu_tv_time);
        mWebView = (WebView) findViewById(R.id.mWebView);

    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });


        bt_isvip_xufeihuiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LiJiKaiTongActivity.class);
                activity.startActivity(intent);
                // Finishing removes this page from the back stack, so leaving the purchase screen
                // does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        Map<String, String> map = new HashMap<String, String>();
        // The user id is read from the local "userinfo" cache, so this request depends on login
        // having stored it there.
        map.put("userId", XDCacheJsonManager.getValue(context,"userinfo","userid",0));

        // getcode travels with the request so the reply reaches onGetResult carrying the same
        // code.
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getUserMsg", map, false, false, 2,getcode);
        XDLogUtil.v(TAG,"http://203.0.113.10/WKWL/http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getUserMsg");
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);

    }


    @Override
    public void onGetResult(Object result, int iError, int requestCode) {

        // Replies for other request codes, and null results, are ignored; the result is treated as
        // a JSON string.
        if(requestCode==getcode&&null!=result) {
            String res = (String) result;
            XDLogUtil.v(TAG, "result------------------->" + res);
            Gson gson = new Gson();
            // Parsing into BaseResponse first checks the shared success flag and message before
            // the full UserInfoResponse shape is read.
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
            if (fromjson1.isSuccess()) {

                    UserInfoResponse fromjson = gson.fromJson(res, UserInfoResponse.class);

                    if (fromjson.isSuccess()) {
                        String userType = XDCacheJsonManager.getValue(context,"userinfo","usertype",0);
                        // A userType of "1" selects the personal placeholder and any other value
                        // the firm one. The placeholder is set first, so an empty image URL still
                        // leaves an avatar showing.
                        if(userType.equals("1")) {
                            item_wodeguanzhu_user_face.setImageResource(R.drawable.person_driver);
                        }else{
                            item_wodeguanzhu_user_face.setImageResource(R.drawable.firm_driver);
                        }
                        if(!TextUtils.isEmpty(fromjson.getData().getImage())){
                            if(userType.equals("1")) {
                                // The image option set follows the same userType split as the
                                // placeholder above.
                                imageLoader.displayImage(fromjson.getData().getImage(), item_wodeguanzhu_user_face, Options.GetMineUserGeRenFaceoption());
                            }else{
                                imageLoader.displayImage(fromjson.getData().getImage(), item_wodeguanzhu_user_face, Options.GetMineUserQiYeFaceoption());
                            }
                        }
                        itme_wodeguanzhu_tv_name.setText(fromjson.getData().getName());
                        itme_wodeguanzhu_tv_time.setText(fromjson.getData().getMemberexpiretime());

                        // With a null base URL, the server's HTML string is rendered directly as
                        // UTF-8 text/html.
                        mWebView.loadDataWithBaseURL(null, fromjson.getData().getText(), "text/html", "utf-8", null);

                    }else{
                        // Shows the server's own message when the detailed parse reports failure.
                        Toast.makeText(context,fromjson.getMsg(),Toast.LENGTH_SHORT).show();
                    }
            } else {
                Toast.makeText(context, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
