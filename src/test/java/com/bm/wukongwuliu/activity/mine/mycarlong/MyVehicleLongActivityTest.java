/*
 * Covers long-distance vehicles under Robolectric against a seeded WkwlServer. The first test
 * reaches MyVehicleLongActivity from the mine page, adds a vehicle by choosing type, length and
 * load in grid dialogs, and reopens it from the list. The second deletes a vehicle with a long
 * press and confirmation. Logging in with identity "1" is what routes the mine page's vehicle row
 * here. The helpers wait for a dialog by its text, follow started Intents, and pick grid entries
 * by their text.
 */
package com.bm.wukongwuliu.activity.mine.mycarlong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Long-distance vehicles: the list, adding one with type, length and load, opening it, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyVehicleLongActivityTest {

	/**
	 * The single seeded car has identity "2", so it never appears in this identity "1" list. The
	 * first test asserts that it is absent.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1"}],
			 "cars": [{"id": "5", "userId": "1", "identity": "2", "carnumber": "川A12345", "certificatestatus": "2",
			   "provinceId": "23", "cityId": "2301"}]}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	private static void logIn() {
		Host.logIn("loginname", "13800000001", "userid", "1", "usertype", "1", "identity", "1");
	}

	/**
	 * The waiting predicate stores any match in a one-element array, because a lambda can only
	 * capture effectively final locals. The dialog is then returned without a second scan. If
	 * several showing dialogs match, the last one in shown order is kept.
	 */
	private static Dialog dialog(String text) {
		Dialog[] found = new Dialog[1];
		Host.waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && Host.text(d.getWindow().getDecorView(), text) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens a GrideDialogMsg by its row and picks the entry with that text. */
	private static void grid(Activity a, int row, String title, String entry) {
		a.findViewById(row).performClick();
		GridView grid = (GridView) dialog(title).findViewById(R.id.gridView1);
		// Matches the entry by equals against each adapter item, so items must be strings with
		// exactly that text. An entry that is not found fails the test with an AssertionError
		// naming it.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (entry.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError(entry);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aDriverWithNoLongDistanceVehicleAddsOneAndOpensIt() throws Exception {
		server = Host.server(SEED);
		logIn();
		MyContentActivity mine = Robolectric.buildActivity(MyContentActivity.class).setup().get();
		mine.findViewById(R.id.ll_mine_cheliangxinxi).performClick();
		MyVehicleLongActivity list = next(mine, MyVehicleLongActivity.class);
		dialog("暂无车辆，是否新建车辆？").findViewById(R.id.btn_one).performClick();

		AddCarLongActiviyt add = next(list, AddCarLongActiviyt.class);
		((EditText) add.findViewById(R.id.et_car_long_cardnm)).setText("88888");
		// With only the plate number filled in, submit stops at the first missing choice, the
		// vehicle type.
		add.findViewById(R.id.btlift_shimingrenzheng_submit).performClick();
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
		grid(add, R.id.ll_addcar_long_chexing, "请选择车型", "高栏车");
		grid(add, R.id.ll_addcar_long_chechang, "请选择车长", "9.6米");
		grid(add, R.id.ll_addcar_long_zaizhong, "请选择载重", "大于70吨");
		add.findViewById(R.id.btlift_shimingrenzheng_submit).performClick();
		dialog("添加成功，请等待审核").findViewById(R.id.btn_one).performClick();

		list.onRestart();
		// No prefix was picked, so the plate carries the add page's default "京A" in front of
		// "88888".
		Host.waitUntil(() -> Host.text(list.getWindow().getDecorView(), "京A88888") != null);
		Host.show(list);
		assertNotNull(Host.text(list.getWindow().getDecorView(), "待审核"));
		// The seeded identity "2" car stays out of this list.
		assertNull(Host.text(list.getWindow().getDecorView(), "川A12345"));

		((ListView) list.findViewById(R.id.myListview)).performItemClick(null, 1, 0);
		AddCarLongActiviyt open = next(list, AddCarLongActiviyt.class);
		Host.waitUntil(() -> "高栏车".equals(text(open, R.id.tv_car_long_name)));
		assertEquals("9.6米", text(open, R.id.tv_car_long_changdu));
		// The load picked as "大于70吨" is shown back as ">70吨" when the vehicle is reopened.
		assertEquals(">70吨", text(open, R.id.tv_car_long_zaizhong));
		assertEquals("88888", text(open, R.id.et_car_long_cardnm));
		assertEquals(View.INVISIBLE, open.findViewById(R.id.btlift_shimingrenzheng_submit).getVisibility());
	}

	@Test
	public void aLongPressDeletesTheVehicle() throws Exception {
		// Adds car 6 with identity "1" for user 1, so the list shows it. The replace depends on
		// SEED's exact `"cars": [` text.
		server = Host.server(SEED.replace("\"cars\": [", "\"cars\": [{\"id\": \"6\", \"userId\": \"1\", \"identity\": \"1\", "
				+ "\"carnumber\": \"豫A66666\", \"certificatestatus\": \"1\", \"models\": \"厢式车\", \"carslength\": \"6.8\", \"loads\": \"10\"},"));
		logIn();
		MyVehicleLongActivity list = Robolectric.buildActivity(MyVehicleLongActivity.class).setup().get();
		Host.waitUntil(() -> Host.text(list.getWindow().getDecorView(), "豫A66666") != null);
		ListView rows = (ListView) list.findViewById(R.id.myListview);
		// Calls the list's long-click listener directly with position 1 and a null view, which is
		// enough for the listener to pick the row.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该条信息", shadowOf(ask).getMessage().toString());
		// Confirming the question deletes the vehicle. The row disappears from the shown list
		// before any reload.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog("删除成功").findViewById(R.id.btn_one).performClick();
		assertNull(Host.text(list.getWindow().getDecorView(), "豫A66666"));

		// The server holds no vehicle now: the list offers to add one.
		list.onRestart();
		dialog("暂无车辆，是否新建车辆？");
	}
}
