/*
 * Shows the splash layout full screen. After a 5000 ms delay it opens GuiderActivity when
 * XDCacheJsonManager reports the isfirst flag as set, or ChoiceActivity otherwise. Either way it
 * finishes itself, so Back skips the splash.
 */
package com.bm.wukongwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // new Handler() binds to the main thread's Looper here, so run() and its startActivity
        // calls execute on the UI thread once the 5000 ms delay has passed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean isFirst = XDCacheJsonManager.getIsFirst(SplashActivity.this, "isfirst");
                if (isFirst){
                    Intent main = new Intent(SplashActivity.this, GuiderActivity.class);
                    SplashActivity.this.startActivity(main);
                    SplashActivity.this.finish();
                }else {
                    Intent intent = new Intent(SplashActivity.this,ChoiceActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        }, 5000);


    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void SetLinsener() {

    }

    @Override
    protected void initData() {

    }
}
