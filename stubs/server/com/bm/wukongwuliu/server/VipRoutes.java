/*
 * Stand-in server, VIP area: the membership periods and their prices (seed "vipPrices": id,
 * membercycle, price in yuan, months), the driver's membership orders ("vipOrders": orderNo, userId,
 * memberAmountId, payType, payFee in fen, months, status "0" unpaid / "1" paid, createtime) and
 * WeChat's payment notice. Only that notice, for an unpaid order with its whole fee, makes a driver a
 * member: vip "1" and memberexpiretime moved on by the period from today or from a later expiry.
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.pick;
import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Map;

class VipRoutes {
	static final String PAY_BACK = "http://203.0.113.10" + DRIVER + "weiXinPayOrderBack";

	private final Store s;

	VipRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "getVipPrice", this::getVipPrice);
		w.route(DRIVER, "openVip", this::openVip);
		w.route(DRIVER, "weiXinPayOrderBack", this::weiXinPayOrderBack);
	}

	/** user_id (sent empty): the periods and prices, as {list:[{id,membercycle,price}]}. */
	JsonObject getVipPrice(Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonObject v : s.list("vipPrices")) {
			list.add(pick(v, "id", "membercycle", "price"));
		}
		if (list.size() == 0) {
			return fail("暂无会员套餐");
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return ok("获取成功", data);
	}

	/** userId, memberAmountId, payType ("1" Alipay, "2" WeChat, "3" UnionPay): an unpaid order. */
	JsonObject openVip(Map<String, String> p) {
		JsonObject u = s.user(p.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject v = s.find("vipPrices", "id", p.get("memberAmountId"));
		if (v == null || Store.toInt(str(v, "months"), 0) < 1) {
			return fail("请选择会员套餐");
		}
		String payType = p.get("payType");
		if (!"1".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) {
			return fail("请选择支付方式");
		}
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", "VIP" + s.newId());
		o.addProperty("userId", str(u, "id"));
		o.addProperty("memberAmountId", str(v, "id"));
		o.addProperty("payType", payType);
		o.addProperty("payFee", new BigDecimal(str(v, "price")).movePointRight(2).toBigInteger().toString());
		o.addProperty("months", str(v, "months"));
		o.addProperty("status", "0");
		o.addProperty("createtime", LocalDateTime.now().withNano(0).toString());
		s.add("vipOrders", o);
		JsonObject data = pick(o, "orderNo", "userId", "memberAmountId", "payType", "payFee");
		data.addProperty("payBackUrl", PAY_BACK);
		return ok("下单成功", data);
	}

	/**
	 * WeChat's payment notice (its server calls it, not the app): out_trade_no (the orderNo),
	 * total_fee (fen), result_code ("SUCCESS" when paid), transaction_id.
	 */
	JsonObject weiXinPayOrderBack(Map<String, String> p) {
		JsonObject o = s.find("vipOrders", "orderNo", p.get("out_trade_no"));
		if (o == null) {
			return fail("订单不存在");
		}
		if (!"SUCCESS".equals(p.get("result_code"))) {
			return fail("支付未成功");
		}
		if ("1".equals(str(o, "status"))) {
			return fail("订单已支付");
		}
		if (!str(o, "payFee").equals(p.get("total_fee"))) {
			return fail("支付金额不符");
		}
		JsonObject u = s.user(str(o, "userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		LocalDate from = LocalDate.now();
		if ("1".equals(str(u, "vip"))) {
			try {
				LocalDate end = LocalDate.parse(str(u, "memberexpiretime"));
				if (end.isAfter(from)) {
					from = end;
				}
			} catch (DateTimeParseException | NullPointerException e) {
				// no valid expiry: the period starts today
			}
		}
		o.addProperty("status", "1");
		o.addProperty("transactionId", p.get("transaction_id"));
		u.addProperty("vip", "1");
		u.addProperty("memberexpiretime", from.plusMonths(Store.toInt(str(o, "months"), 0)).toString());
		return ok("支付成功", null);
	}
}
