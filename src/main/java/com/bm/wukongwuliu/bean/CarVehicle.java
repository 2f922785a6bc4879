/*
 * Holds the car list reply as data, then list, then CarVehicleList entries carrying an id, a plate
 * number and a certification status. The fields are package-private and read through getters, and
 * getList returns null while no list has been set.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * 我的车辆列表（getCarList）
 */
public class CarVehicle {

	public CarVehicleData data;

	public static class CarVehicleData {
		ArrayList<CarVehicleList> list;

		public ArrayList<CarVehicleList> getList() {
			return list;
		}

		public static class CarVehicleList {
			String id;
			String carnumber;
			// 1 待审核, 2 已认证, 3 认证失败
			String certificatestatus;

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
}
