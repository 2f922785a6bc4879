/*
 * Gson target for the vehicles a driver may pick when grabbing an order; data is the list itself,
 * not wrapped in a list field.
 */
package com.bm.wukongwuliu.Response;

import java.util.ArrayList;

import com.bm.wukongwuliu.base.BaseResponse;

/** 抢单时可选的车辆 */
public class CarSourceListResponse extends BaseResponse {
	public ArrayList<CarSourceListData> data;

	public static class CarSourceListData {
		public String id; // 车辆id
		public String carnumber; // 车牌号
		public String certificatestatus; // 认证状态 2 已认证

		public String getId() {
			return id;
		}

		public String getCarnumber() {
			return carnumber;
		}

		public String getCertificatestatus() {
			return certificatestatus;
		}
	}
}
