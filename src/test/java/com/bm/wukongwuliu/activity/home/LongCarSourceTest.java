/*
 * Robolectric tests that drive the long-distance car source screens against a local server started
 * from SEED: publishing new routes, listing them, editing, removing to the history screen and
 * deleting. Each test starts its own server, writes the login cache, builds activities and waits
 * with Host.waitUntil for their lists to load from the server. It then taps views and answers
 * dialogs through the public static helpers below, and checks the screen lists or a freshly built
 * activity. The server is stopped after every test.
 */
package com.bm.wukongwuliu.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Long-distance car sources: publish, list, edit, remove and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LongCarSourceTest {

	/**
	 * Two drivers, two provinces with their cities, two cars of driver 1 (21 with
	 * certificatestatus 2, 22 with 0) and three car sources of driver 1, while driver 2 has no
	 * car. The tests expect sources with deleteflag 2 (31, 33) on the publish list and those with
	 * deleteflag 1 on the history screen; 31 listed before 33 agrees with newer createtime first.
	 */
	static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "vip": "1", "isperfectinfo": "1"},
			  {"id": "2", "telephone": "13800000002", "password": "123456", "name": "赵师傅", "usertype": "1", "isperfectinfo": "1"}],
			 "provinces": [{"id": "11", "name": "河南省", "cities": [{"id": "1101", "name": "郑州市"}, {"id": "1102", "name": "洛阳市"}]},
			  {"id": "23", "name": "四川省", "cities": [{"id": "2301", "name": "成都市"}]}],
			 "cars": [{"id": "21", "userId": "1", "identity": "1", "carnumber": "豫A12345", "certificatestatus": "2"},
			  {"id": "22", "userId": "1", "identity": "1", "carnumber": "豫B54321", "certificatestatus": "0"}],
			 "carSources": [{"id": "31", "userId": "1", "identity": "1", "carId": "21", "startProvince": "11", "startCity": "1101",
			  "endProvince": "23", "endCity": "2301", "price": "4200.00", "isface": "2", "telephone": "13800000001",
			  "remark": "常跑成都", "deleteflag": "2", "isedit": "1", "createtime": "2026-01-05 08:00"},
			  {"id": "32", "userId": "1", "identity": "1", "carId": "22", "startProvince": "23", "startCity": "2301",
			  "endProvince": "11", "endCity": "1102", "price": "0.00", "isface": "1", "telephone": "13800000001",
			  "remark": "", "deleteflag": "1", "isedit": "1", "createtime": "2026-01-04 08:00"},
			  {"id": "33", "userId": "1", "identity": "1", "carId": "22", "startProvince": "11", "startCity": "1102",
			  "endProvince": "23", "endCity": "2301", "price": "0.00", "isface": "1", "telephone": "13800000001",
			  "remark": "", "deleteflag": "2", "isedit": "1", "createtime": "2026-01-03 08:00"}]}
			""";

	/**
	 * Set by each test and stopped in stop(), so each test starts from the unchanged seed.
	 */
	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/** Fills the cache as LoginActivity does for driver 1. */
	public static void login(String identity) {
		// Driver 1 of SEED with its telephone.
		login(identity, "1", "13800000001");
	}

	public static void login(String identity, String id, String telephone) {
		// Key/value pairs written as the cached user; identity is passed through unchanged, and
		// usertype and isPerfectInfo are always "1".
		Host.logIn("userid", id, "telephone", telephone, "loginname", telephone, "usertype", "1", "isPerfectInfo", "1",
				"identity", identity);
	}

	/** The row view of list position i (after the list's headers). */
	public static View row(ListView list, int i) {
		// getChildAt counts only views on screen, so the header count is added and the first
		// visible position taken off; with one header and nothing scrolled, i = 0 gives child 1. A
		// row scrolled off screen gives null.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** A finger lifted on the view (what its touch listeners record), then its click. */
	public static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		// The ACTION_UP at (1, 1) reaches the view's touch listeners before the click, then idling
		// the main looper runs whatever the click posted.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the given button of the dialog shown last. */
	public static void confirm(int button) {
		// Throws NullPointerException if no dialog has been shown.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog shown last ("" if none or it has no message). */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Guards both a missing dialog and a dialog layout without text_message.
		View t = d == null ? null : d.findViewById(R.id.text_message);
		return t == null ? "" : ((android.widget.TextView) t).getText().toString();
	}

	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the intent off the queue, so a second call sees the next
		// start; a null intent fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Built from the same intent so the screen receives the extras the caller put in.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** From the app's main screen, the home grid's "publish" cell opens the given screen. */
	public static <T extends Activity> T publishFromHome(Class<T> expected) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity hosts its tabs through LocalActivityManager, and the home tab is loaded
		// asynchronously, hence the wait.
		Host.waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
		((android.widget.GridView) home.findViewById(R.id.myGridView)).performItemClick(null, 1, 1);
		// Grid position 1 is the publish cell.
		T screen = next(home, expected);
		Host.show(screen);
		return screen;
	}

	public static boolean shows(Activity a, String text) {
		// Runs pending main-looper work first so text set by callbacks is on screen.
		shadowOf(Looper.getMainLooper()).idle();
		return Host.text(a.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void theListShowsPublishedRoutesTheHistoryAllAndRemovingAndDeletingTakeThemOff() throws Exception {
		server = Host.server(SEED);
		login("1");
		PublishCarActivity list = Robolectric.buildActivity(PublishCarActivity.class).setup().get();
		// Two of the three seeded sources have deleteflag 2.
		Host.waitUntil(() -> list.list.size() == 2);
		Host.show(list);
		assertNotNull(Host.text(list.getWindow().getDecorView(), "运费：4200.00元"));
		assertEquals("31 33", list.list.get(0).id + " " + list.list.get(1).id);

		ListView lv = (ListView) list.findViewById(R.id.myListview);
		// Removes source 31 from the list; btn_two is the confirming button, leaving only 33.
		row(lv, 0).findViewById(R.id.delLL).performClick();
		confirm(R.id.btn_two);
		Host.waitUntil(() -> list.list.size() == 1);
		// Row 0 is now source 33, whose car 22 is 豫B54321.
		row(lv, 0).findViewById(R.id.editeBtn).performClick();
		EditePublishCarActivity edit = next(list, EditePublishCarActivity.class);
		Host.waitUntil(() -> shows(edit, "豫B54321"));
		edit.findViewById(R.id.delLuxianLL).performClick();
		confirm(R.id.btn_two);
		Host.waitUntil(() -> edit.isFinishing());

		// History then holds 31 (moved there by the removal) and 32, but not 33, which the edit
		// screen deleted outright.
		list.findViewById(R.id.rightLayout1).performClick();
		MyPublishActivity history = next(list, MyPublishActivity.class);
		Host.waitUntil(() -> history.list.size() == 2);
		Host.show(history);
		assertEquals("31 1, 32 1", history.list.get(0).id + " " + history.list.get(0).deleteflag + ", "
				+ history.list.get(1).id + " " + history.list.get(1).deleteflag);
		// Deletes 32 from history.
		row((ListView) history.findViewById(R.id.myListview), 1).findViewById(R.id.delLL).performClick();
		confirm(R.id.btn_two);
		Host.waitUntil(() -> history.list.size() == 1);

		// A fresh screen reloads from the server, proving the deletion persisted and not only the
		// local list.
		MyPublishActivity again = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
		Host.waitUntil(() -> again.list.size() == 1);
		assertEquals("31", again.list.get(0).id);
	}

	/** Opens the place panel from a start/end cell and picks a province and one of its cities. */
	public static void pickPlace(Activity a, View cell, boolean reloads, int province, int city) {
		// Kept so that, when reloads is true, the wait below accepts only a newly inflated
		// province list.
		View before = a.findViewById(R.id.show_country);
		tap(cell);
		// A single tap does not always leave the panel open, so the cell is tapped a second time.
		if (a.findViewById(R.id.two).getVisibility() != View.VISIBLE) {
			tap(cell);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.two).getVisibility());
		// Also waits for the city list to have an adapter, which is then compared after picking a
		// province.
		Host.waitUntil(() -> a.findViewById(R.id.show_country) != null && (!reloads || a.findViewById(R.id.show_country) != before)
				&& ((ListView) a.findViewById(R.id.show_city)).getAdapter() != null);
		ListView cities = (ListView) a.findViewById(R.id.show_city);
		Object shown = cities.getAdapter();
		((ListView) a.findViewById(R.id.show_country)).performItemClick(null, province, province);
		// A new adapter means the chosen province's cities have loaded; with SEED, province 0 is
		// 河南省 (cities 0 郑州市, 1 洛阳市) and province 1 is 四川省 (0 成都市).
		Host.waitUntil(() -> cities.getAdapter() != shown);
		cities.performItemClick(null, city, city);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the plate picker from a cell, turns it down by some rows and confirms. */
	public static void pickPlate(View cell, int rows) {
		// The previous dialog lets the wait tell the newly opened picker apart.
		Dialog before = ShadowDialog.getLatestDialog();
		cell.performClick();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.city_ok) != null);
		View picker = ShadowDialog.getLatestDialog().findViewById(R.id.item_chexingxuanze_one);
		if (rows > 0) {
			// Rows are taken as 40 dp each; at density 1 and rows = 1 the finger moves up from y
			// 200 to y 160, turning to the second plate (豫B54321 instead of 豫A12345).
			float unit = 40 * picker.getResources().getDisplayMetrics().density;
			long now = SystemClock.uptimeMillis();
			picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 200, 0));
			picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 200 - unit * rows, 0));
			picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 200 - unit * rows, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// rows = 0 confirms the first plate.
		confirm(R.id.city_ok);
	}

	/** Car j of route i on the publish screen. */
	public static View car(ListView routes, int i, int j) {
		// Uses the raw child index, so it only works while route i is on screen.
		return ((android.view.ViewGroup) routes.getChildAt(i).findViewById(R.id.carsLL)).getChildAt(j);
	}

	public static void type(View field, String text) {
		// Tapped first so the field's touch listeners see it as in the real app, then filled.
		tap(field);
		((android.widget.EditText) field).setText(text);
	}

	@Test
	public void aDriverPublishesTwoRoutesWithThreeCars() throws Exception {
		server = Host.server(SEED);
		login("1");
		// Reaches the publish list through the home grid, as a user would.
		PublishCarActivity list = publishFromHome(PublishCarActivity.class);
		Host.waitUntil(() -> list.list.size() == 2);
		list.findViewById(R.id.qiangBtn).performClick();
		NewPublishCarActivity pub = next(list, NewPublishCarActivity.class);
		ListView lv = (ListView) pub.findViewById(R.id.list);

		pickPlace(pub, lv.getChildAt(0).findViewById(R.id.startRl), false, 0, 0);
		pickPlace(pub, lv.getChildAt(0).findViewById(R.id.endRl), false, 1, 0);
		pickPlate(car(lv, 0, 0).findViewById(R.id.carNumLL), 0);
		// Tapping b2 makes a price required (see the validation test); the second car skips it and
		// is stored with 0.00.
		tap(car(lv, 0, 0).findViewById(R.id.b2));
		type(car(lv, 0, 0).findViewById(R.id.priceEdit), "3800");
		type(car(lv, 0, 0).findViewById(R.id.remartTv), "需回程货");
		// addCar adds a second car to route 0 and addAlways below adds a second route; idling lets
		// the list redraw before its children are read.
		lv.getChildAt(0).findViewById(R.id.addCar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pickPlate(car(lv, 0, 1).findViewById(R.id.carNumLL), 1);

		pub.findViewById(R.id.addAlways).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pickPlace(pub, lv.getChildAt(1).findViewById(R.id.startRl), false, 1, 0);
		pickPlace(pub, lv.getChildAt(1).findViewById(R.id.endRl), false, 0, 1);
		pickPlate(car(lv, 1, 0).findViewById(R.id.carNumLL), 0);
		// Only this car overrides the phone; the others are stored with the login telephone.
		type(car(lv, 1, 0).findViewById(R.id.phoneTv), "029-88886666");
		Host.show(pub);
		assertEquals("豫A12345", ((android.widget.TextView) car(lv, 1, 0).findViewById(R.id.carNumTv)).getText().toString());

		pub.findViewById(R.id.fabuBtn).performClick();
		Host.waitUntil(() -> "发布成功".equals(dialogText()));
		confirm(R.id.btn_one);
		assertEquals(true, pub.isFinishing());

		PublishCarActivity after = Robolectric.buildActivity(PublishCarActivity.class).setup().get();
		// Two seeded sources plus the three cars just published, each a separate row; the new ones
		// come first.
		Host.waitUntil(() -> after.list.size() == 5);
		Host.show(after);
		String rows = "";
		for (com.bm.wukongwuliu.bean.LongPublishCar c : after.list.subList(0, 3)) {
			rows += c.carno + " " + c.startcity + "-" + c.endcity + " " + c.price + " " + c.telephone + " " + c.remark + "; ";
		}
		assertEquals("豫A12345 郑州市-成都市 3800.00 13800000001 需回程货; 豫B54321 郑州市-成都市 0.00 13800000001 ; "
				+ "豫A12345 成都市-洛阳市 0.00 029-88886666 ; ", rows);
	}

	@Test
	public void publishingRefusesAnEqualEndAMissingPlateOrPriceAndABadPhoneAndOffersANewCarWithoutOne() throws Exception {
		server = Host.server(SEED);
		login("1");
		NewPublishCarActivity pub = Robolectric.buildActivity(NewPublishCarActivity.class).setup().get();
		ListView lv = (ListView) pub.findViewById(R.id.list);
		View publish = pub.findViewById(R.id.fabuBtn);
		// Same start and end (郑州市 twice) is refused first; each later fix reveals the next
		// message.
		pickPlace(pub, lv.getChildAt(0).findViewById(R.id.startRl), false, 0, 0);
		pickPlace(pub, lv.getChildAt(0).findViewById(R.id.endRl), false, 0, 0);
		publish.performClick();
		assertEquals("出发地和到达地不能一样", dialogText());
		pickPlace(pub, lv.getChildAt(0).findViewById(R.id.endRl), false, 1, 0);
		publish.performClick();
		assertEquals("请选择车牌号", dialogText());
		pickPlate(car(lv, 0, 0).findViewById(R.id.carNumLL), 0);
		// Tapping b2 is what makes the missing price an error here.
		tap(car(lv, 0, 0).findViewById(R.id.b2));
		publish.performClick();
		assertEquals("请输入运费", dialogText());
		type(car(lv, 0, 0).findViewById(R.id.priceEdit), "3800");
		// Five digits are refused, while a fixed-line number such as 029-88886666 is accepted in
		// the publishing test.
		type(car(lv, 0, 0).findViewById(R.id.phoneTv), "12345");
		publish.performClick();
		assertEquals("联系方式不正确", dialogText());

		// Driver 2 has no car, so picking a plate offers to add one and btn_one opens the add-car
		// screen.
		login("1", "2", "13800000002");
		NewPublishCarActivity none = Robolectric.buildActivity(NewPublishCarActivity.class).setup().get();
		car((ListView) none.findViewById(R.id.list), 0, 0).findViewById(R.id.carNumLL).performClick();
		Host.waitUntil(() -> "暂无车辆，是否新建车辆？".equals(dialogText()));
		confirm(R.id.btn_one);
		assertEquals(com.bm.wukongwuliu.activity.mine.mycarlong.AddCarLongActiviyt.class.getName(),
				shadowOf(none).getNextStartedActivity().getComponent().getClassName());
		// Back as driver 1, the list still holds only the two seeded sources: none of the refused
		// attempts published anything.
		login("1");
		PublishCarActivity list = Robolectric.buildActivity(PublishCarActivity.class).setup().get();
		Host.waitUntil(() -> list.list.size() == 2);
	}

	@Test
	public void editingChangesRouteCarPriceAndPhoneAndTheListShowsThem() throws Exception {
		server = Host.server(SEED);
		login("1");
		PublishCarActivity list = Robolectric.buildActivity(PublishCarActivity.class).setup().get();
		Host.waitUntil(() -> list.list.size() == 2);
		row((ListView) list.findViewById(R.id.myListview), 0).findViewById(R.id.editeBtn).performClick();
		EditePublishCarActivity edit = next(list, EditePublishCarActivity.class);
		// Row 0 is source 31 with car 豫A12345, shown once the edit screen has loaded it.
		Host.waitUntil(() -> shows(edit, "豫A12345"));
		// reloads is true because this screen's place panel is inflated anew, so the old province
		// list must not be used.
		pickPlace(edit, edit.findViewById(R.id.startRl), true, 1, 0);
		pickPlace(edit, edit.findViewById(R.id.endRl), true, 0, 1);
		ListView el = (ListView) edit.findViewById(R.id.list);
		pickPlate(el.getChildAt(0).findViewById(R.id.selCarNumRl), 1);
		// A lone "." is typed before the real value; the saved price ends up 3900.50.
		type(el.getChildAt(0).findViewById(R.id.priceEdit), ".");
		type(el.getChildAt(0).findViewById(R.id.priceEdit), "3900.5");
		type(el.getChildAt(0).findViewById(R.id.phoneTv), "13900000009");
		type(el.getChildAt(0).findViewById(R.id.remartTv), "可加急");
		Host.show(edit);
		edit.findViewById(R.id.baocunBtn).performClick();
		Host.waitUntil(() -> "修改成功".equals(dialogText()));
		confirm(R.id.btn_one);
		assertEquals(true, edit.isFinishing());

		PublishCarActivity after = Robolectric.buildActivity(PublishCarActivity.class).setup().get();
		Host.waitUntil(() -> after.list.size() == 2);
		Host.show(after);
		com.bm.wukongwuliu.bean.LongPublishCar c = after.list.get(0);
		// Start became 四川省成都市 (province 1, city 0) and end 河南省洛阳市 (province 0, city 1); the id
		// stays 31.
		assertEquals("31 豫B54321 四川省成都市-河南省洛阳市 3900.50 13900000009 可加急", c.id + " " + c.carno + " " + c.startprovince
				+ c.startcity + "-" + c.endprovince + c.endcity + " " + c.price + " " + c.telephone + " " + c.remark);
		after.findViewById(R.id.rightLayout1).performClick();
		MyPublishActivity history = next(after, MyPublishActivity.class);
		// History shows the edited price as well.
		Host.waitUntil(() -> shows(history, "3900.50元"));
	}
}
