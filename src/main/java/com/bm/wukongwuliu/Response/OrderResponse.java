/*
 * Server reply whose data carries memberAmountId, orderNo, payFee, payType, payBackUrl and userId,
 * every one held as a String.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

public class OrderResponse extends BaseResponse {

	public OrderData data;

	public class OrderData{
		public String memberAmountId;
		public String orderNo;
		public String payFee;
		public String payType;
		public String payBackUrl;
		public String userId;
	}
}
