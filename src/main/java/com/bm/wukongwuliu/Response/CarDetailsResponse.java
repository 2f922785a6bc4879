/*
 * Gson target for the vehicle details reply, used for both long-distance and same-city vehicles;
 * the nested type keeps its fields behind read-only getters and Gson fills them from matching JSON
 * keys.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

/** 车辆详情（carDetails 长途, carSameDetails 同城） */
public class CarDetailsResponse extends BaseResponse {
	public CarDetailsData data;

	/**
	 * Gson sets these package-private fields through reflection, and any key missing from the JSON
	 * leaves its field null.
	 */
	public static class CarDetailsData {
		String carnumber;
		String models;
		String carslength;
		String loads;
		// 3、4 可编辑
		String certificatestatus;
		String startprovincename;
		String startcityname;
		String samecarmodel;
		String sameprovince;
		String samecity;

		public String getCarnumber() {
			return carnumber;
		}

		public String getModels() {
			return models;
		}

		public String getCarslength() {
			return carslength;
		}

		public String getLoads() {
			return loads;
		}

		public String getCertificatestatus() {
			return certificatestatus;
		}

		public String getStartprovincename() {
			return startprovincename;
		}

		public String getStartcityname() {
			return startcityname;
		}

		public String getSamecarmodel() {
			return samecarmodel;
		}

		public String getSameprovince() {
			return sameprovince;
		}

		public String getSamecity() {
			return samecity;
		}
	}
}
