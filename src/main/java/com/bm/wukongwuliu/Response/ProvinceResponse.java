/*
 * Server reply type carrying a ProvinceData payload in data, on top of BaseResponse.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.ProvinceData;

public class ProvinceResponse extends BaseResponse {

	public ProvinceData data;

}
