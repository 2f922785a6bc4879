/*
 * Gson target whose data is a bare list of long-distance cargo map entries.
 */
package com.bm.wukongwuliu.Response;

import java.util.ArrayList;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongGoodsDitu;

/** 地图上的长途货源 */
public class LongGoodsDituResponse extends BaseResponse {
	public ArrayList<LongGoodsDitu> data;
}
