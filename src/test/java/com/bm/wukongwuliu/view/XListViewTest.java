/*
 * The test class is its own IXListViewListener and counts onRefresh and onLoadMore calls, so each
 * assertion reads how often XListView called back. pull() feeds a down event, two moves and an up
 * straight to onTouchEvent. A 20-pixel pull stays below the refresh threshold, while a 400-pixel
 * pull crosses it. A refresh or a load stays in progress until stopRefresh or stopLoadMore is
 * called, and the counts show that gestures or clicks in the meantime are ignored.
 */
package com.bm.wukongwuliu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.bm.wukongwuliu.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull-down refresh and load-more of the lists every goods, order and message page uses. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest implements XListView.IXListViewListener {

	/**
	 * These start at zero in each test, because JUnit creates a new instance for every test
	 * method.
	 */
	private int refreshes;
	private int loads;

	@Override
	public void onRefresh() {
		refreshes++;
	}

	@Override
	public void onLoadMore() {
		loads++;
	}

	private static void touch(XListView list, int action, float y) {
		// Every event uses the current uptime for both its down time and event time and x 10, so
		// only the y position differs between events.
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	private static void pull(XListView list, float from, float to) {
		touch(list, MotionEvent.ACTION_DOWN, from);
		touch(list, MotionEvent.ACTION_MOVE, (from + to) / 2);
		touch(list, MotionEvent.ACTION_MOVE, to);
		touch(list, MotionEvent.ACTION_UP, to);
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesOnceUntilStopped() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(R.layout.activity_list_view);
		XListView list = (XListView) activity.findViewById(R.id.myListview);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		list.setXListViewListener(this);
		list.setPullRefreshEnable(true);

		pull(list, 100, 120);
		assertEquals("a short pull does nothing", 0, refreshes);
		pull(list, 100, 500);
		assertEquals(1, refreshes);
		pull(list, 100, 500);
		assertEquals("no second refresh while one runs", 1, refreshes);
		list.stopRefresh();
		pull(list, 100, 500);
		assertEquals(2, refreshes);

		list.setPullRefreshEnable(false);
		pull(list, 100, 500);
		assertEquals(2, refreshes);
	}

	@Test
	public void theFooterLoadsMoreOnlyWhenEnabled() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(R.layout.activity_list_view);
		XListView list = (XListView) activity.findViewById(R.id.myListview);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a")));
		list.setXListViewListener(this);
		// Runs the tasks queued on the main looper first, so the footer lookup sees the list after
		// its posted work.
		shadowOf(Looper.getMainLooper()).idle();
		// The footer content is found by its id, and the click goes to its parent, the view that
		// holds it.
		View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();

		list.setPullLoadEnable(false);
		footer.performClick();
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		footer.performClick();
		// Two clicks while loading is enabled count as one load, because the second click arrives
		// while the first load is still running.
		footer.performClick();
		assertEquals("one load at a time", 1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
	}
}
