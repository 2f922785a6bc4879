/*
 * Gson target for the vehicle type list; data is the list itself, each entry pairing an id with a
 * model and a length, all read as strings.
 */
package com.bm.wukongwuliu.Response;

import java.util.ArrayList;

import com.bm.wukongwuliu.base.BaseResponse;

/** 车型列表 */
public class GetTypeResponse extends BaseResponse {
	public ArrayList<GetTypeData> data;

	public static class GetTypeData {
		public String id;
		public String carmodel; // 车型
		public String carlength; // 车长

		public String getId() {
			return id;
		}

		public String getCarmodel() {
			return carmodel;
		}

		public String getCarlength() {
			return carlength;
		}
	}
}
