/*
 * Withdrawal screen with three bank checkboxes that behave as a single-choice group. Each box's
 * change listener unchecks the other two when that box becomes checked.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

/**
 * 提现
 *
 */
public class TiXianActivity extends BaseActivity{
	private TextView title;
	/**
	 * At most one of these stays checked, because of the listeners set in SetLinsener.
	 */
	private CheckBox ck_zhaoshang,ck_jianshe,ck_zhongguo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		initViews();
	    initData();
	    SetLinsener();
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("提现");
		ck_zhaoshang = (CheckBox) findViewById(R.id.ck_zhaoshang);
		ck_jianshe = (CheckBox) findViewById(R.id.ck_jianshe);
		ck_zhongguo = (CheckBox) findViewById(R.id.ck_zhongguo);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		// For example, with ck_zhaoshang checked, tapping ck_jianshe runs the listener below. It
		// unchecks ck_zhaoshang, whose own listener then gets false and does nothing. The calls on
		// boxes already in the requested state change nothing, so the listeners do not loop.
		ck_zhaoshang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecks are ignored, so tapping the selected box again clears it and leaves no
				// bank chosen.
				if(isChecked){
					ck_zhaoshang.setChecked(true);
					ck_jianshe.setChecked(false);
					ck_zhongguo.setChecked(false);
				}
			}
		});
		
		ck_jianshe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ck_zhaoshang.setChecked(false);
					ck_jianshe.setChecked(true);
					ck_zhongguo.setChecked(false);
				}
			}
		});
		
		ck_zhongguo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ck_zhaoshang.setChecked(false);
					ck_jianshe.setChecked(false);
					ck_zhongguo.setChecked(true);
				}
			}
		});
	}

	@Override
	protected void initData() {
		
	}

}
