/*
 * Exercises a same-city driver's car sources against a seeded server: publishing with city, plate,
 * prices and contact, and the checks that refuse a bad form. It also covers the published list,
 * the history of all sources, and removing, deleting and editing. Tests log in with identity "2"
 * and reuse LongCarSourceTest's picker, dialog and row helpers, while pickCity drives the city
 * panel of the publish and edit screens. Results are checked on the open screen and again on a
 * freshly built screen, so they must have reached the server.
 */
package com.bm.wukongwuliu.activity.home.local;

import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.confirm;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.dialogText;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.login;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.next;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.pickPlate;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.publishFromHome;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.row;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.shows;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.tap;
import static com.bm.wukongwuliu.activity.home.LongCarSourceTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.bean.LongPublishCar;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Same-city car sources: publish, list, edit, remove and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LocalCarSourceTest {

	/**
	 * Sources with deleteflag "2" (51, 53) appear on the published list, while those with "1" (52)
	 * appear only in history. After a plate is picked, its prices follow the car's sameCarModel,
	 * either a sub type (101, 102) or a type without subs (2).
	 */
	static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "vip": "1", "isperfectinfo": "1"}],
			 "sameCities": [{"id": "1101", "name": "郑州市", "provinceId": "11", "provinceName": "河南省"},
			  {"id": "2301", "name": "成都市", "provinceId": "23", "provinceName": "四川省"}],
			 "cars": [{"id": "41", "userId": "1", "identity": "2", "carnumber": "川A11111", "certificatestatus": "2",
			  "provinceId": "23", "cityId": "2301", "sameCarModel": "101"},
			  {"id": "42", "userId": "1", "identity": "2", "carnumber": "川A22222", "certificatestatus": "0",
			  "provinceId": "23", "cityId": "2301", "sameCarModel": "2"},
			  {"id": "43", "userId": "1", "identity": "2", "carnumber": "豫A33333", "certificatestatus": "0",
			  "provinceId": "11", "cityId": "1101", "sameCarModel": "102"}],
			 "sameCarTypes": [{"id": "1", "carmodel": "面包车", "subs": [{"id": "101", "carmodel": "小面包", "startprice": "30.00",
			  "unitprice": "2.50"}, {"id": "102", "carmodel": "中面包", "startprice": "25.00", "unitprice": "2.00"}]},
			  {"id": "2", "carmodel": "厢式货车", "startprice": "45.00", "unitprice": "3.00"}],
			 "carSources": [{"id": "51", "userId": "1", "identity": "2", "carId": "41", "startProvince": "23", "startCity": "2301",
			  "startprice": "30.00", "unitprice": "2.50", "telephone": "13800000001", "remark": "市内搬家", "deleteflag": "2",
			  "isedit": "1", "createtime": "2026-01-05 08:00"},
			  {"id": "52", "userId": "1", "identity": "2", "carId": "43", "startProvince": "11", "startCity": "1101",
			  "startprice": "25.00", "unitprice": "2.00", "telephone": "13800000001", "remark": "", "deleteflag": "1",
			  "isedit": "1", "createtime": "2026-01-04 08:00"},
			  {"id": "53", "userId": "1", "identity": "2", "carId": "42", "startProvince": "23", "startCity": "2301",
			  "startprice": "45.00", "unitprice": "3.00", "telephone": "13800000001", "remark": "", "deleteflag": "2",
			  "isedit": "1", "createtime": "2026-01-03 08:00"}]}
			""";

	/**
	 * Each test starts its own server; stop ends it.
	 */
	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/** Opens the city panel and picks a province (of the same-city list) and one of its cities. */
	static void pickCity(Activity a, int province, int city) {
		// The first tap may leave the panel closed, so a second tap follows when view two is not
		// yet visible.
		View cell = a.findViewById(R.id.selectCityRL);
		tap(cell);
		if (a.findViewById(R.id.two).getVisibility() != View.VISIBLE) {
			tap(cell);
		}
		// Waits for the province list, then clicks the caller's positions; province 1, city 0
		// picks the second seeded province and its first city, 四川省 and 成都市.
		Host.waitUntil(() -> a.findViewById(R.id.show_country) != null);
		((ListView) a.findViewById(R.id.show_country)).performItemClick(null, province, province);
		((ListView) a.findViewById(R.id.show_city)).performItemClick(null, city, city);
		// The panel hides once a city is chosen, which marks the pick as done.
		Host.waitUntil(() -> a.findViewById(R.id.two).getVisibility() != View.VISIBLE);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Flattens each source to id, plate, city, start/unit price, phone, remark and deleteflag,
	 * ending in "; "; an empty remark leaves two spaces before the flag.
	 */
	static String rows(java.util.List<LongPublishCar> list) {
		String out = "";
		for (LongPublishCar c : list) {
			out += c.id + " " + c.carno + " " + c.startcity + " " + c.startprice + "/" + c.unitprice + " " + c.telephone + " "
					+ c.remark + " " + c.deleteflag + "; ";
		}
		return out;
	}

	/**
	 * Publishing two cars in one city shows each plate's prices while the form is filled in, and
	 * creates two new sources that lead the published list.
	 */
	@Test
	public void aDriverPublishesTwoCarsInHisCityWithTheirPrices() throws Exception {
		server = Host.server(SEED);
		login("2");
		LocalPublishCarActivity list = publishFromHome(LocalPublishCarActivity.class);
		// Waits for the published list to hold 51 and 53 before opening the publish screen.
		Host.waitUntil(() -> list.list.size() == 2);
		list.findViewById(R.id.qiangBtn).performClick();
		// Built from the intent qiangBtn started; the controller is kept so the screen can be torn
		// down after publishing.
		ActivityController<NewLocalPublishCarActivity> ctl = Robolectric.buildActivity(NewLocalPublishCarActivity.class,
				org.robolectric.Shadows.shadowOf(list).getNextStartedActivity()).setup();
		NewLocalPublishCarActivity pub = ctl.get();
		// The publish screen also loads asynchronously, so its pickers are used only after data
		// has two entries.
		Host.waitUntil(() -> pub.data.size() == 2);
		pickCity(pub, 1, 0);
		assertEquals("四川省-成都市", ((TextView) pub.findViewById(R.id.selectCityTv)).getText().toString());
		ListView lv = (ListView) pub.findViewById(R.id.list);
		// Plate index 0 is car 41, model 101, so the start price reads 30元 and the per-km price
		// 2.50元.
		pickPlate(lv.getChildAt(0).findViewById(R.id.selCarNumRL), 0);
		Host.waitUntil(() -> shows(pub, "30元"));
		type(lv.getChildAt(0).findViewById(R.id.remartTv), "可拉家电");
		// addCar adds a second form row; idling lets the list lay it out before getChildAt(1) is
		// read.
		pub.findViewById(R.id.addCar).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// Index 1 is car 42, model 2, giving 45元 and 3.00元.
		pickPlate(lv.getChildAt(1).findViewById(R.id.selCarNumRL), 1);
		Host.waitUntil(() -> shows(pub, "3.00元"));
		// A number with an area code and hyphen passes the contact check, since this publish
		// succeeds.
		type(lv.getChildAt(1).findViewById(R.id.phoneTv), "028-88886666");
		Host.show(pub);
		assertEquals("川A11111 30元 2.50元, 川A22222 45元 3.00元", text(lv.getChildAt(0), R.id.carNumTv) + " "
				+ text(lv.getChildAt(0), R.id.startPrice) + " " + text(lv.getChildAt(0), R.id.perKmPrice) + ", "
				+ text(lv.getChildAt(1), R.id.carNumTv) + " " + text(lv.getChildAt(1), R.id.startPrice) + " "
				+ text(lv.getChildAt(1), R.id.perKmPrice));

		// The success dialog's btn_one finishes the screen, and the controller then runs the rest
		// of its lifecycle.
		pub.findViewById(R.id.fabuBtn).performClick();
		Host.waitUntil(() -> "发布成功".equals(dialogText()));
		confirm(R.id.btn_one);
		assertTrue(pub.isFinishing());
		ctl.pause().stop().destroy();

		// A new list reads back four sources, the new ones first with ids 1000 and 1001 and
		// deleteflag "2". The first kept the account's seeded telephone because no phone was typed
		// there, and the second has no remark.
		LocalPublishCarActivity after = Robolectric.buildActivity(LocalPublishCarActivity.class).setup().get();
		Host.waitUntil(() -> after.list.size() == 4);
		Host.show(after);
		assertEquals("1000 川A11111 成都市 30.00/2.50 13800000001 可拉家电 2; 1001 川A22222 成都市 45.00/3.00 028-88886666  2; ",
				rows(after.list.subList(0, 2)));
	}

	/**
	 * Each missing or bad field stops publishing with its own message, checked in the order city,
	 * plate, phone.
	 */
	@Test
	public void publishingRefusesNoCityAMissingPlateAndABadPhone() throws Exception {
		server = Host.server(SEED);
		login("2");
		ActivityController<NewLocalPublishCarActivity> ctl = Robolectric.buildActivity(NewLocalPublishCarActivity.class).setup();
		NewLocalPublishCarActivity pub = ctl.get();
		Host.waitUntil(() -> pub.data.size() == 2);
		View publish = pub.findViewById(R.id.fabuBtn);
		// With no city chosen, publishing is refused first.
		publish.performClick();
		assertEquals("请选择城市", dialogText());
		ListView lv = (ListView) pub.findViewById(R.id.list);
		// The plate picker itself refuses to open before a city is chosen.
		lv.getChildAt(0).findViewById(R.id.selCarNumRL).performClick();
		assertEquals("请先选择城市", dialogText());
		pickCity(pub, 1, 0);
		publish.performClick();
		assertEquals("请选择车牌号", dialogText());
		pickPlate(lv.getChildAt(0).findViewById(R.id.selCarNumRL), 0);
		Host.waitUntil(() -> shows(pub, "30元"));
		// A five-digit number is rejected as a contact.
		type(lv.getChildAt(0).findViewById(R.id.phoneTv), "12345");
		publish.performClick();
		assertEquals("联系方式不正确", dialogText());
		// After teardown, the list still has its two seeded sources, so no refused attempt
		// published anything.
		ctl.pause().stop().destroy();
		LocalPublishCarActivity list = Robolectric.buildActivity(LocalPublishCarActivity.class).setup().get();
		Host.waitUntil(() -> list.list.size() == 2);
	}

	/**
	 * Removing takes a source off the list but keeps it in history, and deleting removes it
	 * outright, both from the edit screen and from history.
	 */
	@Test
	public void theListShowsPublishedCarsTheHistoryAllAndRemovingAndDeletingTakeThemOff() throws Exception {
		server = Host.server(SEED);
		login("2");
		LocalPublishCarActivity list = Robolectric.buildActivity(LocalPublishCarActivity.class).setup().get();
		Host.waitUntil(() -> list.list.size() == 2);
		Host.show(list);
		// Only 51 and 53 show; 52 carries deleteflag "1".
		assertEquals("51 川A11111 成都市 30.00/2.50 13800000001 市内搬家 2; 53 川A22222 成都市 45.00/3.00 13800000001  2; ",
				rows(list.list));
		ListView lv = (ListView) list.findViewById(R.id.myListview);
		// delLL, confirmed with btn_two, removes 51 from the list; history later shows it with
		// deleteflag "1".
		row(lv, 0).findViewById(R.id.delLL).performClick();
		confirm(R.id.btn_two);
		Host.waitUntil(() -> list.list.size() == 1);
		// Row 0 is now 53; delCheL on its edit screen deletes it and closes the screen.
		row(lv, 0).findViewById(R.id.editeBtn).performClick();
		EditeLocalPublishCarActivity edit = next(list, EditeLocalPublishCarActivity.class);
		Host.waitUntil(() -> shows(edit, "川A22222"));
		((ListView) edit.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.delCheL).performClick();
		Host.waitUntil(() -> edit.isFinishing());

		// rightLayout1 opens the history, which holds 51 and 52 but not 53.
		list.findViewById(R.id.rightLayout1).performClick();
		MyLocalPublishActivity history = next(list, MyLocalPublishActivity.class);
		Host.waitUntil(() -> history.list.size() == 2);
		Host.show(history);
		assertEquals("51 1, 52 1", history.list.get(0).id + " " + history.list.get(0).deleteflag + ", "
				+ history.list.get(1).id + " " + history.list.get(1).deleteflag);
		// Deleting 52 from history leaves one row, and a fresh history screen shows only 51, so
		// the delete reached the server.
		row((ListView) history.findViewById(R.id.myListview), 1).findViewById(R.id.delLL).performClick();
		confirm(R.id.btn_two);
		Host.waitUntil(() -> history.list.size() == 1);
		MyLocalPublishActivity again = Robolectric.buildActivity(MyLocalPublishActivity.class).setup().get();
		Host.waitUntil(() -> again.list.size() == 1);
		assertEquals("51", again.list.get(0).id);
	}

	/**
	 * Editing 51 swaps its plate, phone and remark; the prices follow the new plate and the id
	 * stays.
	 */
	@Test
	public void editingChangesPlatePhoneAndRemarkAndTheListShowsThem() throws Exception {
		server = Host.server(SEED);
		login("2");
		LocalPublishCarActivity list = Robolectric.buildActivity(LocalPublishCarActivity.class).setup().get();
		Host.waitUntil(() -> list.list.size() == 2);
		row((ListView) list.findViewById(R.id.myListview), 0).findViewById(R.id.editeBtn).performClick();
		EditeLocalPublishCarActivity edit = next(list, EditeLocalPublishCarActivity.class);
		Host.waitUntil(() -> shows(edit, "川A11111"));
		// The edit screen separates province and city with a space, whereas the publish screen
		// uses a hyphen.
		assertEquals("四川省 成都市", ((TextView) edit.findViewById(R.id.selectCityTv)).getText().toString());
		ListView el = (ListView) edit.findViewById(R.id.list);
		// The edit form's cell is selCarNumRl, a different id from the publish form's selCarNumRL;
		// index 1 is car 42, so the prices become 45元 and 3.00元.
		pickPlate(el.getChildAt(0).findViewById(R.id.selCarNumRl), 1);
		Host.waitUntil(() -> shows(edit, "45元"));
		type(el.getChildAt(0).findViewById(R.id.phoneTv), "13900000009");
		type(el.getChildAt(0).findViewById(R.id.remartTv), "夜间可约");
		Host.show(edit);
		// Saving ends in a success dialog whose btn_one finishes the edit screen.
		edit.findViewById(R.id.baocunBtn).performClick();
		Host.waitUntil(() -> "修改成功".equals(dialogText()));
		confirm(R.id.btn_one);
		assertTrue(edit.isFinishing());

		// The reloaded list keeps id 51 first with the new plate, that car's prices and the typed
		// phone and remark, and still holds two sources.
		LocalPublishCarActivity after = Robolectric.buildActivity(LocalPublishCarActivity.class).setup().get();
		Host.waitUntil(() -> after.list.size() == 2);
		Host.show(after);
		assertEquals("51 川A22222 成都市 45.00/3.00 13900000009 夜间可约 2; ", rows(after.list.subList(0, 1)));
	}
}
