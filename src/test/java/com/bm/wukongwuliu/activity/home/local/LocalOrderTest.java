/*
 * Tests the driver's same-city order screens against a seeded fake server. Orders are split into
 * three pages, loaded one page at a time: to confirm, under way, and history. The tests cover
 * accepting and ignoring orders from a row or from the detail, the detail's prices and comments,
 * following, reporting, calling, the route, deletion and commenting. start() seeds the server,
 * logs in and opens LocalOrderActivity from home, then waits for all three pages before each test.
 * Every action checks both the open screen and the rows of the list behind it.
 */
package com.bm.wukongwuliu.activity.home.local;

import static com.bm.wukongwuliu.activity.home.OrderPages.dialog;
import static com.bm.wukongwuliu.activity.home.OrderPages.expect;
import static com.bm.wukongwuliu.activity.home.OrderPages.loadMore;
import static com.bm.wukongwuliu.activity.home.OrderPages.next;
import static com.bm.wukongwuliu.activity.home.OrderPages.page;
import static com.bm.wukongwuliu.activity.home.OrderPages.refresh;
import static com.bm.wukongwuliu.activity.home.OrderPages.row;
import static com.bm.wukongwuliu.activity.home.OrderPages.rows;
import static com.bm.wukongwuliu.activity.home.OrderPages.tap;
import static com.bm.wukongwuliu.activity.home.OrderPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.home.CommentActivity;
import com.bm.wukongwuliu.activity.home.LookLuXianInfoActivity;
import com.bm.wukongwuliu.activity.home.OrderPages;
import com.bm.wukongwuliu.activity.home.ReportActivity;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The driver's same-city orders by state, accept/ignore, detail, delete, comment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LocalOrderTest {

	/**
	 * One goods, g2, underlies every order: transport fee 180.50 plus carry fee 20.00 makes
	 * 200.50. Orders b1 to h6 cover states 1 to 6 for driver 1 and car c2. The %s is filled with
	 * further offered orders from OrderPages.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "isperfectinfo": "1", "image": ""}],
			 "shippers": [{"id": "s2", "name": "赵先生", "telephone": "13900000002", "usertype": "1",
			  "authenticationstatus": "0", "vip": "0", "isperfectinfo": "0", "grade": "4", "image": ""}],
			 "goods": [{"id": "g2", "shipperId": "s2", "islongdis": "2", "startprovince": "四川省", "startcity": "成都市",
			  "startaddr": "青羊区", "endprovince": "四川省", "endcity": "成都市", "endaddr": "成华区", "goodtype": "家具",
			  "weightvolume": "2", "weightvolumevalue": "2", "carmodel": "102", "transportfee": "180.50",
			  "startprice": "50", "unitprice": "3.00", "iscarry": "1", "carryfee": "20.00",
			  "loadingtime": "2030-01-11 09:30", "expecttime": "2030-01-11 12:00",
			  "latitude": "30.6595", "longitude": "104.0657", "endlatitude": "30.6600", "endlongitude": "104.1000"}],
			 "sameCarTypes": [{"id": "1", "carmodel": "面包车", "subs": [{"id": "102", "carmodel": "中面包", "carlength": "3"}]}],
			 "cars": [{"id": "c2", "userId": "1", "identity": "2", "carnumber": "川A54321", "certificatestatus": "0"}],
			 "orders": [
			  {"id": "b1", "goodsId": "g2", "driverId": "1", "carId": "c2", "orderstatus": "1", "price": "0", "createtime": "2030-01-09 10:00"},
			  {"id": "b2", "goodsId": "g2", "driverId": "1", "carId": "c2", "orderstatus": "2", "price": "0", "createtime": "2030-01-09 09:00"},
			  {"id": "u1", "goodsId": "g2", "driverId": "1", "carId": "c2", "orderstatus": "3", "price": "0", "createtime": "2030-01-08 02:00"},
			  {"id": "u2", "goodsId": "g2", "driverId": "1", "carId": "c2", "orderstatus": "3", "price": "0", "createtime": "2030-01-08 01:00"},
			  {"id": "h4", "goodsId": "g2", "driverId": "1", "carId": "c2", "orderstatus": "4", "price": "0", "createtime": "2029-12-03",
			   "goodevaluatestatus": "1", "goodevaluatecontent": "搬运细心", "goodevagrade": "1", "goodevatime": "2029-12-05"},
			  {"id": "h5", "goodsId": "g2", "driverId": "1", "carId": "c2", "orderstatus": "5", "price": "0", "createtime": "2029-12-02"},
			  {"id": "h6", "goodsId": "g2", "driverId": "1", "carId": "c2", "orderstatus": "6", "price": "0", "createtime": "2029-12-01"},
			  %s]}
			""";

	private WkwlServer server;
	private LocalOrderActivity orders;

	/**
	 * The pages start at 10 rows to confirm (a first page), 2 under way (u1 and u2, state 3) and 3
	 * in history (h4, h5 and h6, states 4 to 6).
	 */
	@Before
	public void start() throws Exception {
		server = Host.server(SEED.formatted(OrderPages.offered("g2", "c2", "0", "2030")));
		OrderPages.login("2");
		orders = OrderPages.fromHome(LocalOrderActivity.class);
		expect(10, () -> rows(page(orders, 0)));
		expect(2, () -> rows(page(orders, 1)));
		expect(3, () -> rows(page(orders, 2)));
	}

	@After
	public void stop() {
		Host.stop(server);
	}

	@Test
	public void ordersShowByStateAPageAtATime() {
		Host.show(orders);
		XListView confirm = page(orders, 0);
		View first = row(confirm, 0);
		// The total is 180.50 + 20.00 = 200.50. 2方 comes from weightvolumevalue 2, and 中面包 is
		// sub-type 102.
		assertEquals("合计：200.50元", text(first, R.id.hejipriceTv));
		assertEquals("货物信息：家具 2方 中面包", text(first, R.id.xinxiTv));
		assertEquals("车牌号：川A54321", text(first, R.id.carNumTv));
		// Row 1 shows that it is waiting for the other party.
		assertEquals(View.VISIBLE, row(confirm, 1).findViewById(R.id.daiduifangtongyiTV).getVisibility());
		// Loading more adds the last row to confirm, giving 11.
		loadMore(confirm);
		expect(11, () -> rows(confirm));

		XListView history = page(orders, 2);
		// History state text: state 4 reads 未评价, 5 reads 已评价 and 6 reads 已失效. h4 is row 0, as the
		// report extra in the detail test shows.
		assertEquals("未评价", text(row(history, 0), R.id.commendtv));
		assertEquals("已评价", text(row(history, 1), R.id.commendtv));
		assertEquals("已失效", text(row(history, 2), R.id.commendtv));
	}

	@Test
	public void acceptOrIgnoreMovesTheOrderOnceAndLeavesTheOtherPages() {
		XListView confirm = page(orders, 0);
		loadMore(confirm);
		expect(11, () -> rows(confirm));
		// Accepting from the row removes it from the confirm page: 11 becomes 10.
		row(confirm, 0).findViewById(R.id.tongyiBtn).performClick();
		tap(dialog("您确定同意此用户吗?"), "确定");
		expect(10, () -> rows(confirm));

		// b2 waits for the shipper; the offered one after it is ignored from the row, the next from its detail
		row(confirm, 1).findViewById(R.id.huluoBtn).performClick();
		tap(dialog("已忽略该订单"), "确定");
		// Ignoring from the row removes it at once, without a reload: 9.
		assertEquals(9, rows(confirm));
		row(confirm, 1).findViewById(R.id.itemdianji).performClick();
		LocalOrderInfoActivity detail = next(orders, LocalOrderInfoActivity.class);
		expect(View.VISIBLE, () -> detail.findViewById(R.id.bottom).getVisibility());
		detail.findViewById(R.id.huhuoBtn).performClick();
		tap(dialog("已忽略该订单"), "确定");
		// Ignoring from the detail closes the detail and removes the row behind it exactly once, 9
		// to 8, not twice.
		assertTrue(detail.isFinishing());
		assertEquals("one row leaves, once", 8, rows(confirm));
		assertEquals("the under-way page keeps its rows", 2, rows(page(orders, 1)));

		row(confirm, 1).findViewById(R.id.itemdianji).performClick();
		LocalOrderInfoActivity detail2 = next(orders, LocalOrderInfoActivity.class);
		expect(View.VISIBLE, () -> detail2.findViewById(R.id.bottom).getVisibility());
		detail2.findViewById(R.id.tongyiBtn).performClick();
		tap(dialog("您确定同意此用户吗?"), "确定");
		tap(dialog("已同意该订单"), "确定");
		// Accepting from the detail leaves 7. The under-way page shows no change until it is
		// refreshed.
		assertEquals(7, rows(confirm));
		assertEquals(2, rows(page(orders, 1)));

		refresh(page(orders, 1));
		// Only a refresh reloads from the server: 2 under way + 2 accepted = 4, and 3 in history +
		// 2 ignored = 5.
		expect(4, () -> rows(page(orders, 1)));
		refresh(page(orders, 2));
		expect(5, () -> rows(page(orders, 2)));
	}

	@Test
	public void theDetailShowsPricesWithDecimalsStateAndCommentsAndOffersFollowReportCallAndRoute() {
		row(page(orders, 2), 0).findViewById(R.id.itemdianjiLL).performClick();
		LocalOrderInfoActivity detail = next(orders, LocalOrderInfoActivity.class);
		expect("未评价", () -> ((android.widget.TextView) detail.findViewById(R.id.orderState)).getText().toString());
		Host.show(detail);
		View screen = detail.getWindow().getDecorView();
		assertEquals("合计：200.50元", text(screen, R.id.hejipayTv));
		assertEquals("运输费：180.50元", text(screen, R.id.priceTv));
		// The carry fee "20.00" shows without decimals, while the transport fee keeps 180.50.
		assertEquals("搬运费：20元", text(screen, R.id.banyufeiTv));
		assertEquals("车型：中面包", text(screen, R.id.cartypeTv));
		// The length of 3 comes from sub-type 102's carlength.
		assertEquals("车长：3米", text(screen, R.id.lenghtTv));
		ListView comments = (ListView) detail.findViewById(R.id.mylist);
		// The single comment is h4's goodevaluatecontent.
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals("搬运细心", text(comments.getAdapter().getView(0, null, comments), R.id.commentTv));

		detail.findViewById(R.id.guanzhuLL).performClick();
		// Following confirms with a dialog; unfollowing below flips the label back without one.
		tap(dialog("关注成功"), "确定");
		expect("已关注", () -> text(screen, R.id.addAttention));
		detail.findViewById(R.id.guanzhuLL).performClick();
		expect("加关注", () -> text(screen, R.id.addAttention));

		detail.findViewById(R.id.jubao).performClick();
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("s2", report.getStringExtra("beReportUserId"));
		// goodId here carries the order id h4, not the goods id g2.
		assertEquals("h4", report.getStringExtra("goodId"));

		detail.findViewById(R.id.dianhua).performClick();
		tap(dialog("拨打"), "拨打");
		// The call dialog's 拨打 button starts a tel: intent with shipper s2's telephone.
		assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.lookLuxian).performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(LookLuXianInfoActivity.class.getName(), route.getComponent().getClassName());
		// The route extras come from g2's coordinates; "104.1000" reads as 104.1.
		assertEquals(30.6595, route.getDoubleExtra("startLatitude", 0), 1e-6);
		assertEquals(104.1, route.getDoubleExtra("endLongitude", 0), 1e-6);
	}

	@Test
	public void aFinishedOrderIsDeletedFromTheRowAndFromTheDetail() {
		XListView history = page(orders, 2);
		// The button on the 已失效 row deletes at once: 3 rows become 2.
		row(history, 2).findViewById(R.id.commendbtn).performClick();
		tap(dialog("删除成功"), "确定");
		assertEquals(2, rows(history));

		row(history, 1).findViewById(R.id.itemdianjiLL).performClick();
		LocalOrderInfoActivity detail = next(orders, LocalOrderInfoActivity.class);
		// The detail of the 已评价 order offers 删除订单. Deleting finishes the detail and leaves 1 row.
		expect("删除订单", () -> ((android.widget.TextView) detail.findViewById(R.id.bottomBtn)).getText().toString());
		detail.findViewById(R.id.bottomBtn).performClick();
		tap(dialog("删除成功"), "确定");
		assertTrue(detail.isFinishing());
		assertEquals(1, rows(history));

		refresh(history);
		// After the refresh only h4 remains, so both deletions reached the server.
		Host.waitUntil(() -> rows(history) == 1 && "未评价".equals(text(row(history, 0), R.id.commendtv)));
	}

	@Test
	public void aCommentMarksTheOrderCommented() {
		XListView history = page(orders, 2);
		row(history, 0).findViewById(R.id.commendbtn).performClick();
		CommentActivity comment = next(orders, CommentActivity.class);
		// Picks the grade; its label shows as 差评 at position 1, after h4's existing comment at 0.
		comment.findViewById(R.id.cha).performClick();
		((EditText) comment.findViewById(R.id.commentEt)).setText("等候太久");
		comment.findViewById(R.id.commentBtn).performClick();
		tap(dialog("评价成功"), "确定");
		// The row turns 已评价 without a reload.
		assertEquals("已评价", text(row(history, 0), R.id.commendtv));

		row(history, 0).findViewById(R.id.itemdianjiLL).performClick();
		LocalOrderInfoActivity detail = next(orders, LocalOrderInfoActivity.class);
		expect("已评价", () -> ((android.widget.TextView) detail.findViewById(R.id.orderState)).getText().toString());
		ListView comments = (ListView) detail.findViewById(R.id.mylist);
		assertEquals("差评", text(comments.getAdapter().getView(1, null, comments), R.id.gradeTv));
	}
}
