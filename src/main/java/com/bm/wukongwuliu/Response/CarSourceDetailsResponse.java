/*
 * Gson target for a same-city vehicle listing: the listing id is a string but the vehicle id an
 * int, and the start place arrives both as codes and as names.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

/** 同城车源详情 */
public class CarSourceDetailsResponse extends BaseResponse {
	public CarSourceDetailsData data;

	public static class CarSourceDetailsData {
		public String id; // 车源id
		public int carid; // 车辆id
		public String carnumber;
		public String telephone;
		public String remark;
		public String startprice; // 起步价
		public String unitprice; // 每公里价格
		public String startprovince;
		public String startcity;
		public String startprovincename;
		public String startcityname;
	}
}
