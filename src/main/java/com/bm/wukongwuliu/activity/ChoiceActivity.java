/*
 * Full-screen screen offering two choices. Tapping either one stores an identity value of "1" or
 * "2" under userinfo in XDCacheJsonManager, opens MainActivity and finishes, so Back does not
 * return here. onCreate runs initViews before SetLinsener because the listeners are attached to
 * the layouts that initViews looks up.
 */
package com.bm.wukongwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

public class ChoiceActivity extends BaseActivity {

    private RelativeLayout ll_choice_changtuzhaohuo;
    private RelativeLayout ll_choice_tongchengzhaohuo;
    private TextView textLeft;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws an
        // AndroidRuntimeException if a window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choice);
        initViews();
        SetLinsener();
        initData();
    }


    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        textLeft = (TextView) findViewById(R.id.textLeft);
        // Hidden, so the title bar offers no back action on this screen.
        findViewById(R.id.leftLayout).setVisibility(View.GONE);
        titleText.setText("无空物流");
        ll_choice_tongchengzhaohuo = (RelativeLayout) findViewById(R.id.ll_choice_tongchengzhaohuo);
        ll_choice_changtuzhaohuo = (RelativeLayout) findViewById(R.id.ll_choice_changtuzhaohuo);

    }


    @Override
    protected void SetLinsener() {
        ll_choice_changtuzhaohuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                // Saved after finish() is requested, which still works because finish only
                // schedules destruction; the other branch saves first, and both leave the same
                // value order-independent.
                XDCacheJsonManager.saveValue(context, "userinfo", "identity", "1");

            }
        });
        ll_choice_tongchengzhaohuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XDCacheJsonManager.saveValue(context, "userinfo", "identity", "2");
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }


    @Override
    protected void initData() {


    }
}
