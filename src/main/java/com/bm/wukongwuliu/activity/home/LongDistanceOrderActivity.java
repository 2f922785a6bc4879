/*
 * Shows three long-distance order lists (awaiting confirmation, in progress, history) as swipeable
 * pages, and leftLayout closes the screen.
 */
package com.bm.wukongwuliu.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.view.MyViewPages;

import java.util.ArrayList;
import java.util.List;

/**
 * 长途订单列表 包含三种订单
 *
 */
public class LongDistanceOrderActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView titleText;
    private LinearLayout gameLinearLayout;
    private MyViewPages gamePage;
    private List<View> viewPagerViews;
    private ConfirmOrderView confirmOrderView; // 待确认
    private UnderwayOrderView underwayOrderView; // 进行中
    private HistoryOrderView historyOrderView; // 历史订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_order);
        initViews();
        SetLinsener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each unregistration has its own try, so a null adapter or receiver, or a receiver that
        // was never registered, does not skip the other two.
        try {
            unregisterReceiver(confirmOrderView.mAdapter.br);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(underwayOrderView.mAdapter.br);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(historyOrderView.mAdapter.br);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(this.getResources().getString(R.string.home_longorder));
        gameLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
        initPages();
    }

    private void initPages() {
        viewPagerViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page inflates its own copy of activity_list_view, so the three pages never share a
        // view.
        confirmOrderView = new ConfirmOrderView(this, inflater.inflate(R.layout.activity_list_view, null));
        underwayOrderView = new UnderwayOrderView(this, inflater.inflate(R.layout.activity_list_view, null));
        historyOrderView = new HistoryOrderView(this, inflater.inflate(R.layout.activity_list_view, null));
        // The order added here is the page order: confirm, underway, history.
        viewPagerViews.add(confirmOrderView.view);
        viewPagerViews.add(underwayOrderView.view);
        viewPagerViews.add(historyOrderView.view);
        gamePage = new MyViewPages(this, gameLinearLayout, viewPagerViews, 0);

    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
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
}
