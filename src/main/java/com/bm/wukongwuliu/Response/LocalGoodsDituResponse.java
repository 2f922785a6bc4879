/*
 * Gson target whose data is a bare list of LocalGoodsDitu entries rather than a wrapped object.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import java.util.ArrayList;

import com.bm.wukongwuliu.bean.LocalGoodsDitu;

public class LocalGoodsDituResponse extends BaseResponse {
	public ArrayList<LocalGoodsDitu> data;
}
