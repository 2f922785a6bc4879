/*
 * Shows a second list of same-city vehicle postings from the same endpoint as the public list, but
 * with type 2. It reuses the posting layout with the post button hidden and loads page 1 once from
 * onCreate. Each successful page of 10 is appended to the list shared with the adapter. Refresh
 * clears the list and starts again at page 1; load-more asks for the next page.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongPublishCarResponse;
import com.bm.wukongwuliu.adapter.MyLocalPublishCarAdapter;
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
 * 同城--我的发车
 */
public class MyLocalPublishActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView titleText;

    private XListView myListview;
    private MyLocalPublishCarAdapter myPublishCarAdapter;

    public int pageNumber = 1;
    /**
     * Request code sent with the page request and checked in onGetResult before any parsing.
     */
    private int getcode = 2002;

    public ArrayList<LongPublishCar> list = new ArrayList<LongPublishCar>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_car_my);
        initViews();
        // The first page is loaded only here, not in onResume, so coming back to this screen keeps
        // the rows already loaded.
        initData();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.publish_car_own));

        // The shared layout's post button is hidden here.
        findViewById(R.id.qiangBtn).setVisibility(View.GONE);

        myListview = (XListView) findViewById(R.id.myListview);
        myPublishCarAdapter = new MyLocalPublishCarAdapter(MyLocalPublishActivity.this, list);
        myListview.setAdapter(myPublishCarAdapter);
        myListview.setPullLoadEnable(true);
        myListview.setPullRefreshEnable(true);
        myListview.setHeaderDividersEnabled(false);
        myListview.setFooterDividersEnabled(false);
        myListview.setXListViewListener(this);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String userId = XDCacheJsonManager.getValue(context, "userinfo", "userid", 0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // type "2" is the only field that differs from the public list's request, which sends "1".
        map.put("type", "2");
        map.put("pageNumber", pageNumber + "");
        map.put("pageSize", "10");
        Params params = new Params(MyLocalPublishActivity.this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/sameCityCarSource", map, true, true, 2,
                getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
        XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/sameCityCarSource");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        super.onGetResult(result, iError, requestCode);
        if (requestCode == getcode && result != null) {
            String res = (String) result;
            XDLogUtil.i(TAG, "MyLocalPublishCarResponse=======car=======" + res);
            Gson gson = new Gson();
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
            // Parsed first as BaseResponse to check success, then as LongPublishCarResponse for
            // the rows. Rows are appended, so pages stack in the order their responses arrive.
            if (fromjson1.isSuccess()) {
                LongPublishCarResponse fromjson = gson.fromJson(res, LongPublishCarResponse.class);
                if (fromjson.isSuccess()) {
                    list.addAll(fromjson.data.list);
                    myPublishCarAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // After 1000 ms the list is cleared and shown empty, and the page is reset to 1 before the
        // request. stopRefresh is called once the request is sent.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                list.clear();
                myPublishCarAdapter.notifyDataSetChanged();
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
                // The page goes up before the request, e.g. from 1 to 2. The new rows then follow
                // the first ten already in the list.
                pageNumber++;
                initData();
                myListview.stopLoadMore();
            }
        }, 1000);
    }
}
