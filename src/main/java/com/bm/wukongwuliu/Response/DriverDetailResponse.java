/*
 * Gson target for the cargo owner details reply; getData returns the parsed data.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.DriverDetailData;

/** 货主详情 */
public class DriverDetailResponse extends BaseResponse {
	public DriverDetailData data;

	public DriverDetailData getData() {
		return data;
	}
}
