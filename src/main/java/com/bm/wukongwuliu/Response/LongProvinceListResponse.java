/*
 * Server reply whose data wraps a list of ProInfo regions, each an integer region_id with a
 * region_name; only ProInfo, not the list wrapper, implements Serializable.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class LongProvinceListResponse extends BaseResponse {
    public LongProvinceListData data;


    public class LongProvinceListData {
        public ArrayList<ProInfo> list;
    }

    public class ProInfo implements Serializable {
        public int region_id;
        public String region_name;
    }
}
