/*
 * Server reply whose data holds orderstatus and three flag fields, each kept as a raw String
 * rather than a number or boolean.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

public class OrderStatusResponse extends BaseResponse {

	public OrderStatusData data;

	public class OrderStatusData {
		public String orderstatus;
		public String appdriverdelflag;
		public String goodevaluatestatus;
		public String appgooduserdelflag;
	}
}
