/*
 * Drives a driver's long-distance order screen against a seeded local server, under Robolectric.
 * It checks how orders spread over three pages by state, how accepting, ignoring, deleting and
 * commenting move or change rows, and what the order detail screen offers. Every test shares
 * start, which seeds the server, logs driver "1" in, opens the orders screen from the home grid
 * and waits for the first loads of pages 0 and 2. Page, row, dialog and wait helpers come from
 * OrderPages, and stop ends each server after its test.
 */
package com.bm.wukongwuliu.activity.home;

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
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The driver's long-distance orders by state, accept/ignore, detail, delete, comment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LongOrderTest {

	/**
	 * The %s at the end of the orders array takes the nine extra offered rows. The comma before it
	 * keeps the array valid, because those rows carry no leading comma. Orders in state 1 or 2
	 * land on page 0, state 3 on page 1 and states 4 to 6 on page 2, so the counts are 2+9+1=12, 1
	 * and 3.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1",
			  "authenticationstatus": "2", "isperfectinfo": "1", "image": ""}],
			 "shippers": [{"id": "s1", "name": "李经理", "telephone": "13900000001", "usertype": "2",
			  "authenticationstatus": "2", "vip": "1", "isperfectinfo": "1", "grade": "5", "image": ""}],
			 "goods": [{"id": "g1", "shipperId": "s1", "islongdis": "1", "startprovince": "河南省", "startcity": "郑州市",
			  "startaddr": "金水区", "endprovince": "四川省", "endcity": "成都市", "endaddr": "武侯区",
			  "longgoodtype": "日用品", "weightvolume": "1", "weightvolumevalue": "12", "models": "高栏车",
			  "longcarlength": "9.6", "price": 4200, "loadingtime": "2030-01-10 08:00",
			  "latitude": "34.7466", "longitude": "113.6253", "endlatitude": "30.6595", "endlongitude": "104.0657"},
			  {"id": "g9", "shipperId": "s1", "islongdis": "1", "startprovince": "河南省", "startcity": "洛阳市",
			  "startaddr": "西工区", "endprovince": "四川省", "endcity": "绵阳市", "endaddr": "涪城区", "longgoodtype": "建材",
			  "weightvolume": "1", "weightvolumevalue": "20", "models": "高栏车", "price": 5000, "loadingtime": "2030-01-12 08:00"}],
			 "reportTypes": [{"id": "1", "reportname": "恶意压价"}],
			 "cars": [{"id": "c1", "userId": "1", "identity": "1", "carnumber": "豫A12345", "certificatestatus": "2"}],
			 "orders": [
			  {"id": "a1", "goodsId": "g1", "driverId": "1", "carId": "c1", "orderstatus": "1", "price": "4000", "createtime": "2020-01-09 10:00"},
			  {"id": "a2", "goodsId": "g1", "driverId": "1", "carId": "c1", "orderstatus": "1", "price": "0", "createtime": "2020-01-09 09:00"},
			  {"id": "a3", "goodsId": "g1", "driverId": "1", "carId": "c1", "orderstatus": "2", "price": "3900", "createtime": "2020-01-09 08:00"},
			  {"id": "u1", "goodsId": "g1", "driverId": "1", "carId": "c1", "orderstatus": "3", "price": "4200", "createtime": "2020-01-08 08:00"},
			  {"id": "h4", "goodsId": "g1", "driverId": "1", "carId": "c1", "orderstatus": "4", "price": "4200", "createtime": "2019-12-03",
			   "goodevaluatestatus": "1", "goodevaluatecontent": "准时送达", "goodevagrade": "1", "goodevatime": "2029-12-05"},
			  {"id": "h5", "goodsId": "g1", "driverId": "1", "carId": "c1", "orderstatus": "5", "price": "4200", "createtime": "2019-12-02"},
			  {"id": "h6", "goodsId": "g1", "driverId": "1", "carId": "c1", "orderstatus": "6", "price": "4200", "createtime": "2019-12-01"},
			  %s]}
			""";

	/**
	 * Created in start and stopped in stop, so each test gets a freshly seeded server.
	 */
	private WkwlServer server;
	/**
	 * The orders screen opened from the home grid; every page lookup below goes through it.
	 */
	private LongDistanceOrderActivity orders;

	@Before
	public void start() throws Exception {
		// Fills the placeholder with orders p01 to p09 on goods g1 and car c1 at price 4100.
		server = Host.server(SEED.formatted(OrderPages.offered("g1", "c1", "4100", "2020")));
		OrderPages.login("1");
		orders = OrderPages.fromHome(LongDistanceOrderActivity.class);
		// Page 0 holds 12 orders but the first load shows only 10, so a later loadMore is needed
		// to reach the rest.
		expect(10, () -> rows(page(orders, 0)));
		// History has only three orders, so its first load shows them all; waiting on both pages
		// ensures they have loaded before any test reads them.
		expect(3, () -> rows(page(orders, 2)));
	}

	@After
	public void stop() {
		Host.stop(server);
	}

	/**
	 * Grabbing g9 puts a new order at the top of page 0, ahead of a1, a2 and a3, raising page 0
	 * from 12 to 13 orders while pages 1 and 2 keep their seeded counts.
	 */
	@Test
	public void ordersShowByStateAPageAtATime() {
		// g9 grabbed on its goods detail (negotiable): the order waits for the shipper on the first page
		Intent open = new Intent(orders, longGoodsInfoActivity.class).putExtra("flag", "0").putExtra("goodId", "g9");
		// Built straight from an intent rather than through next, since nothing on the orders
		// screen started it.
		longGoodsInfoActivity goods = Robolectric.buildActivity(longGoodsInfoActivity.class, open).setup().get();
		// The dialog holding view five appears only after the goods detail has loaded, so the wait
		// polls until it exists and contains that view.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.five) != null);
		// Taps five and then btn_two on that same latest dialog to complete the grab.
		ShadowDialog.getLatestDialog().findViewById(R.id.five).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		// The qiangBtn label changing is the sign that the grab went through.
		expect("已抢", () -> text(goods.getWindow().getDecorView(), R.id.qiangBtn));
		XListView confirm = page(orders, 0);
		// Page 0 loaded before the grab, so a refresh fetches the new order; the count stays 10
		// because a refresh loads only the first page.
		refresh(confirm);
		expect(10, () -> rows(confirm));
		// Row 0 is the grabbed g9 order, which waits for the shipper and so shows
		// daiduifangtongyiTV.
		assertEquals(View.VISIBLE, row(confirm, 0).findViewById(R.id.daiduifangtongyiTV).getVisibility());
		Host.show(orders);
		assertEquals("运输费：面议", text(row(confirm, 0), R.id.priceTv));
		// Row 1 is a1, offered at 4000: its fee is that price, daiwotongyiLL shows, and its start
		// joins g1's province, city and district.
		View offered = row(confirm, 1);
		assertEquals("河南省郑州市金水区", text(offered, R.id.startTv));
		assertEquals("运输费：4000元", text(offered, R.id.priceTv));
		assertEquals("车牌号：豫A12345", text(offered, R.id.carNumTv));
		assertEquals(View.VISIBLE, offered.findViewById(R.id.daiwotongyiLL).getVisibility());
		// Row 3 is a3, seeded in state 2, which shows the same waiting view as the grabbed order.
		assertEquals(View.VISIBLE, row(confirm, 3).findViewById(R.id.daiduifangtongyiTV).getVisibility());
		// loadMore fetches the second page, giving 10 + 3 = 13 rows; the refresh then drops back
		// to 10, so a refresh replaces rather than appends.
		loadMore(confirm);
		expect(13, () -> rows(confirm));
		refresh(confirm);
		expect(10, () -> rows(confirm));

		// Page 1 still shows only u1, the single order in state 3.
		assertEquals(1, rows(page(orders, 1)));
		XListView history = page(orders, 2);
		// History rows run h4, h5, h6: state 4 reads 未评价 with a 评价 button, state 5 reads 已评价 and
		// state 6 reads 已失效.
		assertEquals("未评价", text(row(history, 0), R.id.commendtv));
		assertEquals("评价", text(row(history, 0), R.id.commendbtn));
		assertEquals("已评价", text(row(history, 1), R.id.commendtv));
		assertEquals("已失效", text(row(history, 2), R.id.commendtv));
	}

	/**
	 * Accepting or ignoring, from a row or from the detail, removes the order from page 0 exactly
	 * once; pages 1 and 2 show moved orders only after their own refresh.
	 */
	@Test
	public void acceptOrIgnoreFromTheRowAndTheDetailMovesTheOrderOnce() {
		XListView confirm = page(orders, 0);
		// Loads the second page so all 12 seeded orders are present before rows are removed.
		loadMore(confirm);
		expect(12, () -> rows(confirm));

		// Row 0 is a1; accepting it needs the confirmation dialog, after which page 0 drops from
		// 12 to 11.
		row(confirm, 0).findViewById(R.id.tongyiBtn).performClick();
		tap(dialog("您确定同意此用户吗?"), "确定");
		expect(11, () -> rows(confirm));
		// Row 0 is now a2; ignoring it from the row needs no dialog tap and leaves 10 rows.
		row(confirm, 0).findViewById(R.id.huluoBtn).performClick();
		expect(10, () -> rows(confirm));

		// a3 waits for the shipper; the next offered one is ignored from its detail
		row(confirm, 1).findViewById(R.id.itemdianji).performClick();
		// With a3 now at row 0, row 1 is an offered order in state 1; its detail is started from
		// the orders screen.
		LongOrderInfoActivity detail = next(orders, LongOrderInfoActivity.class);
		// The detail loads its order asynchronously, so the state text is awaited rather than read
		// at once.
		expect("待我同意", () -> ((android.widget.TextView) detail.findViewById(R.id.orderState)).getText().toString());
		Host.show(detail);
		// Ignoring from the detail ends in a dialog whose button finishes the detail, and page 0
		// loses exactly one row, 10 to 9.
		detail.findViewById(R.id.huhuoBtn).performClick();
		tap(dialog("已忽略该订单"), "确定");
		assertTrue(detail.isFinishing());
		assertEquals("one row leaves, once", 9, rows(confirm));
		// History has not been refreshed, so it still shows the three seeded orders.
		assertEquals(3, rows(page(orders, 2)));

		// The row now at position 1 is another offered order; its detail shows the bottom bar once
		// loaded.
		row(confirm, 1).findViewById(R.id.itemdianji).performClick();
		LongOrderInfoActivity detail2 = next(orders, LongOrderInfoActivity.class);
		expect(View.VISIBLE, () -> detail2.findViewById(R.id.bottom).getVisibility());
		// Accepting from the detail also confirms through a dialog and finishes the detail,
		// leaving 8 rows; page 1 stays at 1 until refreshed.
		detail2.findViewById(R.id.tongyiBtn).performClick();
		tap(dialog("您确定同意此用户吗?"), "确定");
		Host.waitUntil(detail2::isFinishing);
		assertEquals(8, rows(confirm));
		assertEquals(1, rows(page(orders, 1)));

		// After refreshing, page 1 shows u1 plus the two accepted orders (3), and history shows h4
		// to h6 plus the two ignored ones (5).
		refresh(page(orders, 1));
		expect(3, () -> rows(page(orders, 1)));
		refresh(page(orders, 2));
		expect(5, () -> rows(page(orders, 2)));
		// An ignored order reaches history marked 已失效 and appears above the seeded ones.
		assertEquals("已失效", text(row(page(orders, 2), 0), R.id.commendtv));
	}

	/**
	 * Opens h4 from history and checks the detail's fields, its one comment, the follow toggle,
	 * reporting the shipper, calling them and opening the route.
	 */
	@Test
	public void theDetailShowsTheOrderItsStateAndCommentsAndOffersFollowReportCallAndRoute() {
		// h4 is row 0 of history; itemdianjiLL is the part of the row that opens the detail.
		row(page(orders, 2), 0).findViewById(R.id.itemdianjiLL).performClick();
		LongOrderInfoActivity detail = next(orders, LongOrderInfoActivity.class);
		expect("未评价", () -> ((android.widget.TextView) detail.findViewById(R.id.orderState)).getText().toString());
		Host.show(detail);
		// The fee comes from the order's own price and the name from shipper s1, the owner of g1.
		assertEquals("运输费：4200元", text(detail.getWindow().getDecorView(), R.id.priceTv));
		assertEquals("李经理", text(detail.getWindow().getDecorView(), R.id.nameTv));
		// The single comment is built from h4's seeded goodevaluate fields, with grade "1" shown
		// as 好评.
		ListView comments = (ListView) detail.findViewById(R.id.mylist);
		assertEquals(1, comments.getAdapter().getCount());
		View c = comments.getAdapter().getView(0, null, comments);
		assertEquals("准时送达", text(c, R.id.commentTv));
		assertEquals("好评", text(c, R.id.gradeTv));

		// The first click follows and confirms with a dialog; the second needs no dialog tap and
		// restores the label.
		detail.findViewById(R.id.guanzhuLL).performClick();
		tap(dialog("关注成功"), "确定");
		expect("已关注", () -> text(detail.getWindow().getDecorView(), R.id.addAttention));
		detail.findViewById(R.id.guanzhuLL).performClick();
		expect("加关注", () -> text(detail.getWindow().getDecorView(), R.id.addAttention));

		// The report screen starts from the detail with the shipper's id and info type "3" as
		// extras.
		detail.findViewById(R.id.jubao).performClick();
		ReportActivity report = next(detail, ReportActivity.class);
		assertEquals("s1", report.getIntent().getStringExtra("beReportUserId"));
		assertEquals("3", report.getIntent().getStringExtra("beReportInfoType"));
		// Report types load asynchronously, so each poll clicks the kind selector again until the
		// chooser holding city_ok appears.
		Host.waitUntil(() -> {
			report.findViewById(R.id.jubaoKind).performClick();
			return ShadowDialog.getLatestDialog().findViewById(R.id.city_ok) != null;
		});
		// The seed holds just one report type, so city_ok picks it and the label reads 恶意压价.
		ShadowDialog.getLatestDialog().findViewById(R.id.city_ok).performClick();
		expect("恶意压价", () -> text(report.getWindow().getDecorView(), R.id.reportType));
		((EditText) report.findViewById(R.id.content)).setText("运费迟迟不结");
		report.findViewById(R.id.commitBtn).performClick();
		tap(dialog("举报成功，我们会尽快处理"), "确定");
		// A freshly built detail reads back jubao as already reported.
		row(page(orders, 2), 0).findViewById(R.id.itemdianjiLL).performClick();
		LongOrderInfoActivity again = next(orders, LongOrderInfoActivity.class);
		expect("已举报", () -> text(again.getWindow().getDecorView(), R.id.jubao));

		// The call and route intents are read from the first detail; next already consumed the
		// report intent, so each getNextStartedActivity returns the intent just started.
		detail.findViewById(R.id.dianhua).performClick();
		tap(dialog("拨打"), "拨打");
		// The dial dialog's 拨打 button starts ACTION_CALL on the shipper's seeded telephone.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		detail.findViewById(R.id.lookLuxian).performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		// The route screen gets start and end as province plus city, without the district.
		assertEquals(LookLuXianCityActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("河南省郑州市", route.getStringExtra("startCity"));
		assertEquals("四川省成都市", route.getStringExtra("endCity"));
	}

	/**
	 * A finished order can be deleted from its history row or from its detail, and the deletion
	 * survives a refresh.
	 */
	@Test
	public void aFinishedOrderIsDeletedFromTheRowAndFromTheDetail() {
		XListView history = page(orders, 2);
		// Row 2 is h6, the expired order; on that row commendbtn deletes it, and a dialog reports
		// the result.
		row(history, 2).findViewById(R.id.commendbtn).performClick();
		tap(dialog("删除成功"), "确定");
		assertEquals(2, rows(history));

		// Row 1 is now h5, already commented; its detail's bottom button deletes it, finishes the
		// detail and leaves only h4.
		row(history, 1).findViewById(R.id.itemdianjiLL).performClick();
		LongOrderInfoActivity detail = next(orders, LongOrderInfoActivity.class);
		expect("删除订单", () -> ((android.widget.TextView) detail.findViewById(R.id.bottomBtn)).getText().toString());
		detail.findViewById(R.id.bottomBtn).performClick();
		tap(dialog("删除成功"), "确定");
		assertTrue(detail.isFinishing());
		assertEquals(1, rows(history));

		refresh(history);
		// Count and text are awaited together because both change only after the reload; finding
		// h4 alone, still uncommented, shows both deletes were stored.
		Host.waitUntil(() -> rows(history) == 1 && "未评价".equals(text(row(history, 0), R.id.commendtv)));
	}

	/**
	 * A comment is refused while its text is empty; once sent, it marks the row at once and
	 * appears second in the detail's comment list.
	 */
	@Test
	public void aCommentNeedsATextAndMarksTheOrderCommented() {
		XListView history = page(orders, 2);
		// h4 is not yet commented, so its commendbtn opens the comment screen.
		row(history, 0).findViewById(R.id.commendbtn).performClick();
		CommentActivity comment = next(orders, CommentActivity.class);
		// Submitting with no text shows a prompt and keeps the comment screen open.
		comment.findViewById(R.id.commentBtn).performClick();
		tap(dialog("请输入您的评论内容"), "确定");
		assertTrue(!comment.isFinishing());

		// zhong sets the grade that later shows as 中评.
		comment.findViewById(R.id.zhong).performClick();
		((EditText) comment.findViewById(R.id.commentEt)).setText("装货顺利");
		comment.findViewById(R.id.commentBtn).performClick();
		tap(dialog("评价成功"), "确定");
		assertTrue(comment.isFinishing());
		// The history row reads 已评价 as soon as the comment screen finishes, without a refresh.
		assertEquals("已评价", text(row(history, 0), R.id.commendtv));

		row(history, 0).findViewById(R.id.itemdianjiLL).performClick();
		LongOrderInfoActivity detail = next(orders, LongOrderInfoActivity.class);
		expect("已评价", () -> ((android.widget.TextView) detail.findViewById(R.id.orderState)).getText().toString());
		ListView comments = (ListView) detail.findViewById(R.id.mylist);
		// The detail now lists the shipper's seeded comment first and the driver's new one second.
		assertEquals(2, comments.getAdapter().getCount());
		View mine = comments.getAdapter().getView(1, null, comments);
		assertEquals("装货顺利", text(mine, R.id.commentTv));
		assertEquals("中评", text(mine, R.id.gradeTv));
	}
}
