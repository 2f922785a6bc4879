/*
 * Lists same-city vehicle postings in a pull-to-refresh XListView and lets the user start a new
 * posting. Rows build up in the list field that the adapter shows. initData sends one page request
 * (type 1, 10 rows per page), and onGetResult appends the parsed rows. onResume, onRefresh and
 * onLoadMore only change pageNumber and the list before calling initData. Posting first checks a
 * cached profile flag: a completed profile opens the new-posting screen, otherwise a dialog points
 * to the profile form for the user's type.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongPublishCarResponse;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.adapter.LocalPublishCarAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongPublishCar;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 同城发车
 *
 */
public class LocalPublishCarActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView titleText;
    private TextView textRight;

    private XListView myListview;
    private LocalPublishCarAdapter publishCarAdapter;

    /**
     * One-based page index sent to the server; it is reset to 1 on resume and refresh and goes up
     * by one on each load-more.
     */
    public int pageNumber = 1;
    /**
     * Tags this screen's page request so onGetResult can ignore responses carrying other request
     * codes.
     */
    private int getcode = 2001;
    /**
     * Handed to the adapter at creation. Rows are changed in place here and followed by
     * notifyDataSetChanged, and the field is never reassigned.
     */
    public ArrayList<LongPublishCar> list = new ArrayList<LongPublishCar>();
    private String userId = "";
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_car);
        // initData is not called here because onResume runs after onCreate and makes the first
        // request. Calling it in both places would append page 1 twice.
        initViews();
        SetLinsener();
    }

    /**
     * The list is cleared before every resume reload, so returning to this screen shows fresh
     * rows. pageNumber is reset here, so the reload starts again from the first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        list.clear();
        // The adapter is told about the cleared list right away, so old rows are not shown while
        // the new request runs.
        publishCarAdapter.notifyDataSetChanged();
        pageNumber = 1;
        initData();// 请求接口方法
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.home_publishcar));
        textRight = (TextView) findViewById(R.id.textRight);
        textRight.setText(getResources().getString(R.string.publish_car_own));

        // Shows the right-hand title area, whose click opens MyLocalPublishActivity.
        findViewById(R.id.rightLayout1).setVisibility(View.VISIBLE);

        myListview = (XListView) findViewById(R.id.myListview);
        publishCarAdapter = new LocalPublishCarAdapter(LocalPublishCarActivity.this, list);
        myListview.setAdapter(publishCarAdapter);
        myListview.setPullLoadEnable(true);
        myListview.setPullRefreshEnable(true);
        myListview.setHeaderDividersEnabled(false);
        myListview.setFooterDividersEnabled(false);
        // Both pull gestures are routed to this activity's onRefresh and onLoadMore.
        myListview.setXListViewListener(this);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(this);
        findViewById(R.id.rightLayout1).setOnClickListener(this);
        findViewById(R.id.qiangBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The user id is read from the cached user info on every request, not kept from an earlier
        // one.
        userId = XDCacheJsonManager.getValue(context, "userinfo", "userid", 0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("type", "1");
        map.put("pageNumber", pageNumber + "");
        map.put("pageSize", "10");
        // getcode is passed with the request and comes back as requestCode in onGetResult, where
        // it is matched.
        Params params = new Params(LocalPublishCarActivity.this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/sameCityCarSource", map, true, true, 2,
                getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
        XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/sameCityCarSource");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.qiangBtn:
                // Only the cached value "1" counts as a completed profile; any other value shows
                // the prompt dialog instead of the new-posting screen.
                if (XDCacheJsonManager.getValue(context, "userinfo", "isPerfectInfo", 0).equals("1")) {
                    intent = new Intent(context, NewLocalPublishCarActivity.class);
                    startActivity(intent);
                } else {
                    showOneDialog();
                }

                break;
            case R.id.leftLayout:
                finish();
                break;
            case R.id.rightLayout1:
                intent = new Intent(context, MyLocalPublishActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new two-button prompt on each call and keeps it in dialog so both button handlers
     * can dismiss it. The left button only closes it; the right one closes it and opens a profile
     * form chosen by the cached user type.
     */
    public void showOneDialog() {
        dialog = new Dialog(LocalPublishCarActivity.this, R.style.Dialog_image);
        // 去标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置内容
        dialog.setContentView(R.layout.xdg_two_bt);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
        ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
        tv_title.setText("提示");
        middleLL.setBackgroundResource(R.color.White);
        middleIv.setVisibility(View.GONE);
        textView.setText("您还没有完善资料，完善资料后可以发布车源，快去完善吧！");
        btn_two.setText("确认");
        btn_two.setTextColor(getResources().getColor(R.color.app_zhuti));
        btn_one.setText("取消");
        btn_one.setTextColor(getResources().getColor(R.color.home_text));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(attributes);
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent intent = new Intent();
                // User type "1" opens the personal form and "2" the company form; for any other
                // value no target class is set on the intent.
                if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("1")) {
                    // 跳转到个人信息完善界面
                    intent.setClass(context, JiBenXinXiActivity.class);
                } else if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("2")) {
                    // 跳转到企业信息完善界面
                    intent.setClass(context, QiYeXinXiActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        super.onGetResult(result, iError, requestCode);
        // The response is parsed twice: first as BaseResponse to read the shared success flag,
        // then as LongPublishCarResponse for the rows. Rows are appended, so page 2 lands after
        // page 1. Failed responses and other request codes leave the list unchanged.
        if (requestCode == getcode && result != null) {
            String res = (String) result;
            XDLogUtil.i(TAG, "LocalPublishCarResponse=======car=======" + res);
            Gson gson = new Gson();
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
            if (fromjson1.isSuccess()) {
                LongPublishCarResponse fromjson = gson.fromJson(res, LongPublishCarResponse.class);
                if (fromjson.isSuccess()) {
                    list.addAll(fromjson.data.list);
                    publishCarAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The work runs after 1000 ms on the main thread. The list is emptied and the page reset
        // to 1 before the request. stopRefresh is called as soon as the request is sent, not when
        // its response arrives.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                list.clear();
                publishCarAdapter.notifyDataSetChanged();
                pageNumber = 1;
                initData();
                myListview.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page goes up before the request: the first load-more asks for page 2, and
                // its rows are appended after the first ten.
                pageNumber++;
                initData();
                myListview.stopLoadMore();
            }
        }, 1000);
    }
}
