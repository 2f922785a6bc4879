/*
 * Places a ViewPager at the end of a container and links it to an optional tab row. Each call
 * first removes any pager left from an earlier call on the same container, so a container holds
 * one pager at most. Page changes from swipes and tab clicks both go through selectTab, which
 * keeps the selected tab matching the page.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 在给定容器里用ViewPager分页显示views（ViewPager加在容器末尾，占满余下空间）。容器里已有的
 * 第一个子View若是一排标签（ViewGroup），它的第i个子View就是第i页的标签：点击翻到该页，
 * 当前页的标签为selected。
 */
public class MyViewPages {

	private ViewPager pager;
	private ViewGroup tabs;

	public MyViewPages(Context context, ViewGroup layout, final List<View> views, int start) {
		// 同一容器再次建页时，先去掉上一次的ViewPager
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			if (layout.getChildAt(i) instanceof ViewPager) {
				layout.removeViewAt(i);
			}
		}
		if (layout.getChildCount() > 0 && layout.getChildAt(0) instanceof ViewGroup) {
			tabs = (ViewGroup) layout.getChildAt(0);
		}
		// Vertical order puts the pager under the tab row.
		if (layout instanceof LinearLayout) {
			((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
		}
		pager = new ViewPager(context);
		// Keeps every page attached: 3 views give a limit of 2; 0 or 1 view gives 1.
		pager.setOffscreenPageLimit(Math.max(views.size() - 1, 1));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				// A view can have only one parent, so it is detached from any other before adding.
				if (v.getParent() != container) {
					if (v.getParent() != null) {
						((ViewGroup) v.getParent()).removeView(v);
					}
					container.addView(v);
				}
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		if (tabs != null) {
			// Tabs beyond the page count get no listener.
			for (int i = 0; i < tabs.getChildCount() && i < views.size(); i++) {
				final int index = i;
				tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentItem(index);
					}
				});
			}
		}
		layout.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pager.setCurrentItem(start);
		// Called directly because the page listener isn't notified when start is already the
		// current page.
		selectTab(start);
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
	}

	private void selectTab(int position) {
		if (tabs == null) {
			return;
		}
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == position);
		}
	}
}
