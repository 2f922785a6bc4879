/*
 * Gson target holding one LocalOrderInfoData object read from the data key.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalOrderInfoData;

public class LocalOrderInfoResponse extends BaseResponse {
	public LocalOrderInfoData data;
}
