/*
 * Handles setting the payment password: the user types it twice and taps submit. The handler trims
 * both inputs, then requires the first to be exactly six characters and the second to match it. On
 * success it closes the screen and shows a success toast; otherwise it shows a message for the
 * check that failed. The password is neither stored nor sent anywhere by this code, and initData
 * is empty.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class MyPayPasswordActivity extends BaseActivity {
    private EditText et_pay_password_one,et_pay_password_two;
    private Button bt_submit;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodezhifumima);
        initViews();
        initData();
        SetLinsener();

    }

    @Override
    protected void initViews() {
        title= (TextView) findViewById(R.id.titleText);
        title.setText("我的支付密码");
        et_pay_password_one= (EditText) findViewById(R.id.et_pay_password_one);
        et_pay_password_two= (EditText) findViewById(R.id.et_pay_password_two);
        bt_submit= (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed first, so leading or trailing spaces do not count toward
                // the length or the comparison.
                String paypwd_one = et_pay_password_one.getText().toString().trim();
                String paypwd_two = et_pay_password_two.getText().toString().trim();
                // Only a length of exactly 6 passes. For example, "123456" passes, while both
                // "12345" and "1234567" get the length message.
                if(paypwd_one!=null&&paypwd_one.length()==6){
                    if(paypwd_two!=null){
                        // An empty or different second entry lands in the mismatch branch. For
                        // example, "123456" against "123465" shows the not-same toast.
                        if(paypwd_one.equals(paypwd_two)){
                            // The screen is finished before the toast is shown; the toast still
                            // appears because it is built from context.
                            activity.finish();
                            Toast.makeText(context, "设置密码成功",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, "两次输入的密码不相同",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, "请确认密码",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "密码不少于6位",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void initData() {

    }
}
