/*
 * Holds a list of point records, each with its amount, time and name as strings. The list starts
 * null and is exposed only through getList.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * 信誉积分记录（myIntegralecord）
 */
public class RecordBean {

	ArrayList<RecordList> list;

	public ArrayList<RecordList> getList() {
		return list;
	}

	public static class RecordList {
		// 带"-"为出账
		String obtainintegral;
		String obtaintime;
		String integralname;

		public String getObtainintegral() {
			return obtainintegral;
		}

		public String getObtaintime() {
			return obtaintime;
		}

		public String getIntegralname() {
			return integralname;
		}
	}
}
