/*
 * Covers same-city vehicles under Robolectric against a seeded WkwlServer: reaching
 * MyVehicleActivity from the mine page, adding a vehicle through plate popups, a province/city
 * picker and the type fields, then reopening it from the list. A second test edits a refused
 * vehicle and runs into a duplicate plate. Each test starts its own server from SEED or a variant
 * of it, and stop shuts it down. The helpers find a showing dialog by its text, build the activity
 * the previous one started with that Intent, and count an XListView's rows without its header and
 * footer.
 */
package com.bm.wukongwuliu.activity.mine.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.MyContentActivity;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Same-city vehicles: the list, adding one with plate, city, type and sub-type, opening it. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActiviytTest {

	/**
	 * Seed data for the tests. The cold-chain type lists only city 1101 in cityIds, so picking
	 * city 2301 leaves just the van type. The one seeded car belongs to user 9, not the logged-in
	 * user 1: the vehicle list starts empty, but its plate still counts when plates are checked
	 * for duplicates.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1"}],
			 "sameCities": [
			  {"id": "2301", "name": "成都市", "provinceId": "23", "provinceName": "四川省", "districts": ["青羊区"]},
			  {"id": "1101", "name": "郑州市", "provinceId": "11", "provinceName": "河南省"}],
			 "sameCarTypes": [
			  {"id": "1", "carmodel": "面包车", "carlength": "2.4", "subs": [{"id": "101", "carmodel": "小面包", "carlength": "2.4"}]},
			  {"id": "3", "carmodel": "冷链车", "carlength": "4.2", "cityIds": ["1101"],
			   "subs": [{"id": "301", "carmodel": "4.2米冷藏", "carlength": "4.2"}]}],
			 "cars": [{"id": "7", "userId": "9", "identity": "2", "carnumber": "川A55555", "certificatestatus": "2"}]}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/**
	 * Writes the logged-in user as key/value pairs, with identity as the only part that varies.
	 * Both tests here pass "2", and the mine page's vehicle row then leads to MyVehicleActivity.
	 */
	static void logIn(String identity) {
		Host.logIn("loginname", "13800000001", "telephone", "13800000001", "userid", "1", "usertype", "1",
				"identity", identity);
	}

	/** The shown dialog that shows this text. */
	static Dialog dialog(String text) {
		// Waits until some showing dialog's window contains the text. It then scans again to
		// return that dialog, because the waiting predicate can only answer true or false.
		Host.waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && Host.text(d.getWindow().getDecorView(), text) != null) {
					return true;
				}
			}
			return false;
		});
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && Host.text(d.getWindow().getDecorView(), text) != null) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Reads the Intent the given activity started, checks that it targets the expected class, and
	 * builds that class with the same Intent so its extras, such as which car to open, reach it.
	 */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Clicks the given row of the popup's list. The view argument is null because only the
	 * position matters here.
	 */
	private static void pick(android.widget.PopupWindow window, int position) {
		((ListView) window.getContentView().findViewById(R.id.addcar_pop_list)).performItemClick(null, position, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aDriverWithNoVehicleAddsOneAndItWaitsForCertification() throws Exception {
		server = Host.server(SEED);
		logIn("2");
		MyContentActivity mine = Robolectric.buildActivity(MyContentActivity.class).setup().get();
		mine.findViewById(R.id.ll_mine_cheliangxinxi).performClick();
		MyVehicleActivity list = next(mine, MyVehicleActivity.class);
		// User 1 owns no car in the seed, so the list opens with the offer to create one, and
		// btn_one accepts it.
		dialog("暂无车辆，是否新建车辆？").findViewById(R.id.btn_one).performClick();

		AddCarActiviyt add = next(list, AddCarActiviyt.class);
		add.findViewById(R.id.ll_addcar_chepaiguishu).performClick();
		// Row 28 of the region popup and row 1 of the letter popup give the prefix the list later
		// shows: plate "12a45" ends up listed as "川B12A45", upper-cased.
		pick(add.windowcar, 28);
		add.findViewById(R.id.ll_addcar_chepaiqianzhui).performClick();
		pick(add.windowAZ, 1);
		((EditText) add.findViewById(R.id.et_car_cardnm)).setText("1234");
		// A four-character number is rejected with a toast. The five-character one set next
		// passes.
		add.findViewById(R.id.btlift_shimingrenzheng_submit).performClick();
		assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_car_cardnm)).setText("12a45");

		add.findViewById(R.id.ll_select_city).performClick();
		// The city picker's lists are filled after the click, so the test waits for the province
		// list to have an adapter.
		Host.waitUntil(() -> add.findViewById(R.id.show_country) != null
				&& ((ListView) add.findViewById(R.id.show_country)).getAdapter() != null);
		ListView pros = (ListView) add.findViewById(R.id.show_country);
		// Two provinces, one for each seeded same-city entry.
		assertEquals(2, pros.getAdapter().getCount());
		pros.performItemClick(null, 0, 0);
		((ListView) add.findViewById(R.id.show_city)).performItemClick(null, 0, 0);
		// Chengdu offers one type (the cold-chain van is Zhengzhou's), with its one sub-type.
		dialog("取消").findViewById(R.id.city_ok).performClick();
		assertEquals("四川省成都市", text(add, R.id.tv_city));
		assertEquals("面包车小面包", text(add, R.id.tv_car_name));
		assertEquals("2.4米", text(add, R.id.tv_car_changdu));
		// The submit adds the car as pending, and confirming the success dialog finishes the add
		// page.
		add.findViewById(R.id.btlift_shimingrenzheng_submit).performClick();
		dialog("添加成功，请等待审核").findViewById(R.id.btn_one).performClick();
		assertTrue(add.isFinishing());

		// Calling onRestart makes the list fetch again. XListViewRows counts only the adapter's
		// data rows, so waiting for 1 means the new car has arrived.
		list.onRestart();
		XListViewRows rows = new XListViewRows((ListView) list.findViewById(R.id.myListview));
		Host.waitUntil(() -> rows.count() == 1);
		Host.show(list);
		assertNotNull(Host.text(list.getWindow().getDecorView(), "川B12A45"));
		assertNotNull(Host.text(list.getWindow().getDecorView(), "待审核"));

		// The row opens the vehicle; waiting for certification it cannot be changed.
		rows.list.performItemClick(null, 1, 0);
		// The row click above opened the car in AddCarActiviyt. Its fields load after creation, so
		// the city is awaited before the rest are checked.
		AddCarActiviyt open = next(list, AddCarActiviyt.class);
		Host.waitUntil(() -> "四川省成都市".equals(text(open, R.id.tv_city)));
		assertEquals("面包车小面包", text(open, R.id.tv_car_name));
		assertEquals("12A45", text(open, R.id.et_car_cardnm));
		// A vehicle still waiting for certification has its submit button hidden, so it cannot be
		// edited.
		assertEquals(View.INVISIBLE, open.findViewById(R.id.btlift_shimingrenzheng_submit).getVisibility());
	}

	@Test
	public void aRefusedVehicleIsEditedWithAPlateNoOtherHasAndWaitsAgain() throws Exception {
		// Puts a refused car (certificatestatus "3") owned by user 1 in front of the seeded one.
		// The replace only works while SEED contains exactly `"cars": [`.
		server = Host.server(SEED.replace("\"cars\": [", "\"cars\": [{\"id\": \"8\", \"userId\": \"1\", \"identity\": \"2\", "
				+ "\"carnumber\": \"川A11111\", \"certificatestatus\": \"3\", \"provinceId\": \"23\", \"cityId\": \"2301\", "
				+ "\"sameCarModel\": \"101\", \"models\": \"面包车小面包\", \"carslength\": \"2.4\"},"));
		logIn("2");
		MyVehicleActivity list = Robolectric.buildActivity(MyVehicleActivity.class).setup().get();
		// The refused status is matched with its trailing space, exactly as the row shows it.
		Host.waitUntil(() -> Host.text(list.getWindow().getDecorView(), "认证失败 ") != null);
		((ListView) list.findViewById(R.id.myListview)).performItemClick(null, 1, 0);
		AddCarActiviyt edit = next(list, AddCarActiviyt.class);
		// Opening the refused car shows a dialog carrying "取消", and it is cancelled before
		// checking that the stored prefix "川" was restored and that submit is visible.
		dialog("取消").findViewById(R.id.cancel).performClick();
		assertEquals("川", text(edit, R.id.tv_addcar_chepaiguishu));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.btlift_shimingrenzheng_submit).getVisibility());
		((EditText) edit.findViewById(R.id.et_car_cardnm)).setText("55555");
		edit.findViewById(R.id.btlift_shimingrenzheng_submit).performClick();
		dialog("该车牌号已存在").findViewById(R.id.btn_one).performClick();
		((EditText) edit.findViewById(R.id.et_car_cardnm)).setText("66666");
		edit.findViewById(R.id.btlift_shimingrenzheng_submit).performClick();
		dialog("修改成功，请等待审核").findViewById(R.id.btn_one).performClick();

		list.onRestart();
		// After the restart the edited plate appears, again pending review.
		Host.waitUntil(() -> Host.text(list.getWindow().getDecorView(), "川A66666") != null);
		assertNotNull(Host.text(list.getWindow().getDecorView(), "待审核"));
	}

	/** The adapter's rows of an XListView (its header and footer aside). */
	static class XListViewRows {
		final ListView list;

		XListViewRows(ListView list) {
			this.list = list;
		}

		int count() {
			// Subtracts the ListView's header and footer views from the adapter count. For
			// example, 3 adapter entries with one header and one footer leave 1 data row.
			return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		}
	}
}
