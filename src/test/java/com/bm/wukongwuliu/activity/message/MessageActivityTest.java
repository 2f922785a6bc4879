/*
 * Tests the message tab of the logged-in driver. Goods messages fill the left page and system
 * messages the right page. openMessages() seeds the server, logs in driver 1, opens MainActivity
 * and its message tab. row() locates a message row by its visible text; tap(), dialog() and
 * color() act on that row. reload() reopens the tab so the tests can check that deletions and read
 * states reached the server and were not only changed on screen.
 */
package com.bm.wukongwuliu.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.activity.home.LongOrderInfoActivity;
import com.bm.wukongwuliu.activity.home.MyPublishActivity;
import com.bm.wukongwuliu.activity.home.local.MyLocalPublishActivity;
import com.bm.wukongwuliu.activity.home.longGoodsInfoActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.CarCertificationActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.MyCertificationActivity;
import com.bm.wukongwuliu.activity.mine.vip.IsVipActivity;
import com.bm.wukongwuliu.server.WkwlServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The message tab: goods messages (left page) and system messages (right page) of the driver logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class, qualifiers = "h1200dp")
public class MessageActivityTest {

	/**
	 * news rows are either goods messages ("source") or system messages ("sys"), and userId names
	 * their owner. isread "1" is shown in the unread colour, as n1 shows. The goods' isrob values
	 * and the orders on them decide what tapping a goods message does.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1", "vip": "1"},
			           {"id": "2", "telephone": "13800000002", "name": "张师傅", "usertype": "1"}],
			 "goods": [{"id": "g1", "shipperId": "s1", "islongdis": "1", "isrob": "0"},
			           {"id": "g2", "shipperId": "s1", "islongdis": "1", "isrob": "1"},
			           {"id": "g3", "shipperId": "s1", "islongdis": "1", "isrob": "0"}],
			 "orders": [{"id": "o1", "goodsId": "g1", "driverId": "1", "orderstatus": "3"},
			            {"id": "o2", "goodsId": "g3", "driverId": "1", "orderstatus": "6", "driverdel": "1"},
			            {"id": "o3", "goodsId": "g3", "driverId": "2", "orderstatus": "3"}],
			 "news": [
			  {"kind": "source", "userId": "1", "id": "n1", "newsid": "g1", "name": "李经理", "authenticationStatus": "2",
			   "oushtime": "01-09 10:00", "pushcontent": "郑州→成都 日用品", "islongdis": "1", "isread": "1", "isrob": "0"},
			  {"kind": "source", "userId": "1", "id": "n2", "newsid": "g2", "name": "赵先生", "authenticationStatus": "0",
			   "oushtime": "01-09 11:00", "pushcontent": "洛阳→绵阳 家具", "islongdis": "1", "isread": "2", "isrob": "0"},
			  {"kind": "source", "userId": "1", "id": "n3", "newsid": "g3", "name": "李经理",
			   "oushtime": "01-09 12:00", "pushcontent": "郑州→北京 钢材", "islongdis": "1", "isread": "2", "isrob": "0"},
			  {"kind": "source", "userId": "1", "id": "n4", "newsid": "g1", "pushcontent": "同城 家电", "islongdis": "2"},
			  {"kind": "source", "userId": "2", "id": "n5", "newsid": "g1", "pushcontent": "别人的货源", "islongdis": "1"},
			  {"kind": "sys", "userId": "1", "id": "m1", "pushcontent": "会员即将到期", "isread": "1", "isjump": "1", "messageflag": "1"},
			  {"kind": "sys", "userId": "1", "id": "m2", "pushcontent": "长途车源已发布", "isjump": "1", "messageflag": "2", "islongdis": "1"},
			  {"kind": "sys", "userId": "1", "id": "m3", "pushcontent": "同城车源已发布", "isjump": "1", "messageflag": "2", "islongdis": "2"},
			  {"kind": "sys", "userId": "1", "id": "m4", "pushcontent": "实名认证已通过", "isjump": "1", "messageflag": "3"},
			  {"kind": "sys", "userId": "1", "id": "m5", "pushcontent": "车辆认证已通过", "isjump": "1", "messageflag": "4", "carid": "c7"},
			  {"kind": "sys", "userId": "1", "id": "m6", "pushcontent": "请完善资料", "isjump": "1", "messageflag": "5"},
			  {"kind": "sys", "userId": "1", "id": "m7", "pushcontent": "货主已确认订单", "isjump": "1", "messageflag": "",
			   "orderid": "o1", "islongdis": "1"},
			  {"kind": "sys", "userId": "1", "id": "m8", "pushcontent": "订单已过期", "isjump": "1", "orderid": "o2", "islongdis": "1"},
			  {"kind": "sys", "id": "m9", "pushcontent": "欢迎使用", "isread": "1", "isjump": "0"},
			  {"kind": "sys", "userId": "2", "id": "m10", "pushcontent": "别人的通知", "isjump": "0"}]}
			""";

	private WkwlServer server;
	private MainActivity main;

	@After
	public void stop() {
		Host.stop(server);
	}

	/** Logs driver 1 in as LoginActivity leaves the cache, opens the main screen and the message tab. */
	private void openMessages() throws Exception {
		server = Host.server(SEED);
		// Writes to the cache the values LoginActivity would leave for driver 1.
		Host.logIn("userid", "1", "usertype", "1", "isMember", "1", "identity", "1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_home_button_message).performClick();
		// Waits until each page shows a row: n1 on the left and m1 on the right.
		Host.waitUntil(() -> row("郑州→成都 日用品") != null && row("会员即将到期") != null);
		Host.show(main);
	}

	/** The message row showing this content, or null. */
	private View row(String content) {
		// Starts at the view showing this text and climbs to the enclosing ll_message_printer row.
		// It returns null when the text is not on screen.
		View v = Host.text(main.getWindow().getDecorView(), content);
		while (v != null && v.getId() != R.id.ll_message_printer) {
			v = (View) v.getParent();
		}
		return v;
	}

	private Intent tap(String content) {
		row(content).performClick();
		// Waits for a started activity and then consumes it, so the next tap sees only its own
		// intent.
		Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Waits for the one-button dialog with this message and closes it. */
	private void dialog(String message) {
		// Waits until the newest dialog is showing and has a text_message view, before reading it.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) d.findViewById(R.id.text_message)).getText().toString());
		d.findViewById(R.id.btn_one).performClick();
	}

	/** The message tab again: both pages load afresh from the server (the right page's answer comes last). */
	private void reload() {
		main.findViewById(R.id.ll_home_button_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Finds the right page through m1's row, which no test deletes.
		ListView right = (ListView) row("会员即将到期").getParent();
		// Waits until the right list holds at least one data row besides its headers and footers.
		Host.waitUntil(() -> right.getAdapter().getCount() > right.getHeaderViewsCount() + right.getFooterViewsCount());
		// A further 100 ms lets the remaining answers update the rows before the test reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private int color(String content) {
		return ((TextView) row(content).findViewById(R.id.tv_message_content)).getCurrentTextColor();
	}

	@Test
	public void aGoodsMessageOpensItsGoodsWhileOpenAndIsDeletedOtherwise() throws Exception {
		openMessages();
		// n1's sender has authenticationStatus 2 and shows in full. n2's sender has 0 and is
		// masked as 赵***.
		assertEquals("李经理", ((TextView) row("郑州→成都 日用品").findViewById(R.id.tv_message_name)).getText().toString());
		assertEquals("赵***", ((TextView) row("洛阳→绵阳 家具").findViewById(R.id.tv_message_name)).getText().toString());
		// n4 is a same-city message (islongdis 2) and n5 belongs to driver 2; neither is listed.
		assertNull(row("同城 家电"));
		assertNull(row("别人的货源"));
		int unread = main.getResources().getColor(R.color.home_text5);
		int read = main.getResources().getColor(R.color.home_text6);
		assertEquals(unread, color("郑州→成都 日用品"));

		// g1 is still open (isrob 0), so n1 opens the long-distance goods detail with flag "1" and
		// then turns to the read colour.
		Intent goods = tap("郑州→成都 日用品");
		assertEquals(longGoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("flag"));
		assertEquals("g1", goods.getStringExtra("goodId"));
		Host.waitUntil(() -> color("郑州→成都 日用品") == read);

		// g2 has isrob 1, so tapping n2 shows 此货源已失效 and removes the message. After the reload it
		// stays gone.
		row("洛阳→绵阳 家具").performClick();
		dialog("此货源已失效");
		Host.waitUntil(() -> row("洛阳→绵阳 家具") == null);
		reload();
		assertNull(row("洛阳→绵阳 家具"));
		assertEquals(read, color("郑州→成都 日用品"));

		// A long click asks first, and btn_one confirms the deletion.
		row("郑州→成都 日用品").performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否删除该条信息？", ((TextView) ask.findViewById(R.id.text_message)).getText().toString());
		ask.findViewById(R.id.btn_one).performClick();
		Host.waitUntil(() -> row("郑州→成都 日用品") == null);
		reload();
		assertNull(row("郑州→成都 日用品"));
	}

	@Test
	public void aGoodsOrderedWithAnotherDriverIsDeletedWithItsReason() throws Exception {
		openMessages();
		// g3 has order o3 with driver 2, so tapping n3 only explains why, removes the message and
		// opens no screen.
		row("郑州→北京 钢材").performClick();
		dialog("此货源已经与别人形成订单了");
		Host.waitUntil(() -> row("郑州→北京 钢材") == null);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aSystemMessageOpensWhatItsFlagNames() throws Exception {
		openMessages();
		// m10 belongs to driver 2 and is hidden. m9 has no userId and is shown.
		assertNull(row("别人的通知"));
		assertNotNull(row("欢迎使用"));
		int read = main.getResources().getColor(R.color.home_text6);
		// messageflag chooses the screen: 1 opens the membership screen, 3 certification, 4 car
		// certification and 5 basic info.
		assertEquals(IsVipActivity.class.getName(), tap("会员即将到期").getComponent().getClassName());
		Host.waitUntil(() -> color("会员即将到期") == read);
		// Flag 2 opens the long-distance or same-city publish list, depending on islongdis.
		assertEquals(MyPublishActivity.class.getName(), tap("长途车源已发布").getComponent().getClassName());
		assertEquals(MyLocalPublishActivity.class.getName(), tap("同城车源已发布").getComponent().getClassName());
		assertEquals(MyCertificationActivity.class.getName(), tap("实名认证已通过").getComponent().getClassName());
		Intent car = tap("车辆认证已通过");
		assertEquals(CarCertificationActivity.class.getName(), car.getComponent().getClassName());
		// Message m5's carid is passed on as carId.
		assertEquals("c7", car.getStringExtra("carId"));
		assertEquals(JiBenXinXiActivity.class.getName(), tap("请完善资料").getComponent().getClassName());
		// m7 has an empty flag and an orderid, so it opens the order detail with orderId o1.
		Intent order = tap("货主已确认订单");
		assertEquals(LongOrderInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("o1", order.getStringExtra("orderId"));

		// m8's order o2 has driverdel "1", so tapping shows 该订单已被您删除 and removes the message.
		row("订单已过期").performClick();
		dialog("该订单已被您删除");
		Host.waitUntil(() -> row("订单已过期") == null);

		// m9 has isjump "0": tapping only marks it read and opens nothing.
		row("欢迎使用").performClick();
		Host.waitUntil(() -> color("欢迎使用") == read);
		assertNull(shadowOf(main).getNextStartedActivity());
		reload();
		assertNull(row("订单已过期"));
		assertEquals(read, color("欢迎使用"));
	}
}
