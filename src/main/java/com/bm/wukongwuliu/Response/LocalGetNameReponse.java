/*
 * Gson target holding one LocalGetNameData object read from the data key.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalGetNameData;

public class LocalGetNameReponse extends BaseResponse {
	public LocalGetNameData data;
}
