/*
 * Shows the payment-password menu: one row opens UpdatePayPwdActivity and the other opens
 * ResetPayPPwdActivity. Neither row finishes this screen, so going back from either returns to the
 * menu. The title is a fixed string, and initData is empty and is not called.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class MyPaypasswordSetActivity extends BaseActivity {
    /**
     * These are the two tappable rows, for update and reset; each is wired to its own target
     * screen in SetLinsener.
     */
    private LinearLayout ll_pay_password_update,ll_pay_password_reset;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_set);
        initViews();
        initData();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        title= (TextView) findViewById(R.id.titleText);
        title.setText("我的支付密码");
        ll_pay_password_update= (LinearLayout) findViewById(R.id.ll_pay_password_update);
        ll_pay_password_reset= (LinearLayout) findViewById(R.id.ll_pay_password_reset);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ll_pay_password_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,UpdatePayPwdActivity.class);
                activity.startActivity(intent);
            }
        });
        ll_pay_password_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the reset flow, kept separate from update, which suggests reset does not
                // need the current password; this menu does not check anything itself.
                Intent intent = new Intent(activity,ResetPayPPwdActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

    }
}
