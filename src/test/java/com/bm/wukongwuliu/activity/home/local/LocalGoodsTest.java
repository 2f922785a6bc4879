/*
 * Tests the same-city goods screens against a seeded fake server: the paged list, the city,
 * car-type, length and price filters, the map of the city's goods, the goods detail with follow,
 * report and route, and grabbing a goods. Each test builds a seed with seed(), starts the server
 * from it and sets the login state with login(). It then opens LocalGoodsActivity through open(),
 * or a detail screen with an Intent. Assertions read the activity's public lists, the row adapter,
 * toasts and dialogs, or the server tables through GoodsPeek. The @After hook stops the server
 * after every test.
 */
package com.bm.wukongwuliu.activity.home.local;

import static com.bm.wukongwuliu.activity.home.LongGoodsTest.dialogText;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.login;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.more;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.next;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.pick;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.popup;
import static com.bm.wukongwuliu.activity.home.LongGoodsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.LookLuXianInfoActivity;
import com.bm.wukongwuliu.activity.home.ReportActivity;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycar.AddCarActiviyt;
import com.bm.wukongwuliu.server.GoodsPeek;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Same-city goods: list, city and car-type filters, map, detail, grab, route. */
@RunWith(RobolectricTestRunner.class)
public class LocalGoodsTest {

	/**
	 * Tables of the fake server: two cities, three car types whose sub-types carry the ids that
	 * goods name in carmodel, two drivers, two shippers, driver 1's three cars and three goods. a1
	 * and a2 are in Chengdu (2301) and z1 is in Zhengzhou (1101). seed() fills the trailing %s
	 * through String.format, so any other literal % added here would have to be escaped.
	 */
	private static final String SEED = """
			{"sameCities": [{"id": "2301", "name": "成都市", "provinceId": "23", "provinceName": "四川省"},
			  {"id": "1101", "name": "郑州市", "provinceId": "11", "provinceName": "河南省"}],
			 "sameCarTypes": [
			  {"id": "1", "carmodel": "面包车", "carlength": "2.4", "subs": [{"id": "101", "carmodel": "小面包", "carlength": "2.4"},
			   {"id": "102", "carmodel": "中面包", "carlength": "3"}]},
			  {"id": "2", "carmodel": "厢式货车", "carlength": "4.2", "subs": [{"id": "201", "carmodel": "4.2米厢货", "carlength": "4.2"},
			   {"id": "202", "carmodel": "6.8米厢货", "carlength": "6.8"}]},
			  {"id": "3", "carmodel": "平板车", "carlength": "9.6", "subs": [{"id": "301", "carmodel": "9.6米平板", "carlength": "9.6"}]}],
			 "users": [
			  {"id": "1", "name": "王师傅", "usertype": "1", "authenticationstatus": "2", "isperfectinfo": "1"},
			  {"id": "2", "name": "张师傅", "usertype": "1", "authenticationstatus": "0", "isperfectinfo": "1"}],
			 "shippers": [
			  {"id": "s1", "name": "李经理", "telephone": "13900000001", "usertype": "2", "authenticationstatus": "2", "vip": "1", "grade": "5"},
			  {"id": "s2", "name": "赵先生", "telephone": "13900000002", "usertype": "1", "authenticationstatus": "0", "vip": "0", "grade": "3"}],
			 "cars": [{"id": "c1", "userId": "1", "identity": "1", "carnumber": "豫A12345", "certificatestatus": "2"},
			  {"id": "c2", "userId": "1", "identity": "2", "carnumber": "川A00001", "certificatestatus": "2", "provinceId": "23", "cityId": "2301"},
			  {"id": "c3", "userId": "1", "identity": "2", "carnumber": "豫A00002", "certificatestatus": "0", "provinceId": "11", "cityId": "1101"}],
			 "goods": [
			  {"id": "a1", "shipperId": "s1", "islongdis": "2", "samecityid": "2301", "startprovince": "四川省", "startcity": "成都市",
			   "startaddr": "青羊区", "endprovince": "四川省", "endcity": "成都市", "endaddr": "成华区", "longgoodtype": "家具",
			   "weightvolume": "2", "weightvolumevalue": "2", "carmodel": "101", "startprice": "30", "unitprice": "3",
			   "transportfee": "150.00", "carryfee": "30", "iscarry": "1", "expecttime": "1小时", "loadingtime": "2030-01-11 09:30",
			   "latitude": "30.6595", "longitude": "104.0657", "endlatitude": "30.6600", "endlongitude": "104.1017"},
			  {"id": "a2", "shipperId": "s2", "islongdis": "2", "samecityid": "2301", "startprovince": "四川省", "startcity": "成都市",
			   "startaddr": "武侯区", "endprovince": "四川省", "endcity": "成都市", "endaddr": "金牛区", "longgoodtype": "建材",
			   "weightvolume": "1", "weightvolumevalue": "1", "carmodel": "102", "startprice": "40", "unitprice": "4",
			   "transportfee": "80", "iscarry": "0", "expecttime": "2小时", "loadingtime": "2030-01-12 09:30",
			   "latitude": "30.64", "longitude": "104.04"},
			  {"id": "z1", "shipperId": "s2", "islongdis": "2", "samecityid": "1101", "startprovince": "河南省", "startcity": "郑州市",
			   "startaddr": "金水区", "endprovince": "河南省", "endcity": "郑州市", "endaddr": "二七区", "longgoodtype": "日用品",
			   "weightvolume": "1", "weightvolumevalue": "1", "carmodel": "101", "startprice": "30", "unitprice": "3",
			   "transportfee": "60", "iscarry": "0", "expecttime": "1小时", "loadingtime": "2030-01-12 10:00",
			   "latitude": "34.75", "longitude": "113.62"}
			  %s]}
			""";

