/*
 * Gson target for a cargo listing's status, read as a string code.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

/** 货源状态 1 可用 2 已失效 3 已成交 */
public class IsConfirmResponse extends BaseResponse {
	public IsConfirmData data;

	public static class IsConfirmData {
		public String status;
	}
}
