/*
 * Drives one pager page that lists same-city orders, requested with flag 2, for the cached user.
 * It extends View only to carry a context; its real content is the layout passed in. It sets up
 * that layout's XListView and, from the constructor, requests page 1. Each successful response
 * grows orderList and rebuilds the adapter over it. The pull gestures change pageNumber and
 * request again through getData.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LocalOrderResponse;
import com.bm.wukongwuliu.adapter.LocalUnderwayOrderViewAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalOrder;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 同城-进行中
 */
public class LocalUnderwayOrderView extends View implements OnResultListeners, XListView.IXListViewListener {
    private int getcode = 601;

    private XListView listview;
    public Context context;
    public View view;
    public int pageNumber = 1;

    /**
     * Null until the first successful response, which takes the server's list object as is; later
     * pages are appended to it.
     */
    private ArrayList<LocalOrder> orderList;
    /**
     * Public so the hosting activity can unregister its receiver br on destroy; a new adapter
     * replaces it on each successful load.
     */
    public LocalUnderwayOrderViewAdapter mAdapter;

    public LocalUnderwayOrderView(Context context, View view) {
        super(context);
        this.context = context;
        this.view = view;
        findId();
    }

    private void findId() {
        listview = (XListView) view.findViewById(R.id.myListview);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setHeaderDividersEnabled(false);
        listview.setFooterDividersEnabled(false);
        listview.setXListViewListener(LocalUnderwayOrderView.this);
        // findId ends with the first request, so creating this object already starts network work.
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
        map.put("flag", "2");
        map.put("pageNumber", pageNumber + "");
        map.put("pageSize", "10");
        // The view proxy is given this object as listener, so the response returns to onGetResult
        // here, tagged with getcode.
        Params params = new Params(LocalUnderwayOrderView.this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameOrder", map, false, false, 2,
                getcode, context);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeViewProxy(params);
    }

    private void initData() {
        // The old adapter's receiver is unregistered before its replacement is made, so one
        // receiver per page stays registered. The activity unregisters the last one on destroy.
        if (mAdapter != null) {
            context.unregisterReceiver(mAdapter.br);
        }
        mAdapter = new LocalUnderwayOrderViewAdapter(context, orderList);
        listview.setAdapter(mAdapter);

        // After a later page the list scrolls near the first new row. For page 3 that is
        // (3-1)*10+1 = 21, just past the 20 rows loaded by pages 1 and 2.
        if (pageNumber != 1) {
            listview.setSelection((pageNumber - 1) * 10 + 1);
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        if (requestCode == getcode && result != null) {
            String res = (String) result;
            XDLogUtil.i("LocalUnderwayOrderView", "LocalUnderwayOrderView=======进行中=======" + res);
            Gson gson = new Gson();
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
            if (fromjson1.isSuccess()) {
                LocalOrderResponse fromjson = gson.fromJson(res, LocalOrderResponse.class);
                if (fromjson.isSuccess()) {
                    /***************************
                     * 获取到的数据处理后,存入仓库集合中
                     ***************************/
                    if (orderList != null && orderList.size() > 0) {
                        orderList.addAll(fromjson.data.list);
                    } else {
                        orderList = fromjson.data.list;
                    }
                    initData();
                }
            } else {
                // A failed response with code "0" only refreshes the existing adapter and stops
                // both spinners. Nothing happens when no adapter exists yet.
                if (fromjson1.getCode().equals("0")) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        if (listview != null) {
                            listview.stopLoadMore();
                            listview.stopRefresh();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // orderList is still null if no page has loaded yet, so it is only cleared when
                // present.
                if (orderList != null) {
                    orderList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                getData();
                listview.stopRefresh();
                // Scrolls back to the top while the new page 1 is still loading.
                listview.setSelection(0);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The first load-more asks for page 2. Its response is appended, and initData then
                // scrolls to position 11.
                pageNumber++;
                getData();
                listview.stopLoadMore();
            }
        }, 1000);
    }

}
