/*
 * Gson target whose data is a bare string rather than an object.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

/**
 * 获取验证码返回
 */
public class GetCodeResponse extends BaseResponse {
	public String data;

	public final String getData() {
		return data;
	}
}
