/*
 * Server reply whose data holds a list of VipPriceList entries, each with id, membercycle and
 * price kept as strings.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

import java.util.ArrayList;

public class VipPriceResponse extends BaseResponse {
	public VipPriceData data;

	public class VipPriceData {
		public ArrayList<VipPriceList> list;

		public class VipPriceList {
			public String id;
			public String membercycle;
			public String price;
		}
	}
}
