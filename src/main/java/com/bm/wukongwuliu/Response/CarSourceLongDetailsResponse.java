/*
 * Gson target for a long-distance vehicle listing: start and end come both as int region codes and
 * as names, and price is read as a string next to isface.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

/** 长途车源详情 (queryCarSourceDetails) */
public class CarSourceLongDetailsResponse extends BaseResponse {
	public CarSourceLongDetailsData data;

	public static class CarSourceLongDetailsData {
		public String id; // 车源id
		public int carid; // 车辆id
		public String carnumber; // 车牌号
		public int certificatestatus; // 车辆认证状态 2 已认证
		public String isface; // 1 面议 2 定价
		public String price;
		public String telephone;
		public String remark;
		public int startprovince;
		public int startcity;
		public int endprovince;
		public int endcity;
		public String startprovincename;
		public String startcityname;
		public String endprovincename;
		public String endcityname;
	}
}
