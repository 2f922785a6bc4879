/*
 * Gson target for a same-city vehicle's starting and per-kilometre prices, both read as strings.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

/** 同城车辆的起步价与每公里价格 */
public class CarPriceResponse extends BaseResponse {
	public CarPriceData data;

	public static class CarPriceData {
		public String startprice; // 起步价
		public String unitprice; // 每公里价格
	}
}
