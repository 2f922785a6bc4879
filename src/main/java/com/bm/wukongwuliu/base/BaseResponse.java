/*
 * Carries the status code and message shared by response objects.
 */
package com.bm.wukongwuliu.base;

public class BaseResponse {
	String code;
	String msg;

	public final String getCode() {
		return code;
	}

	public final String getMsg() {
		return msg;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setMsg(String msg) {
		this.msg = msg;
	}
	public boolean isSuccess(){
		// Trims before comparing, so " 1 " succeeds; a null code throws NullPointerException.
		return "1".equals(code.trim());
		
	}

}
