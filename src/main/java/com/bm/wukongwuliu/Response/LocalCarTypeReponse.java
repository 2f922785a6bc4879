/*
 * Gson target whose data is a bare list of LocalCarType entries.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import java.util.ArrayList;

import com.bm.wukongwuliu.bean.LocalCarType;

public class LocalCarTypeReponse extends BaseResponse {
	public ArrayList<LocalCarType> data;
}
