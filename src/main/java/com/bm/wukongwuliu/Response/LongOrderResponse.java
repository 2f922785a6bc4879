/*
 * Server reply whose data holds a LongOrderData; ConfirmOrderView parses it with Gson and reads
 * its list.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongOrderData;

public class LongOrderResponse extends BaseResponse {
    public LongOrderData data;

}
