/*
 * Gson target whose data is a bare list of LocalProvinceData entries.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import java.util.ArrayList;

import com.bm.wukongwuliu.bean.LocalProvinceData;

public class LocalProvinceponse extends BaseResponse {
	public ArrayList<LocalProvinceData> data;
}
