/*
 * Gson target for an image list reply, its payload held in data.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.GuiderData;

/**
 * 图片列表返回
 */
public class GuiderResponse extends BaseResponse {
	public GuiderData data;
}
