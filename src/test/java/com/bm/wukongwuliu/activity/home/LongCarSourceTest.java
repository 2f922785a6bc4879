package com.bm.wukongwuliu.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Long-distance car sources: publish, list, edit, remove and delete (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class LongCarSourceTest {

	static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "vip": "1", "isperfectinfo": "1"}],
			 "provinces": [{"id": "11", "name": "河南省", "cities": [{"id": "1101", "name": "郑州市"}, {"id": "1102", "name": "洛阳市"}]},
			  {"id": "23", "name": "四川省", "cities": [{"id": "2301", "name": "成都市"}]}],
			 "cars": [{"id": "21", "userId": "1", "identity": "1", "carnumber": "豫A12345", "certificatestatus": "2"},
			  {"id": "22", "userId": "1", "identity": "1", "carnumber": "豫B54321", "certificatestatus": "0"}],
			 "carSources": [{"id": "31", "userId": "1", "identity": "1", "carId": "21", "startProvince": "11", "startCity": "1101",
			  "endProvince": "23", "endCity": "2301", "price": "4200.00", "isface": "2", "telephone": "13800000001",
			  "remark": "常跑成都", "deleteflag": "2", "isedit": "1", "createtime": "2030-01-05 08:00"},
			  {"id": "32", "userId": "1", "identity": "1", "carId": "22", "startProvince": "23", "startCity": "2301",
			  "endProvince": "11", "endCity": "1102", "price": "0.00", "isface": "1", "telephone": "13800000001",
			  "remark": "", "deleteflag": "1", "isedit": "1", "createtime": "2030-01-04 08:00"}]}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		System.clearProperty("wkwl.server");
		if (server != null) {
			server.stop();
		}
	}

	/** Fills the cache as LoginActivity does for driver 1. */
	static void login(String identity) {
		Context c = RuntimeEnvironment.getApplication();
		XDCacheJsonManager.saveValue(c, "userinfo", "userid", "1");
		XDCacheJsonManager.saveValue(c, "userinfo", "telephone", "13800000001");
		XDCacheJsonManager.saveValue(c, "userinfo", "loginname", "13800000001");
		XDCacheJsonManager.saveValue(c, "userinfo", "usertype", "1");
		XDCacheJsonManager.saveValue(c, "userinfo", "isPerfectInfo", "1");
		XDCacheJsonManager.saveValue(c, "userinfo", "identity", identity);
		XDCacheJsonManager.saveValue(c, "islogin", "YESLOGIN", true);
	}

	/** The row view of list position i (after the list's headers). */
	static View row(ListView list, int i) {
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** A finger lifted on the view (what its touch listeners record), then its click. */
	static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the given button of the dialog shown last. */
	static void confirm(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogText() {
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static boolean shows(Activity a, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		return Host.text(a.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void theListShowsPublishedRoutesAndTheHistoryAllAndRemovingAndDeletingTakeThemOff() throws Exception {
		server = Host.server(SEED);
		login("1");
		PublishCarActivity list = Robolectric.buildActivity(PublishCarActivity.class).setup().get();
		Host.waitUntil(() -> shows(list, "河南省郑州市"));
		Host.show(list);
		assertNotNull(Host.text(list.getWindow().getDecorView(), "四川省成都市"));
		assertNull("a removed route is not on the list", Host.text(list.getWindow().getDecorView(), "河南省洛阳市"));

		ListView lv = (ListView) list.findViewById(R.id.myListview);
		row(lv, 0).findViewById(R.id.delLL).performClick();
		confirm(R.id.btn_two);
		Host.waitUntil(() -> list.list.isEmpty());

		list.findViewById(R.id.rightLayout1).performClick();
		MyPublishActivity history = next(list, MyPublishActivity.class);
		Host.waitUntil(() -> history.list.size() == 2);
		Host.show(history);
		assertEquals("31", history.list.get(0).id);
		assertEquals("1", history.list.get(0).deleteflag);
		ListView hv = (ListView) history.findViewById(R.id.myListview);
		row(hv, 1).findViewById(R.id.delLL).performClick();
		confirm(R.id.btn_two);
		Host.waitUntil(() -> history.list.size() == 1);

		MyPublishActivity again = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
		Host.waitUntil(() -> again.list.size() == 1);
		assertEquals("31", again.list.get(0).id);
	}
}
