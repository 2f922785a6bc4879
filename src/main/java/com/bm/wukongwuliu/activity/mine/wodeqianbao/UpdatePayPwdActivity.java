/*
 * Screen for changing the payment password, which sets its title and lets the back area close the
 * activity. initData has no body, so no input or request is handled here.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

public class UpdatePayPwdActivity extends BaseActivity{
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_paypwd);
		initViews();
	    initData();
	    SetLinsener();
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("修改支付密码");
	}

	@Override
	protected void SetLinsener() {
		// The back area only finishes this activity.
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	@Override
	protected void initData() {
		
	}

}
