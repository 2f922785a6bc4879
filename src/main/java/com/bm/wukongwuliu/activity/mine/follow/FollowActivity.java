/*
 * Sets up the follow screen with two paged lists. onCreate loads the layout, and initViews sets
 * the title and calls initPages. initPages inflates two item layouts and wraps each in a
 * ViewWoDeGuanZhu or ViewGuanZhuWoDe helper, whose constructor starts that page's own list
 * request. It then hands the helpers' root views to MyViewPages inside the container. initData is
 * empty because each page loads its own data, and the left header layout only finishes the
 * activity.
 */
package com.bm.wukongwuliu.activity.mine.follow;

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
 * 关注列表页
 */
public class FollowActivity extends BaseActivity {
	private TextView titleText;// 标题
	private LinearLayout follow_page_linearLayout;// 页面显示容器
	/**
	 * Page root views in the order MyViewPages receives them: the ViewWoDeGuanZhu page first, the
	 * ViewGuanZhuWoDe page second.
	 */
	private ArrayList<View> viewPagerViews;// viewpager集合
	private MyViewPages Page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		initViews();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("关注");
		follow_page_linearLayout = (LinearLayout) findViewById(R.id.follow_page_linearLayout);
		initPages();
	}

	/**
	 * 初始化viewpager所存放页面
	 */
	private void initPages() {
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		viewPagerViews.add(new ViewWoDeGuanZhu(this, inflater.inflate(
				R.layout.item_follow_wodeguanzhu, null), inflater,activity).view);
		viewPagerViews.add(new ViewGuanZhuWoDe(this, inflater.inflate(
				R.layout.item_follow_guanzhuwode, null), inflater,activity)
				.view);
		Page = new MyViewPages(this, follow_page_linearLayout, viewPagerViews,
				0);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new android.view.View.OnClickListener() {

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
