/*
 * Gson target for a driver's vehicle list; data.list stays null when the reply has no list key.
 */
package com.bm.wukongwuliu.Response;

import java.util.ArrayList;

import com.bm.wukongwuliu.activity.home.bean.CarInfo;
import com.bm.wukongwuliu.base.BaseResponse;

/** 司机车辆列表 (carList / sameCityCarList) */
public class CarListResponse extends BaseResponse {
	public CarListData data;

	public static class CarListData {
		public ArrayList<CarInfo> list;
	}
}
