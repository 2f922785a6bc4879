/*
 * Drives the long-distance goods screens end to end under Robolectric against a local WkwlServer
 * seeded from JSON, checking both what the screens show and the rows the server stores. Each test
 * starts the server from seed(), writes the login cache with login(), builds a screen, and then
 * polls with Host.waitUntil, because the screens load over the network and answer on the main
 * looper. The static helpers walk view trees, tap rows in the route panel and in popups, and
 * follow started intents. LongHomeMapTest imports several of them, so a change to their behaviour
 * affects both test classes. The @After hook stops whatever server the test started.
 */
package com.bm.wukongwuliu.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycarlong.AddCarLongActiviyt;
import com.bm.wukongwuliu.server.GoodsPeek;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Long-distance goods: list, filters, detail, grab, report, route. */
@RunWith(RobolectricTestRunner.class)
public class LongGoodsTest {

	/**
	 * Three fixed goods let each filter leave a known subset. g1 and g3 share a car model but
	 * differ in length (9.6 vs 13), load (12 vs 30) and price (4200 vs 1500). g2 has price 0, and
	 * g3 ends in a different city from g1. The %s after g3 receives the filler goods from seed(),
	 * so this text must not gain any other format specifier.
	 */
	static final String SEED = """
			{"provinces": [
			  {"id": "11", "name": "河南省", "cities": [{"id": "1101", "name": "郑州市"}, {"id": "1102", "name": "洛阳市"}]},
			  {"id": "23", "name": "四川省", "cities": [{"id": "2301", "name": "成都市"}]}],
			 "users": [
			  {"id": "1", "name": "王师傅", "usertype": "1", "authenticationstatus": "2", "isperfectinfo": "1"},
			  {"id": "2", "name": "张师傅", "usertype": "1", "authenticationstatus": "0", "isperfectinfo": "1"}],
			 "shippers": [
			  {"id": "s1", "name": "李经理", "telephone": "13900000001", "usertype": "2", "authenticationstatus": "2", "vip": "1", "grade": "5"},
			  {"id": "s2", "name": "赵先生", "telephone": "13900000002", "usertype": "1", "authenticationstatus": "0", "vip": "0", "grade": "3"}],
			 "cars": [{"id": "c1", "userId": "1", "identity": "1", "carnumber": "豫A12345", "certificatestatus": "2"},
			  {"id": "c2", "userId": "1", "identity": "2", "carnumber": "川A00001", "certificatestatus": "2"}],
			 "reportTypes": [{"id": "1", "reportname": "虚假货源"}, {"id": "2", "reportname": "恶意压价"}],
			 "goods": [
			  {"id": "g1", "shipperId": "s1", "islongdis": "1", "startprovince": "河南省", "startcity": "郑州市", "startaddr": "金水区",
			   "endprovince": "四川省", "endcity": "成都市", "endaddr": "武侯区", "longgoodtype": "日用品", "weightvolume": "1",
			   "weightvolumevalue": "12", "models": "高栏车", "longcarlength": "9.6", "price": "4200.00", "loadingtime": "2030-01-10",
			   "createtime": "2030-01-09 10:00", "remark": "需要篷布", "latitude": "34.7466", "longitude": "113.6253",
			   "endlatitude": "30.5728", "endlongitude": "104.0668"},
			  {"id": "g2", "shipperId": "s2", "islongdis": "1", "startprovince": "河南省", "startcity": "洛阳市", "startaddr": "西工区",
			   "endprovince": "四川省", "endcity": "成都市", "endaddr": "青羊区", "longgoodtype": "家具", "weightvolume": "2",
			   "weightvolumevalue": "20", "models": "厢式车", "longcarlength": "4.2", "price": 0, "loadingtime": "2030-01-11",
			   "latitude": "34.6197", "longitude": "112.4540"},
			  {"id": "g3", "shipperId": "s1", "islongdis": "1", "startprovince": "河南省", "startcity": "郑州市", "startaddr": "二七区",
			   "endprovince": "河南省", "endcity": "洛阳市", "endaddr": "涧西区", "longgoodtype": "钢材", "weightvolume": "1",
			   "weightvolumevalue": "30", "models": "高栏车", "longcarlength": "13", "price": 1500, "loadingtime": "2030-01-12",
			   "latitude": "34.7466", "longitude": "113.6253"}
			  %s]}
			""";

