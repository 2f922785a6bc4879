/*
 * Shows the wallet hub, which only sends the user on to other screens. The bank-card row opens
 * MyBankCardActivity, the pay-password row opens MyPaypasswordSetActivity, and the three buttons
 * open ChongZhiActivity, TiXianActivity and PurchaseHistoryActivity. None of these calls finishes
 * the wallet, so each screen returns here on back. onCreate never calls initData, which is empty,
 * so no balance or other data is loaded here.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class MyWalletActivity extends BaseActivity {
    private TextView titletext;
    /**
     * Two row layouts: one for the bank card entry and one for the payment-password entry.
     */
    private LinearLayout ll_mywallet_bankcard,ll_mywallet_pay_password;
    /**
     * The top-up, withdraw and spending-history buttons, in that order.
     */
    private Button bt_chongzhi,bt_tixian,bt_xiaofeijilu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initViews();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        titletext = (TextView) findViewById(R.id.titleText);
        titletext.setText(getResources().getString(R.string.mywallet));
        ll_mywallet_bankcard= (LinearLayout) findViewById(R.id.ll_mywallet_bankcard);
        ll_mywallet_pay_password= (LinearLayout) findViewById(R.id.ll_mywallet_pay_password);
        bt_chongzhi= (Button) findViewById(R.id.bt_chongzhi);
        bt_tixian= (Button) findViewById(R.id.bt_tixian);
        bt_xiaofeijilu= (Button) findViewById(R.id.bt_xiaofeijilu);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Each listener starts one screen with a plain Intent that carries no extras, so the
        // target screens get no data from the wallet.
        ll_mywallet_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,MyBankCardActivity.class);//我的银行卡
                activity.startActivity(intent);
            }
        });
        // Opens the pay-password menu rather than the password entry screen directly.
        ll_mywallet_pay_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,MyPaypasswordSetActivity.class);
                activity.startActivity(intent);
            }
        });
        bt_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,ChongZhiActivity.class);
                activity.startActivity(intent);
            }
        });

        bt_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,TiXianActivity.class);
                activity.startActivity(intent);
            }
        });
        bt_xiaofeijilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spending-history button opens the paged history screen built from AllView,
                // PayView and InView.
                Intent intent = new Intent(activity,PurchaseHistoryActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
