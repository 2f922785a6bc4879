/*
 * Gson target for the login reply; getData is final and returns the parsed LoginData.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LoginData;

/**
 * 登录返回
 */
public class LoginResponse extends BaseResponse {
	public LoginData data;

	public final LoginData getData() {
		return data;
	}
}
