/*
 * Gson target holding one LocalGoodsData object read from the data key.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalGoodsData;

public class LocalGoodsResponse extends BaseResponse {
	public LocalGoodsData data;
}
