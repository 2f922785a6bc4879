/*
 * Shows the mall screen: it loads the layout, sets the shared title bar text and hides the title
 * bar's left area, while initData does nothing.
 */
package com.bm.wukongwuliu.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

/**
 * 商城
 */
public class MallActivity extends BaseActivity {
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initViews and SetLinsener look up views inside it.
        setContentView(R.layout.activity_mall);
        initViews();
        initData();
        SetLinsener();

    }

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.titleText);
        title.setText("商城");

    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

    }

}
