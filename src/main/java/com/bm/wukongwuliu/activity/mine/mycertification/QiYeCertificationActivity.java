/*
 * Builds the company certification screen. A single page, ViewRenZhengQiYe wrapped around its
 * inflated layout, is handed to MyViewPages inside mycertifiction_page_linearLayout. Unlike the
 * personal screen, the page list is built directly in initViews. The activity fetches nothing
 * itself and finishes when the title bar's left area is tapped.
 */
package com.bm.wukongwuliu.activity.mine.mycertification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.view.MyViewPages;

import java.util.ArrayList;

/**
 * 我的认证（企业）：企业认证页
 */
public class QiYeCertificationActivity extends BaseActivity {

	private TextView titleText;
	private LinearLayout mycertifiction_page_linearLayout;
	private ArrayList<View> viewPagerViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiyecertification);
		initViews();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.mine_mycertification));
		mycertifiction_page_linearLayout = (LinearLayout) findViewById(R.id.mycertifiction_page_linearLayout);
		viewPagerViews = new ArrayList<View>();
		// Only the wrapper's view goes into the list; the wrapper object itself is not kept in a
		// field.
		viewPagerViews.add(new ViewRenZhengQiYe(this, activity, LayoutInflater.from(this)
				.inflate(R.layout.item_qiyecertification_shimingrenzheng, null)).view);
		new MyViewPages(this, mycertifiction_page_linearLayout, viewPagerViews, 0);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}
}
