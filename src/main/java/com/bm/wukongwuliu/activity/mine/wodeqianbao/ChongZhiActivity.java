/*
 * Holds the top-up screen, where three payment-method checkboxes are made to act like a radio
 * group so that at most one is checked. Each checkbox's listener clears the other two when it
 * becomes checked. Nothing here reads the choice or sends a payment, and initData is empty.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class ChongZhiActivity extends BaseActivity {
    private TextView title;
    private CheckBox ck_alipay,ck_un_pay,ck_weichat_pay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        initViews();
        initData();
        SetLinsener();
    }

    @Override
    protected void initViews() {
        title= (TextView) findViewById(R.id.titleText);
        title.setText("充值");
        ck_alipay= (CheckBox) findViewById(R.id.ck_alipay);
        ck_un_pay= (CheckBox) findViewById(R.id.ck_un_pay);
        ck_weichat_pay= (CheckBox) findViewById(R.id.ck_weichat_pay);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // When a box turns on, it unchecks the others. The setChecked(false) calls fire the other
        // listeners with isChecked false, which do nothing, so the listeners never call each other
        // in a loop. The setChecked(true) on the box itself causes no change because it is already
        // checked. Example: with alipay checked, tapping un_pay runs un_pay's listener, which
        // clears alipay and weichat. Unchecking the checked box only fires a listener with
        // isChecked false, so none is left selected.
        ck_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck_alipay.setChecked(true);
                    ck_un_pay.setChecked(false);
                    ck_weichat_pay.setChecked(false);
                }
            }
        });
        // Same pattern as the alipay listener, keeping un_pay as the only checked box.
        ck_un_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck_alipay.setChecked(false);
                    ck_un_pay.setChecked(true);
                    ck_weichat_pay.setChecked(false);
                }
            }
        });
        // Same pattern again, keeping weichat_pay as the only checked box.
        ck_weichat_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck_alipay.setChecked(false);
                    ck_un_pay.setChecked(false);
                    ck_weichat_pay.setChecked(true);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
