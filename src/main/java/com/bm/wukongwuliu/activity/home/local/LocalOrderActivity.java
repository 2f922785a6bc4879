/*
 * Shows same-city orders as three swipeable pages. Each page inflates the same list layout and is
 * wrapped by a helper object (confirm, underway, history). The helpers' root views are then
 * handed, in that order, to MyViewPages inside the page container. onCreate builds the pages
 * through initViews and then wires the back button. onDestroy unregisters the broadcast receiver
 * held by each helper's adapter.
 */
package com.bm.wukongwuliu.activity.home.local;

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
 * @description: 同城订单
 */
public class LocalOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    // 控件
    private LinearLayout gameLinearLayout;
    private MyViewPages gamePage;
    private List<View> viewPagerViews;
    // 控件
    private LocalConfirmOrderView localConfirmOrderView;
    private LocalUnderwayOrderView localUnderwayOrderView;
    private LocalHistoryOrderView localHistoryOrderView;
    private TextView textLeft;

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

        // 注销各页卡适配器注册的广播接收器
        try {
            // Each unregister is wrapped on its own, so a failure on one page does not stop the
            // other two from being tried. One such failure is the underway page having no adapter
            // yet, since it creates one only after its first successful response; that leaves
            // mAdapter null and the call throws.
            unregisterReceiver(localConfirmOrderView.mAdapter.br);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(localUnderwayOrderView.mAdapter.br);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(localHistoryOrderView.mAdapter.br);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.local_order_title));
        gameLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
        initPages();
    }

    /**
     * 加载页卡
     */
    private void initPages() {
        // Each inflate makes a separate copy of the same layout, so every helper finds its own
        // list view inside its own copy.
        viewPagerViews = new ArrayList<View>();
        LayoutInflater infalter = LayoutInflater.from(this);
        View view0 = infalter.inflate(R.layout.activity_list_view, null);
        View view1 = infalter.inflate(R.layout.activity_list_view, null);
        View view2 = infalter.inflate(R.layout.activity_list_view, null);
        // Building a helper already starts its first request. The underway page's constructor ends
        // in getData, so its list starts loading when the screen is created, not when the page is
        // first shown.
        localConfirmOrderView = new LocalConfirmOrderView(this, view0);
        localUnderwayOrderView = new LocalUnderwayOrderView(this, view1);
        localHistoryOrderView = new LocalHistoryOrderView(this, view2);

        // The order of adding fixes the page order: index 0, then 1, then 2.
        viewPagerViews.add(localConfirmOrderView.view);
        viewPagerViews.add(localUnderwayOrderView.view);
        viewPagerViews.add(localHistoryOrderView.view);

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
        // Only the back area is handled; finishing the screen leads to onDestroy and the receiver
        // cleanup.
        switch (v.getId()) {
            case R.id.leftLayout:
                finish();
                break;
            default:
                break;
        }
    }

}
