/*
 * Builds the guide's pages and indicator dots together in initData, one of each per layout, so
 * pages and points always have the same length, and hands the prebuilt views to a pager adapter
 * that only attaches and detaches them. SetLinsener then keeps the dots in step with the selected
 * page and wires the exit tap on the last page. initViews must run before initData, because
 * initData adds the dots into viewGroup.
 */
package com.bm.wukongwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import java.util.ArrayList;

/**
 * 首次启动的引导页, 点最后一页进入选择页
 */
public class GuiderActivity extends BaseActivity {

	private ViewPager guidePages;
	private LinearLayout viewGroup;
	private ArrayList<View> pages;
	private ImageView[] points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepager);
		initViews();
		initData();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
	}

	@Override
	protected void initData() {
		pages = new ArrayList<View>();
		// Adding a layout here adds both a page and a dot; whichever layout is last becomes the
		// exit page.
		int[] layouts = { R.layout.baner1, R.layout.baner2, R.layout.baner3, R.layout.baner4 };
		points = new ImageView[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			pages.add(getLayoutInflater().inflate(layouts[i], null));
			points[i] = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			viewGroup.addView(points[i], params);
		}
		guidePages.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// Returns the page view itself as the key, so isViewFromObject can compare by
			// identity.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Highlights the first dot at start, since the page listener fires only on later page
		// changes.
		showPoint(0);
	}

	@Override
	protected void SetLinsener() {
		guidePages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Only the final page gets a click handler; tapping earlier pages does nothing.
		pages.get(pages.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores false under isfirst before opening the choice screen, and finishing
				// afterwards means back does not return to the guide.
				XDCacheJsonManager.setIsFirst(activity, "isfirst", false);
				startActivity(new Intent(activity, ChoiceActivity.class));
				activity.finish();
			}
		});
	}

	/**
	 * Sets the focused image on the dot at position and the plain image on the rest; position 2 of
	 * 4 lights only the third dot.
	 */
	private void showPoint(int position) {
		for (int i = 0; i < points.length; i++) {
			points[i].setImageResource(i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}
}
