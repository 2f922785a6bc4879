/*
 * Gson target for the vehicle certification reply, holding its payload in data.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.AuthenticarData;

/** 车辆认证详情（carCertificationDetails） */
public class AuthenticationCarResponse extends BaseResponse {
	public AuthenticarData data;
}
