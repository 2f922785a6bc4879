/*
 * Static screen that sets its title from R.string.home_baibaobox and closes when the leftLayout
 * back area is tapped. The activity is its own click listener and dispatches on the view id in
 * onClick.
 */
package com.bm.wukongwuliu.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class BaiBaoBoxActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView textLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baibao_box);
        // initData is not called here, and its body is empty anyway.
        initViews();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.home_baibaobox));

    }

    @Override
    protected void SetLinsener() {
        // leftLayout is the only view wired to this listener, so no registered view reaches
        // onClick's default branch.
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
