/*
 * Shows the bind-bank-card screen: it sets the title from a string resource and makes the header's
 * left area close the screen. initData is empty and is never called from onCreate.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class BindBankCardActivity extends BaseActivity {
    private TextView titletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindbankcard);
        initViews();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titletext = (TextView) findViewById(R.id.titleText);
        titletext.setText(getResources().getString(R.string.bindbankcard_cardid));
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back just finishes; nothing entered on this screen is saved.
                activity.finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
