/*
 * Hosts the four tab activities inside one screen and swaps the chosen one's window view into
 * ll_content when a bottom button is tapped. The buttons, icons and labels arrays follow the order
 * of PAGES and of the HOME to MINE indexes, so one index picks the tab, its activity and its
 * highlight. Showing the message or mine tab also posts refresh messages to handlers that those
 * pages expose statically.
 */
package com.bm.wukongwuliu.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.HomeActivity;
import com.bm.wukongwuliu.activity.mall.MallActivity;
import com.bm.wukongwuliu.activity.message.MessageActivity;
import com.bm.wukongwuliu.activity.message.ViewLeftMessage;
import com.bm.wukongwuliu.activity.message.ViewRightMessage;
import com.bm.wukongwuliu.activity.mine.MyContentActivity;

/**
 * 主页: 首页、商城、消息、我的四个页面, 由底部按钮切换
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	private static final int HOME = 0;
	private static final int MALL = 1;
	private static final int MESSAGE = 2;
	private static final int MINE = 3;

	/**
	 * The order must match the buttons, icons and labels arrays and the index constants above.
	 */
	private static final Class<?>[] PAGES = { HomeActivity.class, MallActivity.class,
			MessageActivity.class, MyContentActivity.class };

	private LinearLayout ll_content;
	private LinearLayout[] buttons;
	private ImageView[] icons;
	private TextView[] labels;
	/**
	 * Index of the tab on screen, set by showPage; it holds -1 until the first tab is shown.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		SetLinsener();
		initData();
	}

	protected void initViews() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		buttons = new LinearLayout[] { (LinearLayout) findViewById(R.id.ll_home_button_home),
				(LinearLayout) findViewById(R.id.ll_home_button_mall),
				(LinearLayout) findViewById(R.id.ll_home_button_message),
				(LinearLayout) findViewById(R.id.ll_home_button_mine) };
		icons = new ImageView[] { (ImageView) findViewById(R.id.tv_icon_home),
				(ImageView) findViewById(R.id.tv_icon_mall),
				(ImageView) findViewById(R.id.tv_icon_message),
				(ImageView) findViewById(R.id.tv_icon_mine) };
		labels = new TextView[] { (TextView) findViewById(R.id.tv_home),
				(TextView) findViewById(R.id.tv_mall),
				(TextView) findViewById(R.id.tv_message),
				(TextView) findViewById(R.id.tv_mine) };
	}

	protected void SetLinsener() {
		for (LinearLayout button : buttons) {
			button.setOnClickListener(this);
		}
	}

	protected void initData() {
		// 消息页先建好: 退出登录时会直接用它的 mHandler
		startPage(MESSAGE);
		showPage(HOME);
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity against the buttons array, so the loop index is
		// also the tab index.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == v) {
				showPage(i);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从登录等页面回来时刷新"我的"
		if (current == MINE && MyContentActivity.mHandler != null) {
			MyContentActivity.mHandler.sendEmptyMessage(200);
		}
	}

	/**
	 * Asks the local activity manager for the tab's activity, using its class name as the id, and
	 * returns its window's decor view without attaching it anywhere.
	 */
	private View startPage(int index) {
		Intent intent = new Intent(this, PAGES[index]);
		return getLocalActivityManager().startActivity(PAGES[index].getName(), intent).getDecorView();
	}

	private void showPage(int index) {
		View page = startPage(index);
		// Clears the previous tab's view first, so ll_content only ever holds one page.
		ll_content.removeAllViews();
		ll_content.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		current = index;
		for (int i = 0; i < buttons.length; i++) {
			icons[i].setSelected(i == index);
			// Highlights only the chosen tab: its icon is marked selected and its label gets the
			// first colour, while all the others get the second.
			labels[i].setTextColor(i == index ? 0xfff06878 : 0xff888888);
		}
		if (index == MESSAGE) {
			ViewLeftMessage.mHandler.sendEmptyMessage(ViewLeftMessage.PAGECHENGE);
			ViewRightMessage.mHandler.sendEmptyMessage(ViewRightMessage.PAGECHENGE);
		} else if (index == MINE) {
			MyContentActivity.mHandler.sendEmptyMessage(200);
		}
	}
}
