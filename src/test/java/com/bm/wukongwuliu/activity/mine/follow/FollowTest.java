/*
 * Tests the follow screen's two lists, the goods list of a shipper who follows the driver, and the
 * stub server's follow endpoints. Each test builds its own seed through start, which joins the
 * driver rows, the test's extra data, and eleven generated shippers with their follows into one
 * JSON object. A logged-in driver is set up through Mine.login and the mine tab's follow row. The
 * lists are then read from the screen's pager pages through their wrapped adapters, so counts
 * leave out the list's header and footer. Results are also checked on the server with Mine.post.
 */
package com.bm.wukongwuliu.activity.mine.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.home.longGoodsInfoActivity;
import com.bm.wukongwuliu.activity.home.local.LocalGoodsInfoActivity;
import com.bm.wukongwuliu.activity.mine.Mine;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class FollowTest {

	/**
	 * A fragment, not a full object: the trailing comma lets start place it before more and the
	 * shipper list. Driver "1" is certified with a finished profile; driver "2" is neither.
	 */
	private static final String DRIVERS = """
			"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "vip": "0", "isperfectinfo": "1"},
			 {"id": "2", "telephone": "13800000002", "name": "李师傅", "usertype": "1",
			  "authenticationstatus": "0", "vip": "0", "isperfectinfo": "0"}],
			""";
	/**
	 * All four goods belong to s11. g1 and g3 are long-distance, g2 and g4 same-city. Order o1 on
	 * g3 is what makes g3 taken in the grab test. Car model "202" is looked up in sameCarTypes as
	 * the sub-type shown on same-city rows.
	 */
	private static final String GOODS = """
			"goods": [{"id": "g1", "shipperId": "s11", "islongdis": "1", "startprovince": "河南省", "startcity": "郑州市",
			  "startaddr": "金水区", "endprovince": "四川省", "endcity": "成都市", "endaddr": "武侯区", "longgoodtype": "日用品",
			  "weightvolume": "1", "weightvolumevalue": "12", "models": "高栏车", "longcarlength": "9.6", "price": 4200,
			  "loadingtime": "2030-01-10 08:00", "latitude": "34.7466", "longitude": "113.6253", "isrob": "0"},
			 {"id": "g2", "shipperId": "s11", "islongdis": "2", "startprovince": "四川省", "startcity": "成都市",
			  "startaddr": "青羊区", "endprovince": "四川省", "endcity": "成都市", "endaddr": "成华区", "longgoodtype": "建材",
			  "transportfee": "240.50", "carryfee": "20", "carmodel": "202", "weightvolume": "2", "weightvolumevalue": "4", "iscarry": "1", "expecttime": "1小时", "isrob": "0",
			  "latitude": "30.6595", "longitude": "104.0657", "endlatitude": "30.6739", "endlongitude": "104.1017"},
			 {"id": "g3", "shipperId": "s11", "islongdis": "1", "startprovince": "河南省", "startcity": "洛阳市",
			  "startaddr": "西工区", "endprovince": "北京市", "endcity": "北京市", "endaddr": "朝阳区", "price": 900,
			  "weightvolume": "1", "weightvolumevalue": "3", "isrob": "0"},
			 {"id": "g4", "shipperId": "s11", "islongdis": "2", "startprovince": "四川省", "startcity": "成都市",
			  "startaddr": "武侯区", "endprovince": "四川省", "endcity": "成都市", "endaddr": "金牛区", "longgoodtype": "家电",
			  "transportfee": "100.05", "carmodel": "202", "weightvolume": "2", "weightvolumevalue": "1", "iscarry": "0", "isrob": "0"}],
			"orders": [{"id": "o1", "goodsId": "g3", "driverId": "9", "orderstatus": "3"}],
			"sameCarTypes": [{"id": "2", "carmodel": "厢式货车", "subs": [{"id": "202", "carmodel": "6.8米厢货", "carlength": "6.8"}]}],
			""";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/** Drivers 1 and 2; shippers s1..s11 ("货主N", s11 a company); driver 1 follows s1..s10; s11 follows both. */
	private void start(String more) throws Exception {
		StringBuilder shippers = new StringBuilder();
		StringBuilder follows = new StringBuilder("{\"id\": \"f11\", \"fromId\": \"s11\", \"toId\": \"1\"},"
				+ "{\"id\": \"f12\", \"fromId\": \"s11\", \"toId\": \"2\"}");
		for (int i = 1; i <= 11; i++) {
			shippers.append(i == 1 ? "" : ",").append(String.format("{\"id\": \"s%d\", \"name\": \"货主%d\", "
					+ "\"usertype\": \"%s\", \"authenticationstatus\": \"2\", \"vip\": \"1\", \"grade\": \"4\", \"image\": \"\"}",
					i, i, i == 11 ? "2" : "1"));
			if (i <= 10) {
				follows.append(String.format(",{\"id\": \"f%d\", \"fromId\": \"1\", \"toId\": \"s%d\"}", i, i));
			}
		}
		server = Host.server("{" + DRIVERS + more + "\"shippers\": [" + shippers + "], \"follows\": [" + follows + "]}");
	}

	private static XListView page(FollowActivity follow, int index) {
		// Read by reflection from a private field. Page 0 is the list of shippers the driver
		// follows; page 1 is the list of those who follow the driver.
		ArrayList<View> pages = ReflectionHelpers.getField(follow, "viewPagerViews");
		return (XListView) pages.get(index).findViewById(R.id.myListview);
	}

	private static ListAdapter rows(XListView list) {
		// XListView wraps its adapter in a HeaderViewListAdapter; unwrapping gives the data rows
		// alone, so getCount counts only follows or goods.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(XListView list, int position) {
		// Passes no view to reuse, so the adapter builds a fresh row view whose listeners the
		// tests then click.
		return rows(list).getView(position, null, list);
	}

	private static String name(XListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	private FollowActivity followScreen(String id, String telephone) {
		// Passes usertype "1" for either driver id; the screen taken is the one the follow row
		// just started.
		Mine.login(id, telephone, "1").findViewById(R.id.ll_mine_guanzhu).performClick();
		FollowActivity follow = Mine.next(FollowActivity.class);
		return follow;
	}

	@Test
	public void followsShowAPageAtATimeWithAFollowMadeOnAGoodsDetailAndUnfollowRemovesOne() throws Exception {
		start(GOODS);
		FollowActivity follow = followScreen("1", "13800000001");
		XListView mine = page(follow, 0);
		XListView followers = page(follow, 1);
		// The first page stops at ten of the eleven shippers; the follower is s11.
		Host.waitUntil(() -> rows(mine).getCount() == 10 && rows(followers).getCount() == 1);
		Host.show(follow);
		assertEquals("货主1", name(mine, 0, R.id.itme_wodeguanzhu_tv_name));
		assertEquals("货主11", name(followers, 0, R.id.itme_guanzhuwode_tv_name));

		// flag "1" with goodId "g1" opens g1's long-distance detail, whose shipper is s11.
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), longGoodsInfoActivity.class)
				.putExtra("flag", "1").putExtra("goodId", "g1");
		longGoodsInfoActivity goods = Robolectric.buildActivity(longGoodsInfoActivity.class, detail).setup().get();
		TextView attention = (TextView) goods.findViewById(R.id.addAttention);
		TextView shipper = (TextView) goods.findViewById(R.id.nameTv);
		// The follow button is clicked only once the detail has loaded its shipper and shows the
		// not-yet-followed label.
		Host.waitUntil(() -> shipper.getText().length() > 0 && attention.getText().toString().equals("加关注"));
		goods.findViewById(R.id.guanzhuLL).performClick();
		Host.waitUntil(() -> attention.getText().toString().equals("已关注"));

		((View) mine.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Ten earlier follows plus s11 make eleven rows, and s11, followed last, is row 10.
		Host.waitUntil(() -> rows(mine).getCount() == 11);
		assertEquals("货主11", name(mine, 10, R.id.itme_wodeguanzhu_tv_name));

		row(mine, 0).findViewById(R.id.item_wodeguanzhu_quxiaoguanzhu).performClick();
		// Unfollowing row 0 (s1) drops the count back to ten, and s2 moves to the top.
		Host.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()) && rows(mine).getCount() == 10);
		assertEquals("货主2", name(mine, 0, R.id.itme_wodeguanzhu_tv_name));
		JsonObject left = Mine.post(server, WkwlServer.DRIVER + "MyAttention", "userId", "1", "type", "1");
		// The server agrees: ten follows, plus one, minus one, leaves ten.
		assertEquals(10, left.getAsJsonObject("data").get("totalRow").getAsInt());
	}

	@Test
	public void aFollowedShippersGoodsListAndOpenTheirDetails() throws Exception {
		start(GOODS);
		FollowActivity follow = followScreen("1", "13800000001");
		XListView followers = page(follow, 1);
		Host.waitUntil(() -> rows(followers).getCount() == 1);
		row(followers, 0).findViewById(R.id.ll_item_wodeguanzhu_bg).performClick();
		GoodsMasterActivity master = Mine.next(GoodsMasterActivity.class);
		XListView list = (XListView) master.findViewById(R.id.myListview);
		// All four seeded goods are s11's, so the list holds exactly four rows.
		Host.waitUntil(() -> rows(list).getCount() == 4);
		Host.show(master);
		View g1 = row(list, 0);
		assertEquals("货主11", ((TextView) g1.findViewById(R.id.nameTv)).getText().toString());
		assertEquals("河南省郑州市金水区", ((TextView) g1.findViewById(R.id.startTv)).getText().toString());
		assertEquals("合计费用： 4200元", ((TextView) g1.findViewById(R.id.allPrice)).getText().toString());
		// No location fix (0.0, 0.0) means no distance can be worked out.
		assertEquals("no fix (0.0, 0.0), no distance", "--km", ((TextView) g1.findViewById(R.id.distanceTv)).getText().toString());
		View g2 = row(list, 1);
		assertEquals("same city: the sub-type", "货物信息：  建材  4方    6.8米厢货",
				((TextView) g2.findViewById(R.id.cargoInformation)).getText().toString());
		// Freight 240.50 plus carrying fee 20 gives 260.5.
		assertEquals("freight plus carrying fee", "合计费用： 260.5元", ((TextView) g2.findViewById(R.id.allPrice)).getText().toString());
		// Row 3 is g4, which has no carrying fee, so the total is its freight 100.05 with every
		// digit kept.
		assertEquals("a zero after the point stays", "合计费用： 100.05元", ((TextView) row(list, 3).findViewById(R.id.allPrice)).getText().toString());

		g1.findViewById(R.id.allLL).performClick();
		longGoodsInfoActivity detail = Mine.next(longGoodsInfoActivity.class);
		assertEquals("1", detail.getIntent().getStringExtra("flag"));
		Host.waitUntil(() -> ((TextView) detail.findViewById(R.id.addAttention)).getText().length() > 0);
		Host.show(detail);
		// Grabbing same-city g2 opens LocalGoodsInfoActivity with flag "0" and goodId "g2", as
		// asserted below.
		row(list, 1).findViewById(R.id.qiangBtn).performClick();
		LocalGoodsInfoActivity grab = Mine.next(LocalGoodsInfoActivity.class);
		assertEquals("0 g2", grab.getIntent().getStringExtra("flag") + " " + grab.getIntent().getStringExtra("goodId"));
	}

	@Test
	public void takenGoodsAndAnUnfinishedProfileDoNotGrabAndFollowsAreOnePerShipper() throws Exception {
		start(GOODS);
		FollowActivity follow = followScreen("2", "13800000002");
		XListView mine = page(follow, 0);
		XListView followers = page(follow, 1);
		Host.waitUntil(() -> rows(followers).getCount() == 1);
		// Driver 2 follows nobody, so its own list is empty while its followers list still holds
		// s11.
		assertEquals("no follows, no rows", 0, rows(mine).getCount());
		assertEquals("an uncertified driver sees names masked", "货***公司",
				name(followers, 0, R.id.itme_guanzhuwode_tv_name));
		row(followers, 0).findViewById(R.id.ll_item_wodeguanzhu_bg).performClick();
		GoodsMasterActivity master = Mine.next(GoodsMasterActivity.class);
		XListView list = (XListView) master.findViewById(R.id.myListview);
		Host.waitUntil(() -> rows(list).getCount() == 4);

		// Row 2 is g3, which order o1 has already taken; clicking its grab button must start no
		// screen.
		row(list, 2).findViewById(R.id.qiangBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("taken goods open nothing", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Row 0 is free, but the grab is refused with a dialog about the unfinished profile.
		row(list, 0).findViewById(R.id.qiangBtn).performClick();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message);
		assertTrue(message.getText().toString().startsWith("您还没有完善资料"));

		String d = WkwlServer.DRIVER;
		// The same follow posted twice is accepted once and then refused, so there is one follow
		// per driver and shipper.
		assertEquals("1 关注成功", answer(Mine.post(server, d + "follow", "driverId", "2", "goodUserId", "s11")));
		assertEquals("0 您已关注该货主", answer(Mine.post(server, d + "follow", "driverId", "2", "goodUserId", "s11")));
		// Unknown shipper and unknown follow ids are refused with code "0".
		assertEquals("0 货主不存在", answer(Mine.post(server, d + "follow", "driverId", "2", "goodUserId", "s99")));
		assertEquals("0 该关注不存在", answer(Mine.post(server, WkwlServer.HZ + "delAttention", "followId", "f99")));
	}

	private static String answer(JsonObject o) {
		// Joins code and msg as "code msg", for example "1 关注成功", so one assertion checks both.
		return o.get("code").getAsString() + " " + o.get("msg").getAsString();
	}
}
