/*
 * Drives the second message page the same way as the left one: a pull-to-refresh XListView filled
 * from a paged request to a different endpoint. The request has no identity flag, and replies are
 * parsed into the same response and item types the left page uses. Loading starts only from the
 * handler, a refresh or a load-more. Successes append to the shared list, so reloads clear it and
 * reset page to 1. Unlike the left page, its handler does not switch pager pages.
 */
package com.bm.wukongwuliu.activity.message;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.ViewLeftMessageResponse;
import com.bm.wukongwuliu.activity.message.adapter.RightMessageAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.ViewLeftMessagData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewRightMessage extends View implements XListView.IXListViewListener, OnResultListeners {
    public static final int MESSAGE = 300;
    public static final int PAGECHENGE = 3000;
    public View view;
    public Context context;
    /**
     * Static and reassigned in every constructor, so only the newest instance receives messages.
     */
    public static Handler mHandler;
    private RightMessageAdapter adapter;
    Activity activity;
    ArrayList<ViewLeftMessagData.ViewLeftMessagList> list;
    private XListView reflist_message_reight;
    /**
     * The value onGetResult checks; replies carrying any other code are ignored.
     */
    private int getCode = 303;
    protected int page = 1;
    private int size = 10;
    /**
     * Set to 1 by onLoadMore, so a failed reply keeps the rows and toasts the message instead of
     * emptying the list; it is reset to 0 only on that path.
     */
    private int jiazai;

    public ViewRightMessage(Context context, View view, Activity activity) {
        super(context);
        this.context = context;
        this.view = view;
        this.activity = activity;
        list = new ArrayList<ViewLeftMessagData.ViewLeftMessagList>();
        initViews();
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Both message codes act the same: drop the current rows and reload from page 1.
                if (msg.what == PAGECHENGE) {
                    list.clear();
                    page = 1;
                    initData();
                } else if (msg.what == MESSAGE) {
                    list.clear();
                    page = 1;
                    initData();
                }
            };
        };
    }

    private void initViews() {
        reflist_message_reight = (XListView) view.findViewById(R.id.myListview);
        reflist_message_reight.setPullLoadEnable(true);
        reflist_message_reight.setPullRefreshEnable(true);
        reflist_message_reight.setHeaderDividersEnabled(false);
        reflist_message_reight.setFooterDividersEnabled(false);
        reflist_message_reight.setXListViewListener(this);
        adapter = new RightMessageAdapter(context, list, activity.getLayoutInflater(), activity);
        reflist_message_reight.setAdapter(adapter);
    }

    private void initData() {
        // Logged-out users get no request, just an emptied list.
        if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
            map.put("userIdentity", "2");
            map.put("isMember", XDCacheJsonManager.getValue(context, "userinfo", "isMember", 0));
            map.put("pageNumber", page + "");
            map.put("pageSize", size + "");
            Params p = new Params(this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/getSysNews", map,
                    false, false, 2, getCode, context);
            NetWorkTask n = new NetWorkTask();
            n.executeViewProxy(p);
        } else {
            list.clear();
            adapter.upData(list);
        }
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        if (requestCode == getCode) {
            if (result != null) {
                String res = (String) result;
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    ViewLeftMessageResponse fromjson = gson.fromJson(res, ViewLeftMessageResponse.class);
                    list.addAll(fromjson.data.getList());
                    adapter.upData(list);
                } else {
                    if (jiazai == 1) {
                        jiazai = 0;
                        Toast.makeText(context, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        list.clear();
                        adapter.upData(list);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // After 1000 ms the rows are cleared and page reset to 1 before requesting, so fresh
        // results are not appended to old ones; stopRefresh follows straight after initData.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                list.clear();
                adapter.upData(list);
                page = 1;
                initData();
                reflist_message_reight.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After 1000 ms, moves to the next page and requests it; with size 10, page 3 asks for
        // pageNumber 3 and pageSize 10.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                jiazai = 1;
                page++;
                initData();
                reflist_message_reight.stopLoadMore();
            }
        }, 1000);
    }

}
