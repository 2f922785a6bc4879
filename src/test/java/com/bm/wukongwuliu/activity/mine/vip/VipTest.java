/*
 * Tests the mine tab's VIP row and the WeChat purchase flow against a server seeded with a current
 * member, a non-member and a member whose expiry has passed. vip() asks the server's getUserMsg
 * endpoint and returns "vip expiry" as one string, so the checks see server state rather than the
 * app's cache. The WeChat answer is switched with WXAPIFactory.setPaidForTest, and stop() resets
 * it so one test cannot leave later ones paid. Membership is granted only when the test posts
 * weiXinPayOrderBack as the payment notice.
 */
package com.bm.wukongwuliu.activity.mine.vip;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.mine.Mine;
import com.bm.wukongwuliu.activity.mine.MyContentActivity;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class VipTest {

	private static final String SEED = """
			{"users": [
			  {"id": "1", "telephone": "13800000001", "password": "123456", "name": "王师傅", "usertype": "1",
			   "authenticationstatus": "2", "vip": "1", "memberexpiretime": "2030-12-31", "image": ""},
			  {"id": "2", "telephone": "13800000002", "password": "123456", "name": "李师傅", "usertype": "2",
			   "authenticationstatus": "0", "vip": "0", "memberexpiretime": "", "image": ""},
			  {"id": "3", "telephone": "13800000003", "password": "123456", "name": "赵师傅", "usertype": "1",
			   "authenticationstatus": "2", "vip": "1", "memberexpiretime": "2020-12-31", "image": ""}],
			 "vipPrices": [
			  {"id": "1", "membercycle": "一个月", "price": "30", "months": "1"},
			  {"id": "2", "membercycle": "三个月", "price": "80", "months": "3"},
			  {"id": "3", "membercycle": "半年", "price": "150", "months": "6"},
			  {"id": "4", "membercycle": "一年", "price": "300", "months": "12"}]}
			""";
	/**
	 * Joined directly to endpoint names such as getUserMsg and weiXinPayOrderBack to form the
	 * request target.
	 */
	private static final String D = WkwlServer.DRIVER;

	private WkwlServer server;

	@Before
	public void start() throws Exception {
		server = Host.server(SEED);
	}

	@After
	public void stop() {
		WXAPIFactory.setPaidForTest(false);
		Host.stop(server);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String vip(String userId) throws Exception {
		JsonObject u = Mine.post(server, D + "getUserMsg", "userId", userId).getAsJsonObject("data");
		// The two fields are joined with a space, so a non-member with an empty expiry gives "0 "
		// with a trailing space.
		return u.get("vip").getAsString() + " " + u.get("memberexpiretime").getAsString();
	}

	/** From the non-member's VIP row to the purchase screen, with the four periods shown. */
	private LiJiKaiTongActivity purchaseScreen() {
		MyContentActivity mine = Mine.login("2", "13800000002", "2");
		mine.findViewById(R.id.ll_mine_huiyuan).performClick();
		NoVipActivity noVip = Mine.next(NoVipActivity.class);
		noVip.findViewById(R.id.bt_novip_lijikaitong).performClick();
		LiJiKaiTongActivity buy = Mine.next(LiJiKaiTongActivity.class);
		// The four periods arrive from the server; the last label reading 一年 shows that the list
		// has loaded.
		Host.waitUntil(() -> text(buy, R.id.ck_yinian).equals("一年"));
		return buy;
	}

	@Test
	public void theVipRowShowsAMembersExpiryAndOffersOthersTheMembership() {
		MyContentActivity member = Mine.login("1", "13800000001", "1");
		member.findViewById(R.id.ll_mine_huiyuan).performClick();
		IsVipActivity isVip = Mine.next(IsVipActivity.class);
		Host.waitUntil(() -> text(isVip, R.id.itme_wodeguanzhu_tv_time).equals("2030-12-31"));
		Host.show(isVip);
		assertEquals("王师傅", text(isVip, R.id.itme_wodeguanzhu_tv_name));

		MyContentActivity other = Mine.login("2", "13800000002", "2");
		// User 2 is seeded with vip "0", so the cache holds isMember "0".
		assertEquals("0", XDCacheJsonManager.getValue(other, "userinfo", "isMember", 0));
		other.findViewById(R.id.ll_mine_huiyuan).performClick();
		Host.show(Mine.next(NoVipActivity.class));

		MyContentActivity expired = Mine.login("3", "13800000003", "1");
		// User 3 is seeded with vip "1", but its 2020-12-31 expiry has passed, so the cache still
		// holds "0" and the row leads to NoVipActivity.
		assertEquals("0", XDCacheJsonManager.getValue(expired, "userinfo", "isMember", 0));
		expired.findViewById(R.id.ll_mine_huiyuan).performClick();
		Mine.next(NoVipActivity.class);
	}

	@Test
	public void weChatAnswersUnpaidAndOnlyItsPaymentNoticeMakesAMember() throws Exception {
		LiJiKaiTongActivity buy = purchaseScreen();
		// One month is selected at first, at 30元; choosing three months changes the shown price to
		// 80元.
		assertEquals("30元", text(buy, R.id.tv_huiyuan_price));
		buy.findViewById(R.id.ck_sangeyue).performClick();
		assertEquals("80元", text(buy, R.id.tv_huiyuan_price));
		Host.show(buy);

		buy.findViewById(R.id.bt_pay_submit).performClick();
		// order is a private field read by reflection. It becomes non-null once the order exists,
		// and the order must exist before the WeChat screen opens.
		Host.waitUntil(() -> ReflectionHelpers.getField(buy, "order") != null);
		Mine.next(WXPayEntryActivity.class);
		// The unpaid answer shows result code -2, and the server still has user 2 as a non-member.
		assertEquals("微信支付结果返回码：-2",
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0 ", vip("2"));

		WXAPIFactory.setPaidForTest(true);
		buy.findViewById(R.id.bt_pay_submit).performClick();
		String first = ReflectionHelpers.getField(buy, "order");
		// A second press makes a new order; waiting for the value to change keeps the test from
		// reading the first order.
		Host.waitUntil(() -> !first.equals(ReflectionHelpers.getField(buy, "order")));
		Mine.next(WXPayEntryActivity.class);
		Dialog paid = ShadowDialog.getLatestDialog();
		assertEquals("支付成功", ((TextView) paid.findViewById(R.id.text_message)).getText().toString());
		// Even a paid answer from WeChat leaves the server unchanged, because the client-side
		// result alone does not grant membership.
		assertEquals("0 ", vip("2"));

		String order = ReflectionHelpers.getField(buy, "order");
		// total_fee is in fen, as in WeChat Pay: the 80元 three-month price times 100 gives 8000.
		JsonObject notice = Mine.post(server, D + "weiXinPayOrderBack", "out_trade_no", order, "total_fee", "8000",
				"result_code", "SUCCESS", "transaction_id", "wx1");
		assertEquals("1", notice.get("code").getAsString());
		// The new expiry is today plus the months bought: three months from day D stores D plus
		// three months, and IsVipActivity must show that same date.
		String until = LocalDate.now().plusMonths(3).toString();
		assertEquals("1 " + until, vip("2"));

		MyContentActivity mine = Mine.login("2", "13800000002", "2");
		// A fresh login after the notice caches isMember "1", so the row now leads to
		// IsVipActivity.
		assertEquals("1", XDCacheJsonManager.getValue(mine, "userinfo", "isMember", 0));
		mine.findViewById(R.id.ll_mine_huiyuan).performClick();
		IsVipActivity isVip = Mine.next(IsVipActivity.class);
		Host.waitUntil(() -> text(isVip, R.id.itme_wodeguanzhu_tv_time).equals(until));
	}
}