	/**
	 * Adds ten filler goods, f0 to f9, that run the opposite way with prices 2000 to 2009. That
	 * gives 13 goods in all, so the list takes pages of 10, then 3, then none.
	 */
	static String seed() {
		StringBuilder more = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Each entry starts with its own comma because it follows g3 inside the goods array,
			// which keeps the JSON valid for any count.
			more.append(",{\"id\": \"f").append(i).append("\", \"shipperId\": \"s2\", \"islongdis\": \"1\", \"startprovince\": \"四川省\","
					+ " \"startcity\": \"成都市\", \"startaddr\": \"\", \"endprovince\": \"河南省\", \"endcity\": \"郑州市\", \"endaddr\": \"\","
					+ " \"longgoodtype\": \"建材\", \"weightvolume\": \"1\", \"weightvolumevalue\": \"5\", \"models\": \"平板车\","
					+ " \"longcarlength\": \"6.8\", \"price\": ").append(2000 + i).append(", \"loadingtime\": \"2030-02-01\"}");
		}
		return String.format(SEED, more);
	}

	/**
	 * Each test starts a fresh server here, and stop() shuts it down after every test, including
	 * tests that fail.
	 */
	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/** Fills the cache as LoginActivity does (userId null: a guest). */
	public static void login(String userId, String perfect) {
		Context app = RuntimeEnvironment.getApplication();
		// Runs work already queued on the main looper before the cache changes, so that work still
		// sees the previous login state.
		shadowOf(Looper.getMainLooper()).idle();
		// The location is zeroed on every call, for a guest as well as a driver.
		XDCacheJsonManager.saveValue(app, "userinfo", "longitude", "0.0");
		XDCacheJsonManager.saveValue(app, "userinfo", "latitude", "0.0");
		// For a guest the flag is false and the userinfo entries below are not touched, so an
		// earlier driver's user id stays in the cache.
		XDCacheJsonManager.saveValue(app, "islogin", "YESLOGIN", userId != null);
		if (userId != null) {
			XDCacheJsonManager.saveValue(app, "userinfo", "userid", userId);
			XDCacheJsonManager.saveValue(app, "userinfo", "usertype", "1");
			// The value is stored as given; "0" makes the grab button send the driver to the
			// profile screen, as the third test shows.
			XDCacheJsonManager.saveValue(app, "userinfo", "isPerfectInfo", perfect);
		}
	}

	/**
	 * Asserts that the next started intent targets expected, then builds the activity from that
	 * same intent so its extras arrive as the app sent them. Each call consumes one started
	 * intent.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The texts of a row the adapter makes. */
	public static String row(android.widget.BaseAdapter adapter, int i) {
		// A null convertView and parent make the adapter inflate a fresh row on every call, so the
		// text reflects the adapter's current data.
		View v = adapter.getView(i, null, null);
		StringBuilder b = new StringBuilder();
		// Every text ends with '|', so an assertion can match a whole field, such as a name
		// followed by '|'.
		texts(v, b);
		return b.toString();
	}

	/**
	 * Appends the text of every TextView, Buttons and EditTexts included, in depth-first
	 * pre-order.
	 */
	public static void texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** The ListViews with the given id under a view, in order. */
	public static List<ListView> lists(View v, int id, List<ListView> out) {
		// A view is checked before its children, so an outer list lands in out before any list
		// nested inside it.
		if (v.getId() == id && v instanceof ListView) {
			out.add((ListView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
		// Returns the list it was given, so callers can pass a new one inline.
		return out;
	}

	/** Taps row i of the route panel's list (page 0 start, 1 end). */
	public static void pick(Activity a, int page, int listId, int i) {
		// The pager is found as a direct child of page_linearLayout rather than by id, and the
		// last one found wins. It must already be attached there, which the tests ensure by
		// clicking luxianLL first.
		ViewPager pager = null;
		ViewGroup box = (ViewGroup) a.findViewById(R.id.page_linearLayout);
		for (int k = 0; k < box.getChildCount(); k++) {
			if (box.getChildAt(k) instanceof ViewPager) {
				pager = (ViewPager) box.getChildAt(k);
			}
		}
		// page is used as the pager's child index, so this relies on both pages being attached in
		// order. Only the first matching list on that page is tapped.
		ListView list = lists(pager.getChildAt(page), listId, new ArrayList<ListView>()).get(0);
		// A null view with position and id both i runs the item-click listener without a real row.
		// In the tests, index 0 is the 全部 entry and 1 and 2 are the first two provinces.
		list.performItemClick(null, i, i);
		// Runs whatever the click posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an entry of the popup the screen shows last. */
	public static void popup(String text) {
		// Only the most recently shown popup is searched, so the caller must open it just before
		// calling this.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> grid = (AdapterView<?>) pop.getContentView().findViewById(R.id.addcar_pop_list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Items are compared with equals, so the adapter's items must be the label strings
			// themselves.
			if (text.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test when the label is missing, rather than silently tapping nothing.
		throw new AssertionError("no " + text);
	}

	/** Taps the list's footer (load more); the screen loads a second later. */
	public static void more(Activity a) {
		((View) a.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// Advances the fake clock one second so the delayed load is posted; callers then poll for
		// its result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Works only for dialogs that have a text_message view, which is why the tests wait for
		// that view before calling this.
		return ((TextView) d.findViewById(R.id.text_message)).getText().toString();
	}

	@Test
	public void theListLoadsPageByPageAndRefreshes() throws Exception {
		server = Host.server(seed());
		login(null, null);
		LongDistanceGoodsActivity list = Robolectric.buildActivity(LongDistanceGoodsActivity.class).setup().get();
		// The first page holds 10 of the 13 seeded goods.
		Host.waitUntil(() -> list.goodList.size() == 10);
		String first = row(list.longGoodsAdapter, 0);
		// A guest sees the shipper's name masked. Row 0 is g1, with start province, city and
		// address run together, and its price 4200.00 shown as 4200.
		assertTrue(first, first.contains("李***公司|") && first.contains("河南省郑州市金水区") && first.contains("运输费：4200元"));
		// Row 1 is g2, whose price 0 is shown as the 面议 text instead of a number.
		assertTrue(row(list.longGoodsAdapter, 1), row(list.longGoodsAdapter, 1).contains("运输费：面议"));

		// Page two adds the remaining 3 goods. A third request finds nothing, shows the toast and
		// leaves the count at 13.
		more(list);
		Host.waitUntil(() -> list.goodList.size() == 13);
		more(list);
		Host.waitUntil(() -> "没有更多货源了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(13, list.goodList.size());

		XListView view = (XListView) list.findViewById(R.id.myListview);
		// Down at y 100, then moves to y 500, makes a 400-pixel downward drag that the XListView
		// refreshes on when released. The wait below shows the list dropping back to a single page
		// of 10.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 100 : 500, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitUntil(() -> list.goodList.size() == 10);
		Host.show(list);
	}

	@Test
	public void filtersByRouteCarAndSortByPrice() throws Exception {
		server = Host.server(seed());
		login(null, null);
		LongDistanceGoodsActivity list = Robolectric.buildActivity(LongDistanceGoodsActivity.class).setup().get();
		// pick taps page 1 of the route panel, so the test waits for gamePageTwo to exist as well
		// as for the first page.
		Host.waitUntil(() -> list.goodList.size() == 10 && list.gamePageTwo != null);

		list.findViewById(R.id.luxianLL).performClick();
		// Choosing a province loads its cities into prosTwo: 2 for 河南省 here and 1 for 四川省 below.
		pick(list, 0, R.id.show_country, 1); // 河南省
		Host.waitUntil(() -> list.prosTwo.size() == 2);
		pick(list, 0, R.id.show_city, 0); // 郑州市
		pick(list, 1, R.id.show_country, 2); // 四川省
		Host.waitUntil(() -> list.prosTwo.size() == 1);
		pick(list, 1, R.id.show_city, 0); // 成都市
		// Zhengzhou to Chengdu matches only g1. g3 also starts in Zhengzhou but ends in Luoyang,
		// and the fillers run the other way.
		Host.waitUntil(() -> list.goodList.size() == 1);
		assertEquals("g1", list.goodList.get(0).id);
		// The route labels show the city without its trailing 市.
		assertEquals("郑州", list.startTv.getText().toString());
		assertEquals("成都", list.endTv.getText().toString());

		list.findViewById(R.id.luxianLL).performClick();
		// Setting both ends back to the first entry clears the route filter, and the 10-item first
		// page returns.
		pick(list, 0, R.id.show_country, 0); // 全部
		pick(list, 1, R.id.show_country, 0); // 全部
		Host.waitUntil(() -> list.goodList.size() == 10);

		list.findViewById(R.id.chexingLL).performClick();
		// g1 and g3 are the only goods with this model.
		popup("高栏车");
		Host.waitUntil(() -> list.goodList.size() == 2);
		list.findViewById(R.id.chechangLL).performClick();
		// Length 13 keeps only g3, whose longcarlength is "13"; g1's is 9.6.
		popup("13米");
		Host.waitUntil(() -> list.goodList.size() == 1 && "g3".equals(list.goodList.get(0).id));
		list.findViewById(R.id.chechangLL).performClick();
		// 不限 clears only the length filter, so the model filter still leaves 2.
		popup("不限");
		Host.waitUntil(() -> list.goodList.size() == 2);
		list.findViewById(R.id.zaizhongLL).performClick();
		// With g1 carrying 12 and g3 carrying 30, the 20吨 choice keeps only g1.
		popup("20吨");
		Host.waitUntil(() -> list.goodList.size() == 1 && "g1".equals(list.goodList.get(0).id));
		list.findViewById(R.id.zaizhongLL).performClick();
		popup("不限");
		Host.waitUntil(() -> list.goodList.size() == 2);

		list.findViewById(R.id.jiageLL).performClick();
		// Sorting by price puts g3 (1500) before g1 (4200); the next choice reverses the order.
		popup("价格从低到高");
		Host.waitUntil(() -> list.goodList.size() == 2 && "g3".equals(list.goodList.get(0).id));
		list.findViewById(R.id.jiageLL).performClick();
		popup("价格从高到低");
		Host.waitUntil(() -> list.goodList.size() == 2 && "g1".equals(list.goodList.get(0).id));

		list.findViewById(R.id.chexingLL).performClick();
		// No seeded goods use this model, so the list empties and the toast appears.
		popup("冷藏车");
		Host.waitUntil(() -> "暂无符合条件的货源".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, list.goodList.size());
	}

	@Test
	public void aDriverGrabsGoodsWithHisCarAndAPrice() throws Exception {
		server = Host.server(seed());
		login("1", "1");
		LongDistanceGoodsActivity list = Robolectric.buildActivity(LongDistanceGoodsActivity.class).setup().get();
		Host.waitUntil(() -> list.goodList.size() == 10);
		// Once logged in, the driver sees the shipper's name unmasked.
		assertTrue(row(list.longGoodsAdapter, 0).contains("李经理|"));
		// The button sits on a freshly inflated row, yet its click starts the detail screen from
		// the list activity.
		list.longGoodsAdapter.getView(0, null, null).findViewById(R.id.qiangBtn).performClick();
		longGoodsInfoActivity info = next(list, longGoodsInfoActivity.class);
		// The grab dialog with its car list opens by itself once the detail has loaded.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
		Host.waitUntil(() -> Host.text(info.getWindow().getDecorView(), "河南省-郑州市") != null);
		Host.show(info);
		assertNotNull(Host.text(info.getWindow().getDecorView(), "运输费：4200元"));
		assertNotNull(Host.text(info.getWindow().getDecorView(), "李经理"));

		Dialog grab = ShadowDialog.getLatestDialog();
		ListView cars = (ListView) grab.findViewById(R.id.listView);
		// User 1 has two seeded cars, c1 and c2, which differ in identity, and only one is
		// offered; the stored order below shows it is c1.
		assertEquals(1, cars.getAdapter().getCount());
		grab.findViewById(R.id.six).performClick();
		((EditText) grab.findViewById(R.id.priceEt)).setText("3800");
		grab.findViewById(R.id.btn_two).performClick();
		// The detail screen relabels its button once the server accepts the grab.
		Host.waitUntil(() -> ((TextView) info.findViewById(R.id.qiangBtn)).getText().toString().equals("已抢"));
		assertEquals("抢单成功，请等待货主确认", dialogText());
		JsonObject order = GoodsPeek.rows(server, "orders").get(0);
		// All six order fields are joined into one string, so a failure shows every value at once.
		assertEquals("g1|1|c1|2|0|3800", order.get("goodsId").getAsString() + "|" + order.get("driverId").getAsString() + "|"
				+ order.get("carId").getAsString() + "|" + order.get("orderstatus").getAsString() + "|"
				+ order.get("type").getAsString() + "|" + order.get("price").getAsString());
		// The list screen's copy of g1 is also marked as grabbed, without the test reloading the
		// list.
		assertEquals("1", list.goodList.get(0).isrob);

		// The same goods from a stale row: the server refuses a second grab.
		Intent again = new Intent(list, longGoodsInfoActivity.class).putExtra("flag", "0").putExtra("goodId", "g1");
		longGoodsInfoActivity second = Robolectric.buildActivity(longGoodsInfoActivity.class, again).setup().get();
		// With flag 0, the detail screen opens straight into the grab dialog.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.five) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.five).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null
				&& "该货源已被抢过".equals(dialogText()));
		// The refused grab adds no second order row.
		assertEquals(1, GoodsPeek.rows(server, "orders").size());
		// The second screen also ends up labelled as grabbed.
		Host.waitUntil(() -> "已抢".equals(((TextView) second.findViewById(R.id.qiangBtn)).getText().toString()));
	}

	@Test
	public void withoutLoginProfileOrCarTheCodesScreensOpen() throws Exception {
		server = Host.server(seed());
		login(null, null);
		LongDistanceGoodsActivity list = Robolectric.buildActivity(LongDistanceGoodsActivity.class).setup().get();
		Host.waitUntil(() -> list.goodList.size() == 10);
		list.longGoodsAdapter.getView(0, null, null).findViewById(R.id.qiangBtn).performClick();
		// A guest's tap on the grab button leads to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// The list stays open while the cache changes, so the grab button reads the login state at
		// the moment of the click.
		login("1", "0");
		list.longGoodsAdapter.getView(0, null, null).findViewById(R.id.qiangBtn).performClick();
		// With isPerfectInfo "0", a dialog appears, and its btn_two leads to JiBenXinXiActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		assertEquals(JiBenXinXiActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// User 2 has no seeded car, so the grab flow offers to create one, and btn_one opens the
		// add-car screen.
		login("2", "1");
		Intent grab = new Intent(list, longGoodsInfoActivity.class).putExtra("flag", "0").putExtra("goodId", "g1");
		longGoodsInfoActivity info = Robolectric.buildActivity(longGoodsInfoActivity.class, grab).setup().get();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null);
		assertEquals("暂无车辆，是否新建车辆？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
		assertEquals(AddCarLongActiviyt.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// flag 1 with an unknown goods id makes the detail screen show the expired-goods dialog.
		Intent gone = new Intent(list, longGoodsInfoActivity.class).putExtra("flag", "1").putExtra("goodId", "nope");
		Robolectric.buildActivity(longGoodsInfoActivity.class, gone).setup();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null
				&& "该货源已经失效".equals(dialogText()));
	}

	@Test
	public void aDriverReportsTheShipperOnce() throws Exception {
		server = Host.server(seed());
		login("1", "1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), longGoodsInfoActivity.class).putExtra("flag", "1")
				.putExtra("goodId", "g1");
		longGoodsInfoActivity info = Robolectric.buildActivity(longGoodsInfoActivity.class, open).setup().get();
		Host.waitUntil(() -> Host.text(info.getWindow().getDecorView(), "李经理") != null);
		info.findViewById(R.id.jubao).performClick();
		ReportActivity report = next(info, ReportActivity.class);
		// Submitting without a type is rejected with a dialog.
		report.findViewById(R.id.commitBtn).performClick();
		assertEquals("请选择举报类型", dialogText());
		// The tap is retried on every poll until the picker dialog with city_ok appears, since a
		// single early tap may not open it.
		Host.waitUntil(() -> {
			report.findViewById(R.id.jubaoKind).performClick();
			return ShadowDialog.getLatestDialog().findViewById(R.id.city_ok) != null;
		});
		// Confirming without moving the picker takes the first report type, id 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.city_ok).performClick();
		Host.waitUntil(() -> "虚假货源".equals(((TextView) report.findViewById(R.id.reportType)).getText().toString()));
		((EditText) report.findViewById(R.id.content)).setText("价格与实际不符");
		report.findViewById(R.id.commitBtn).performClick();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null
				&& "举报成功，我们会尽快处理".equals(dialogText()));
		// btn_one on the success dialog closes the report screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
		assertTrue(report.isFinishing());
		JsonObject r = GoodsPeek.rows(server, "reports").get(0);
		// The reported user is s1, g1's shipper; the driver never types it in.
		assertEquals("1|s1|1|g1|1|价格与实际不符", r.get("reportUserId").getAsString() + "|" + r.get("beReportUserId").getAsString()
				+ "|" + r.get("reportTypeId").getAsString() + "|" + r.get("goodId").getAsString() + "|"
				+ r.get("beReportInfoType").getAsString() + "|" + r.get("details").getAsString());

		// Opening the same detail again for the same driver shows it as already reported.
		longGoodsInfoActivity again = Robolectric.buildActivity(longGoodsInfoActivity.class, open).setup().get();
		Host.waitUntil(() -> "已举报".equals(((TextView) again.findViewById(R.id.jubao)).getText().toString()));
	}

	@Test
	public void aDriverFollowsAndUnfollowsTheShipper() throws Exception {
		server = Host.server(seed());
		login(null, null);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), longGoodsInfoActivity.class).putExtra("flag", "1")
				.putExtra("goodId", "g1");
		longGoodsInfoActivity guest = Robolectric.buildActivity(longGoodsInfoActivity.class, open).setup().get();
		TextView guestFollow = (TextView) guest.findViewById(R.id.addAttention);
		// A guest sees the masked shipper name and the follow label.
		Host.waitUntil(() -> Host.text(guest.getWindow().getDecorView(), "李***公司") != null);
		assertEquals("加关注", guestFollow.getText().toString());
		// Following needs a login, so a guest's tap leads to LoginActivity.
		guest.findViewById(R.id.guanzhuLL).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		login("1", "1");
		longGoodsInfoActivity info = Robolectric.buildActivity(longGoodsInfoActivity.class, open).setup().get();
		TextView follow = (TextView) info.findViewById(R.id.addAttention);
		Host.waitUntil(() -> Host.text(info.getWindow().getDecorView(), "李经理") != null);
		assertEquals("加关注", follow.getText().toString());
		info.findViewById(R.id.guanzhuLL).performClick();
		Host.waitUntil(() -> "已关注".equals(follow.getText().toString()));
		assertEquals("关注成功", dialogText());
		JsonObject f = GoodsPeek.rows(server, "follows").get(0);
		// fromId is the driver and toId is g1's shipper.
		assertEquals("1>s1", f.get("fromId").getAsString() + ">" + f.get("toId").getAsString());
		// A second tap on the same control unfollows; the server row is removed and the label
		// reverts.
		info.findViewById(R.id.guanzhuLL).performClick();
		Host.waitUntil(() -> "加关注".equals(follow.getText().toString()));
		assertEquals("取消关注成功", dialogText());
		assertEquals(0, GoodsPeek.rows(server, "follows").size());
	}

	@Test
	public void theRouteBetweenTheTwoCitiesIsDrawn() throws Exception {
		server = Host.server(seed());
		login(null, null);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), longGoodsInfoActivity.class).putExtra("flag", "1")
				.putExtra("goodId", "g1");
		longGoodsInfoActivity info = Robolectric.buildActivity(longGoodsInfoActivity.class, open).setup().get();
		Host.waitUntil(() -> Host.text(info.getWindow().getDecorView(), "河南省-郑州市") != null);
		info.findViewById(R.id.luxianInfo).performClick();
		LookLuXianCityActivity route = next(info, LookLuXianCityActivity.class);
		// startCity is g1's start province and city joined with no separator.
		assertEquals("河南省郑州市", route.getIntent().getStringExtra("startCity"));
		// The map shows at least two markers once the route between the two cities is drawn.
		Host.waitUntil(() -> ((com.amap.api.maps2d.MapView) route.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() >= 2);
	}
}
