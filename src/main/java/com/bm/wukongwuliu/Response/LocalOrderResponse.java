/*
 * Gson target holding one LocalOrderData object read from the data key.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalOrderData;

public class LocalOrderResponse extends BaseResponse {
	public LocalOrderData data;
}
