/*
 * Helpers the order tests use to reach the orders screens and drive their paged lists under
 * Robolectric. They log in, build extra offered orders, open a screen from the home grid or from
 * the last started intent, find a pager page, and count or build rows. They also pull to refresh,
 * load more, and find and tap dialogs. Most helpers run the main looper after acting, so posted or
 * delayed work finishes before the caller reads views.
 */
package com.bm.wukongwuliu.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.view.XListView;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Driving the order pages (long-distance and same city) in the order tests. */
public class OrderPages {

	/** Driver "1" logged in as LoginActivity leaves the cache, on one side ("1" long / "2" same city). */
	public static void login(String identity) {
		Host.logIn("userid", "1", "usertype", "1", "identity", identity, "longitude", "113.60", "latitude", "34.70");
	}

	/** Nine more orders the shipper offered driver "1" (p01..p09, January of the year), as seed JSON rows. */
	public static String offered(String goodsId, String carId, String price, String year) {
		// Example: "g1", "c1", "4100" yields p01 to p09, all in state 1 for driver 1, on day i of
		// the first month. Rows are comma-joined with none before the first, so the caller
		// supplies the preceding comma; single-digit i keeps ids two digits.
		StringBuilder more = new StringBuilder();
		for (int i = 1; i <= 9; i++) {
			more.append(i > 1 ? "," : "").append("{\"id\": \"p0" + i + "\", \"goodsId\": \"" + goodsId
					+ "\", \"driverId\": \"1\", \"carId\": \"" + carId + "\", \"orderstatus\": \"1\", \"price\": \""
					+ price + "\", \"createtime\": \"" + year + "-01-0" + i + "\"}");
		}
		return more.toString();
	}

	/** The orders screen opened from the app's main screen: home grid item 2. */
	public static <T extends Activity> T fromHome(Class<T> screen) {
		// Tabs are hosted in a LocalActivityManager, so the wait runs until its current screen is
		// HomeActivity before the grid is read.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		GridView grid = (GridView) home.findViewById(R.id.myGridView);
		// A null view still fires the grid's click listener for position 2; the intent it starts
		// is recorded on home, where next reads it.
		grid.performItemClick(null, 2, 2);
		return next(home, screen);
	}

	/** Starts the screen the previous one opened. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Each call consumes one recorded intent, and building the screen from it passes its
		// extras on.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, intent).setup().get();
		// Idles so the new screen's posted work runs before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Page i (0 to confirm, 1 under way, 2 history) of an orders screen. */
	public static XListView page(Activity orders, int i) {
		// Finds the pager by a depth-first walk of the decor view and takes its i-th child as page
		// i.
		ViewPager pager = find(orders.getWindow().getDecorView());
		return (XListView) pager.getChildAt(i).findViewById(R.id.myListview);
	}

	private static ViewPager find(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewPager p = find(((ViewGroup) v).getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		// Null when the subtree holds no ViewPager.
		return null;
	}

	public static int rows(XListView list) {
		// XListView wraps its adapter with header and footer, so the count comes from the wrapped
		// adapter; a list without an adapter counts 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i as the list draws it (its buttons work as on screen). */
	public static View row(XListView list, int i) {
		// A null convertView makes the adapter build a fresh view for item i, with its click
		// listeners set.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls to the top, pulls the list down past its header and waits the page's delay. */
	public static void refresh(XListView list) {
		// Scrolling to the top and idling first, because the downward drag below refreshes only
		// from the top.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// A down at y 100, moves to 300 and 500 and an up at 500, all at x 10 with one timestamp:
		// a 400-pixel pull.
		float[] ys = { 100, 300, 500, 500 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			list.onTouchEvent(MotionEvent.obtain(now, now, actions[i], 10, ys[i], 0));
		}
		// Advances the clock 1100 ms so the page's delayed load runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Taps the list's footer and waits the page's delay. */
	public static void loadMore(XListView list) {
		// The footer is the wrapping adapter's last item, after the wrapped rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** The shown dialog with this text, waiting for it. */
	public static Dialog dialog(String text) {
		Dialog[] found = new Dialog[1];
		Host.waitUntil(() -> {
			// Keeps the last showing dialog that holds the text; the one-element array lets the
			// lambda store it.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && Host.text(d.getWindow().getDecorView(), text) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the dialog's button with this text. */
	public static void tap(Dialog d, String button) {
		Host.text(d.getWindow().getDecorView(), button).performClick();
		// Idles so the button's handler and anything it posts finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the value is the expected one, then checks it. */
	public static <T> void expect(T expected, Supplier<T> actual) {
		try {
			Host.waitUntil(() -> expected.equals(actual.get()));
		} catch (AssertionError e) {
			// Reached only when the wait fails; repeating the check as assertEquals reports the
			// expected and current values.
			assertEquals(expected, actual.get());
		}
	}
}
