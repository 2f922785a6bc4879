/*
 * Lists the user's bank cards behind a localized title; the "add" text opens BindBankCardActivity.
 * This screen is not finished when the bind screen opens, so back returns here. initData is empty
 * and is not called.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class MyBankCardActivity extends BaseActivity {
    /**
     * tv_mybancard_add is the tappable "add card" entry; titletext is the shared header title.
     */
    private TextView tv_mybancard_add,titletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybankcard);
        initViews();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titletext = (TextView) findViewById(R.id.titleText);
        titletext.setText(getResources().getString(R.string.mybankcard));
        tv_mybancard_add= (TextView) findViewById(R.id.tv_mybancard_add);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        tv_mybancard_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,BindBankCardActivity.class);
                // Starts the bind screen without finishing, leaving this screen on the back stack.
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
