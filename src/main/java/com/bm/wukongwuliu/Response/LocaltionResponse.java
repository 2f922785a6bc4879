/*
 * Gson target reading only the userLoa object, whose latitude and longitude arrive as strings, not
 * numbers.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

/** The user's position that getMapModAction sends beside its data. */
public class LocaltionResponse extends BaseResponse {
	public UserLoa userLoa;

	public static class UserLoa {
		public String userLatitude;
		public String userLongitude;
	}
}
