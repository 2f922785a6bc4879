/*
 * Gson target for long-distance cargo details; flag arrives beside data, outside the payload
 * object.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongGoodsInfoData;

/** 长途货源详情; flag "0" 可抢单 */
public class LongGoodsInfoResponse extends BaseResponse {
	public String flag;
	public LongGoodsInfoData data;
}
