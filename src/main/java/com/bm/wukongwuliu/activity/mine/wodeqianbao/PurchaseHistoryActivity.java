/*
 * Shows spending history as three swipeable pages. Each page is a separate inflation of the same
 * list layout, wrapped by AllView, PayView and InView in that order. The three wrapped views are
 * handed to PurchaseHistoryViewPages, which builds the pager inside page_linearLayout. The
 * header's left area closes the screen, and initData is empty and is not called.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.view.PurchaseHistoryViewPages;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryActivity extends BaseActivity {
    LinearLayout gameLinearLayout;
    PurchaseHistoryViewPages gamePage;
    /**
     * The pages in order: all, pay, in. The list is passed to PurchaseHistoryViewPages in this
     * order.
     */
    List<View> viewPagerViews;
    private TextView titletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypurchasehistory);
        initViews();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titletext = (TextView) findViewById(R.id.titleText);
        titletext.setText("消费记录");
        gameLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
        // The pages are built here, after page_linearLayout has been found, because
        // PurchaseHistoryViewPages needs that container.
        initPages();
    }

    private void initPages() {

        viewPagerViews = new ArrayList<View>();
        // 将要分页显示的View装入数组中
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page is inflated separately so that every wrapper owns its own ListView. With a
        // null root, the layout root's layout_ attributes get no parent to apply them.
        viewPagerViews.add(new AllView(this,
                inflater.inflate(R.layout.activity_list_view, null)).view);
        viewPagerViews.add(new PayView(this,
                inflater.inflate(R.layout.activity_list_view, null)).view);
        viewPagerViews.add(new InView(this,
                inflater.inflate(R.layout.activity_list_view, null)).view);

        // Kept in a field so the pager object stays referenced by the activity; the final argument
        // is 0.
        gamePage = new PurchaseHistoryViewPages(this, gameLinearLayout, viewPagerViews,
                0);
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

    }
}
