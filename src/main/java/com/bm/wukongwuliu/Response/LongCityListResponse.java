/*
 * Gson target for the cities under a province: data.list holds region entries, each an int id and
 * a name, serializable so they can be put into an Intent or Bundle.
 */
package com.bm.wukongwuliu.Response;

import java.io.Serializable;
import java.util.ArrayList;

import com.bm.wukongwuliu.base.BaseResponse;

/** 长途省下的市 (getCityList) */
public class LongCityListResponse extends BaseResponse {
	public LongCityListData data;

	public static class LongCityListData {
		public ArrayList<RegionInfo> list;
	}

	public static class RegionInfo implements Serializable {
		public int region_id;
		public String region_name;
	}
}
