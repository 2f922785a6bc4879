/*
 * Gson target holding one LocalGoodsInfoData object read from the data key.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalGoodsInfoData;

public class LocalGoodsInfoResponse extends BaseResponse {
	public LocalGoodsInfoData data;
}
