/*
 * Shows the user's invite code and an HTML text fetched from the server, and lets the user share
 * an invitation. Two radio buttons set isDriver to "1" or "2"; that value picks which share text
 * and image showShare uses. The button opens the share dialog. The shared text embeds the cached
 * telephone number. The server request runs once, in initData.
 */
package com.bm.wukongwuliu.activity.mine.recommend;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomize;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.RequestCodeResponse;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

//个人中心推荐界面
public class MyrecommendActivity extends BaseActivity {
    private RadioButton radioButton1, radioButton2;
    private Button bt_tuijina_haoyou;
    private TextView title, requestCodeTv;
    private WebView textv;
    /**
     * Holds "1" or "2" and is read only when the share button is pressed; it starts as "1".
     */
    private String isDriver = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);
        initViews();
        initData();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.titleText);
        title.setText("推荐好友");
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        bt_tuijina_haoyou = (Button) findViewById(R.id.bt_tuijina_haoyou);
        requestCodeTv=(TextView)findViewById(R.id.tv_gerenzhongxin_denglu_or_zhuce);
        textv = (WebView) findViewById(R.id.textv);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only the checked event acts. Each listener clears the other button by hand, so
                // the two stay exclusive. The unchecked event this fires on the other button is
                // ignored by its own isChecked test.
                if (isChecked) {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                    isDriver = "1";
                }

            }
        });
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(true);
                    isDriver = "2";
                }
            }

        });
        bt_tuijina_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(isDriver);
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("telephone",
                XDCacheJsonManager.getValue(context, "userinfo", "loginname", 0));
        Params params = new Params(
                this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/myCode",
                map, true, true, 2, 1001);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
        XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/myCode");
    }
    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        // Unlike the other screens, the superclass sees the result before this screen handles it.
        super.onGetResult(result, iError, requestCode);
        if (requestCode == 1001 && result != null) {
            String res = (String) result;
            Gson gson = new Gson();
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
            // Success is checked on the generic BaseResponse and again on the typed
            // RequestCodeResponse; either failure shows that response's message as a toast.
            if (fromjson1.isSuccess()) {
                RequestCodeResponse fromjson = gson.fromJson(res, RequestCodeResponse.class);
                if (fromjson.isSuccess()){
                    // The invite code goes into the text view and the HTML into the WebView, with
                    // an empty base URL.
                    requestCodeTv.setText(fromjson.data.myCode);
                    textv.loadDataWithBaseURL("", fromjson.data.text, "text/html", "UTF-8", "");
                }else{
                    Toast.makeText(this, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 推荐好友的弹框
    private void showShare(String isDriver) {
        // The number in the share text comes from the "telephone" key of the cached "userinfo",
        // while the request above uses "loginname".
        String tel = XDCacheJsonManager.getValue(context, "userinfo", "telephone",
                0);
        // The share SDK is initialised on every press, before the OnekeyShare is built.
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(getString(R.string.app_name));
        // text是分享文本，所有平台都需要这个字段
        if (isDriver.equals("1")) {
            // "1" gives the find-a-truck text and its image, and any other value gives the
            // find-cargo text and the other image. Both texts append the cached telephone number
            // as the invite code.
            oks.setText("我正在用时下最流行的找车神器“无空找车APP”，赶紧下载一个试试吧，记得注册时的邀请码要填写我的手机号"
                    + tel + "，有大礼相送哦！");
            oks.setImageUrl("http://203.0.113.10/WKWL/shareImage/ico_2_60@3x.png");
        } else {
            oks.setText("我正在用时下最流行的找货神器“无空找货APP”，赶紧下载一个试试吧，记得注册时的邀请码要填写我的手机号"
                    + tel + "，有大礼相送哦！");
            oks.setImageUrl("http://203.0.113.10/WKWL/shareImage/ico_1_60@3x.png");
        }
        // 分享链接
        oks.setUrl("http://mp.weixin.qq.com/s?__biz=MzIxNTE5MDk5NQ==&mid=2651089986&idx=7&sn=4ae45db45aef49549646a03ff63f692d&scene=0#wechat_redirect");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));

        // This callback can change the content for each platform before sending.
        oks.setShareContentCustomizeCallback(new ShareContentCustomize());
        // 启动分享GUI
        oks.show(this);
    }
}
