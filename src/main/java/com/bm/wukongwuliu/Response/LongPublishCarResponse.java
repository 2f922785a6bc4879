/*
 * Server reply type carrying a LongPublishCarData payload in data, on top of BaseResponse.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongPublishCarData;

public class LongPublishCarResponse extends BaseResponse {


    public LongPublishCarData data;



}
