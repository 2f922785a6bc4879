/*
 * Server reply whose data is a two-level list: each ProvinceInfo has proId, proName and a cityList
 * of CityInfo entries with cityId and cityName, and both levels implement Serializable.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SameCityListResponse extends BaseResponse {
    public ArrayList<ProvinceInfo> data;

    public class ProvinceInfo implements Serializable {
        public int proId;
        public String proName;
        public ArrayList<CityInfo> cityList;
    }

    public class CityInfo implements Serializable {
        public int cityId;
        public String cityName;
    }
}
