/*
 * Server reply type carrying a LongGoodsData payload in data, on top of BaseResponse.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongGoodsData;

public class LongGoodsResponse extends BaseResponse {
    public LongGoodsData data;
}