	/**
	 * Adds ten Chengdu goods, f0 to f9, to the seed, giving 12 goods in 2301. That is more than
	 * the 10 rows of a first page, so the paging tests have a second page of 2.
	 */
	static String seed() {
		StringBuilder more = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Each entry starts with a comma because it lands right after z1's closing brace in
			// the goods array. The transport fee is 500 + i, so f0 costs 500 and f9 costs 509, the
			// highest of all. carmodel 201 is the 4.2米厢货 sub-type, which has length 4.2.
			more.append(",{\"id\": \"f").append(i).append("\", \"shipperId\": \"s2\", \"islongdis\": \"2\", \"samecityid\": \"2301\","
					+ " \"startprovince\": \"四川省\", \"startcity\": \"成都市\", \"startaddr\": \"锦江区\", \"endaddr\": \"金牛区\","
					+ " \"longgoodtype\": \"建材\", \"weightvolume\": \"1\", \"weightvolumevalue\": \"3\", \"carmodel\": \"201\","
					+ " \"startprice\": \"50\", \"unitprice\": \"5\", \"transportfee\": \"").append(500 + i).append("\","
					+ " \"iscarry\": \"0\", \"expecttime\": \"2小时\", \"loadingtime\": \"2030-02-01\", \"latitude\": \"30.65\", \"longitude\": \"104.08\"}");
		}
		return String.format(SEED, more);
	}

	/**
	 * Created anew by each test; stop() shuts it down so the next test starts from a fresh seed.
	 */
	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/**
	 * Writes the city into the cached "userinfo" before the activity is built, because the list
	 * reads it on setup. It then waits for the first page of 10 rows. The first test passes "成都"
	 * and expects id 2301, so the short city name also resolves.
	 */
	private static LocalGoodsActivity open(String city) {
		XDCacheJsonManager.saveValue(RuntimeEnvironment.getApplication(), "userinfo", "city", city);
		LocalGoodsActivity list = Robolectric.buildActivity(LocalGoodsActivity.class).setup().get();
		Host.waitUntil(() -> list.localGoodsList.size() == 10);
		return list;
	}

	/**
	 * The list has header or footer views, so its adapter is a HeaderViewListAdapter. Unwrapping
	 * it gives the row adapter, whose position 0 is the first goods and not a header.
	 */
	private static BaseAdapter adapter(LocalGoodsActivity list) {
		return (BaseAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) list.findViewById(R.id.myListview)).getAdapter())
				.getWrappedAdapter();
	}

	@Test
	public void theDriversCityIsListedPageByPage() throws Exception {
		server = Host.server(seed());
		login(null, null);
		LocalGoodsActivity list = open("成都");
		assertEquals("2301", list.city);
		// Row for a1: fee 150.00 plus carry fee 30 gives 180.00, and iscarry "1" gives 需要搬运.
		// carmodel 101 is shown as 小面包, and shipper s1's name is shown as 李***公司.
		String first = row(adapter(list), 0);
		assertTrue(first, first.contains("李***公司|") && first.contains("四川省成都市青羊区|四川省成都市成华区|")
				&& first.contains("家具 2方 小面包") && first.contains("需要搬运|") && first.contains("180.00"));
		// The second page holds the two remaining goods, so the list grows to 10 + 2 = 12. The
		// next load finds nothing and only toasts.
		more(list);
		Host.waitUntil(() -> list.localGoodsList.size() == 12);
		more(list);
		Host.waitUntil(() -> "没有更多货源了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Refreshing drops back to the first page. idleFor runs the delayed refresh work on the
		// main looper before the wait for 10 rows.
		list.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitUntil(() -> list.localGoodsList.size() == 10);
		Host.show(list);
	}

	@Test
	public void filtersByCityCarTypeLengthAndSortsByPrice() throws Exception {
		server = Host.server(seed());
		login(null, null);
		LocalGoodsActivity list = open("成都市");
		list.findViewById(R.id.luxianLL).performClick();
		Host.waitUntil(() -> list.findViewById(R.id.two).getVisibility() == android.view.View.VISIBLE);
		// Index 1 of the province list is 河南省, and its only city is 郑州市. Only z1 remains, and the
		// header shows the short name 郑州.
		pick(list, 0, R.id.show_country, 1); // 河南省
		pick(list, 0, R.id.show_city, 0); // 郑州市
		Host.waitUntil(() -> list.localGoodsList.size() == 1 && "z1".equals(list.localGoodsList.get(0).id));
		assertEquals("郑州", ((TextView) list.findViewById(R.id.endTv)).getText().toString());
		list.findViewById(R.id.luxianLL).performClick();
		pick(list, 0, R.id.show_country, 0); // 四川省
		pick(list, 0, R.id.show_city, 0); // 成都市
		Host.waitUntil(() -> list.localGoodsList.size() == 10);

		list.findViewById(R.id.chexingLL).performClick();
		ListView types = (ListView) list.findViewById(R.id.cartypeOne);
		ListView subs = (ListView) list.findViewById(R.id.cartypeTwo);
		// The type list holds 不限 at position 0 and then the three seeded types, so every seeded
		// type sits one position later. The sub list starts out with 面包车's two sub-types.
		Host.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4 && subs.getAdapter().getCount() == 2);
		// 中面包 is sub-type 102, which only a2 carries.
		subs.performItemClick(null, 1, 1); // 中面包
		Host.waitUntil(() -> list.localGoodsList.size() == 1 && "a2".equals(list.localGoodsList.get(0).id));
		assertEquals("中面包", list.chexingTv.getText().toString());
		// 厢式货车 sits at position 2. Its first sub-type, 4.2米厢货 (201), matches the ten f goods.
		types.performItemClick(null, 2, 2); // 厢式货车
		Host.waitUntil(() -> subs.getAdapter().getCount() == 2 && "4.2米厢货".equals(subs.getAdapter().getItem(0)));
		subs.performItemClick(null, 0, 0);
		Host.waitUntil(() -> list.localGoodsList.size() == 10);
		list.findViewById(R.id.chechangLL).performClick();
		// The 4.2米 length keeps all ten f goods and stores "4.2" in carLength.
		popup("4.2米");
		Host.waitUntil(() -> list.localGoodsList.size() == 10 && "4.2".equals(list.carLength));
		// No goods use 202. The list is emptied and a toast shown, rather than keeping the
		// previous rows.
		subs.performItemClick(null, 1, 1); // 6.8米厢货: none
		Host.waitUntil(() -> "暂无符合条件的货源".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, list.localGoodsList.size());
		types.performItemClick(null, 3, 3); // 平板车, one sub-type: the second row picked before is not offered
		Host.waitUntil(() -> subs.getAdapter().getCount() == 1);
		list.findViewById(R.id.chechangLL).performClick();
		// Resets the length to 不限 so the next type filter is not narrowed by it.
		popup("不限");

		// 不限 lifts the car filter, bringing back all 12 Chengdu goods, 10 on the first page.
		types.performItemClick(null, 0, 0); // 不限
		Host.waitUntil(() -> list.localGoodsList.size() == 10);
		list.findViewById(R.id.jiageLL).performClick();
		popup("价格从低到高");
		// Ascending order puts a2 first, at 80. z1 is cheaper at 60 but belongs to the other city.
		Host.waitUntil(() -> list.localGoodsList.size() == 10 && "a2".equals(list.localGoodsList.get(0).id));
		list.findViewById(R.id.jiageLL).performClick();
		popup("价格从高到低");
		// Descending order puts f9 first, at 509.
		Host.waitUntil(() -> list.localGoodsList.size() == 10 && "f9".equals(list.localGoodsList.get(0).id));
	}

	@Test
	public void theMapMarksTheCitysGoodsAndOpensTheirDetail() throws Exception {
		// The replaced text ends both user entries, so every driver gets a location. The map
		// camera then centres near latitude 30.65.
		server = Host.server(seed().replace("\"isperfectinfo\": \"1\"}", "\"isperfectinfo\": \"1\", \"latitude\": \"30.65\", \"longitude\": \"104.06\"}"));
		login("1", "1");
		LocalGoodsActivity list = open("成都市");
		list.findViewById(R.id.rightLayout1).performClick();
		LocalMarkerActivity map = next(list, LocalMarkerActivity.class);
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// The map is not paged: all 12 Chengdu goods get a marker, one for each entry of dituData.
		Host.waitUntil(() -> map.dituData.size() == 12 && amap.getMapScreenMarkers().size() == 12);
		assertEquals(30.65, amap.getCameraPosition().target.latitude, 0.01);
		Marker a1 = null;
		for (Marker m : amap.getMapScreenMarkers()) {
			// Each marker's object is its index in the data as a string, and "0" is a1.
			if ("0".equals(m.getObject())) {
				a1 = m;
			}
		}
		// The title joins start and end with 省 and 市 dropped from the names. The snippet is the
		// cargo type followed by the sub-type name.
		assertEquals("四川成都青羊区-四川成都成华区", a1.getTitle());
		assertEquals("家具 小面包", a1.getSnippet());
		// A marker click followed by a click on its info window opens the detail, carrying the
		// goods id.
		map.onMarkerClick(a1);
		map.onInfoWindowClick(a1);
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(LocalGoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a1", detail.getStringExtra("goodId"));

		ListView types = (ListView) map.findViewById(R.id.cartypeOne);
		ListView subs = (ListView) map.findViewById(R.id.cartypeTwo);
		Host.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
		types.performItemClick(null, 2, 2); // 厢式货车
		Host.waitUntil(() -> subs.getAdapter().getCount() == 2 && "6.8米厢货".equals(subs.getAdapter().getItem(1)));
		subs.performItemClick(null, 1, 1);
		// On the map an empty result toasts 查询无数据 and removes every marker.
		Host.waitUntil(() -> "查询无数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, amap.getMapScreenMarkers().size());
		types.performItemClick(null, 3, 3); // 平板车, one sub-type: the second row picked before is not offered
		Host.waitUntil(() -> subs.getAdapter().getCount() == 1);
		map.findViewById(R.id.chechangLL).performClick();
		popup("不限");
		types.performItemClick(null, 2, 2);
		Host.waitUntil(() -> subs.getAdapter().getCount() == 2);
		subs.performItemClick(null, 0, 0);
		// 厢式货车 with its first sub-type again marks the ten f goods.
		Host.waitUntil(() -> amap.getMapScreenMarkers().size() == 10);
	}

	@Test
	public void theDetailFollowsAndReportsTheShipperAndShowsTheRoute() throws Exception {
		server = Host.server(seed());
		login("1", "1");
		// Opens a1's detail directly, without going through the list.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LocalGoodsInfoActivity.class).putExtra("flag", "1")
				.putExtra("goodId", "a1");
		LocalGoodsInfoActivity info = Robolectric.buildActivity(LocalGoodsInfoActivity.class, open).setup().get();
		TextView follow = (TextView) info.findViewById(R.id.addAttention);
		Host.waitUntil(() -> Host.text(info.getWindow().getDecorView(), "李经理") != null);
		assertEquals("加关注", follow.getText().toString());
		assertNotNull(Host.text(info.getWindow().getDecorView(), "运输费：150元"));
		Host.show(info);
		info.findViewById(R.id.guanzhuLL).performClick();
		Host.waitUntil(() -> "已关注".equals(follow.getText().toString()));
		// Following writes a follows row pointing at shipper s1. Unfollowing deletes it, leaving
		// the table empty.
		assertEquals("s1", GoodsPeek.rows(server, "follows").get(0).get("toId").getAsString());
		info.findViewById(R.id.guanzhuLL).performClick();
		Host.waitUntil(() -> "加关注".equals(follow.getText().toString()));
		assertEquals(0, GoodsPeek.rows(server, "follows").size());

		info.findViewById(R.id.jubao).performClick();
		ReportActivity report = next(info, ReportActivity.class);
		// The report screen receives shipper s1, goods a1 and info type 1.
		assertEquals("s1|a1|1", report.getIntent().getStringExtra("beReportUserId") + "|"
				+ report.getIntent().getStringExtra("goodId") + "|" + report.getIntent().getStringExtra("beReportInfoType"));

		info.findViewById(R.id.luxianInfo).performClick();
		LookLuXianInfoActivity route = next(info, LookLuXianInfoActivity.class);
		// endLatitude comes from a1's "30.6600". The route map then shows at least a start marker
		// and an end marker.
		assertEquals(30.66, route.getIntent().getDoubleExtra("endLatitude", 0), 0.001);
		Host.waitUntil(() -> ((MapView) route.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() >= 2);

		// a2 has no end coordinates, so the route button shows an error dialog instead of opening
		// the map.
		Intent noEnd = new Intent(open).putExtra("goodId", "a2");
		LocalGoodsInfoActivity second = Robolectric.buildActivity(LocalGoodsInfoActivity.class, noEnd).setup().get();
		Host.waitUntil(() -> Host.text(second.getWindow().getDecorView(), "赵先生") != null);
		second.findViewById(R.id.luxianInfo).performClick();
		assertEquals("服务器获取位置失败", dialogText());
	}

	@Test
	public void aDriverGrabsWithHisSameCityCarAndTheRefusalsOpenTheCodesScreens() throws Exception {
		server = Host.server(seed());
		login(null, null);
		LocalGoodsActivity list = open("成都市");
		// With nobody logged in, grabbing row 0 opens LoginActivity.
		adapter(list).getView(0, null, null).findViewById(R.id.qiangBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// With login("1", "0") the grab first asks in a dialog, and its second button opens
		// JiBenXinXiActivity.
		login("1", "0");
		adapter(list).getView(0, null, null).findViewById(R.id.qiangBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		assertEquals(JiBenXinXiActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		login("1", "1");
		// With login("1", "1") the grab opens a1's detail, which offers the driver's cars in a
		// dialog.
		adapter(list).getView(0, null, null).findViewById(R.id.qiangBtn).performClick();
		LocalGoodsInfoActivity info = next(list, LocalGoodsInfoActivity.class);
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
		ListView cars = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// Only one car is offered: c2, which has identity 2, certificatestatus 2 and city 2301. c1
		// has identity 1, and c3 has certificatestatus 0 and city 1101.
		assertEquals(1, cars.getAdapter().getCount());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		Host.waitUntil(() -> "已抢".equals(((TextView) info.findViewById(R.id.qiangBtn)).getText().toString()));
		List<JsonObject> orders = GoodsPeek.rows(server, "orders");
		// The new order links a1 and c2, with orderstatus 2 and type 1.
		assertEquals("a1|c2|2|1", orders.get(0).get("goodsId").getAsString() + "|" + orders.get(0).get("carId").getAsString() + "|"
				+ orders.get(0).get("orderstatus").getAsString() + "|" + orders.get(0).get("type").getAsString());
		// The list's own row is marked as grabbed without a reload.
		assertEquals("1", list.localGoodsList.get(0).isrob);

		// Driver 2 has no cars, so opening a grab (flag "0") asks to add one, and its first button
		// opens AddCarActiviyt.
		login("2", "1");
		Intent grab = new Intent(list, LocalGoodsInfoActivity.class).putExtra("flag", "0").putExtra("goodId", "a2");
		LocalGoodsInfoActivity noCar = Robolectric.buildActivity(LocalGoodsInfoActivity.class, grab).setup().get();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null
				&& "暂无车辆，是否新建车辆？".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
		assertEquals(AddCarActiviyt.class.getName(), shadowOf(noCar).getNextStartedActivity().getComponent().getClassName());
	}
}
