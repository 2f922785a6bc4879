/*
 * Server reply type carrying a LongOrderInfoData payload in data, on top of BaseResponse.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongOrderInfoData;

public class LongOrderInfoResponse extends BaseResponse {
    public LongOrderInfoData data;

}
