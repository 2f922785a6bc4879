/*
 * Lists the driver's credit-point records page by page in a pull-to-refresh list. Each request
 * sends the cached login name with pageNumber and pageSize. Successful replies are appended to the
 * shared recordlist and pushed to the adapter. Refresh clears the list and asks for page 1 again.
 * Load-more asks for the next page.
 */
package com.bm.wukongwuliu.activity.mine.myreputation;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.RecordResponse;
import com.bm.wukongwuliu.adapter.RecordAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.RecordBean;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//查看积分记录
public class RecordActivity extends BaseActivity implements XListView.IXListViewListener {
    private TextView titeltext;
    private int getcode = 303;
    private XListView listview;
    /**
     * Owned by this activity and handed to the adapter; appends and clears on it drive what the
     * list shows.
     */
    private ArrayList<RecordBean.RecordList> recordlist;
    private RecordAdapter adapter;
    /**
     * Pages start at 1 and hold 20 rows, so page 3 asks for rows 41 to 60.
     */
    protected int page = 1;
    private int size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // The request is sent before the views are bound; onGetResult appends to recordlist and
        // adapter, which initViews creates.
        initData();
        initViews();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        recordlist = new ArrayList<RecordBean.RecordList>();
        titeltext = (TextView) findViewById(R.id.titleText);
        titeltext.setText("查看记录");
        listview = (XListView) findViewById(R.id.myListview);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setHeaderDividersEnabled(false);
        listview.setFooterDividersEnabled(false);
        listview.setXListViewListener(this);
        adapter = new RecordAdapter(context, activity.getLayoutInflater(),
                recordlist);
        listview.setAdapter(adapter);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("telephone",
                XDCacheJsonManager.getValue(this, "userinfo", "loginname", 0));
        map.put("pageNumber", page + "");
        map.put("pageSize", size + "");
        Params params = new Params(
                this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/myIntegralecord",
                map, true, true, 2, getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    @Override
    public void onRefresh() {
        // The reload starts after 1000 ms, and stopRefresh is called as soon as the request is
        // sent, not when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and the empty list is pushed first, so old rows vanish
                // before page 1 comes back.
                recordlist.clear();
                adapter.upData(recordlist);
                page = 1;
                initData();
                listview.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number goes up before the request, so the next load-more asks for the
                // page after this one whatever this reply holds.
                page++;
                initData();
                listview.stopLoadMore();
            }
        }, 1000);
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        if (requestCode == getcode && result != null) {
            String res = (String) result;
            Gson gson = new Gson();
            BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
            if (fromjson1.isSuccess()) {
                RecordResponse fromjson = gson.fromJson(res,
                        RecordResponse.class);
                // New rows are added after the existing ones with no check for duplicates, so
                // pages build up in request order.
                recordlist.addAll(fromjson.getData().getList());
                adapter.upData(recordlist);
            } else {
                Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }

        }
        super.onGetResult(result, iError, requestCode);
    }
}
