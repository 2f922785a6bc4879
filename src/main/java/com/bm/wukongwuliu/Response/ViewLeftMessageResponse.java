/*
 * Server reply type carrying a ViewLeftMessagData payload in data, on top of BaseResponse.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.ViewLeftMessagData;

public class ViewLeftMessageResponse extends BaseResponse {

	public ViewLeftMessagData data;

}
