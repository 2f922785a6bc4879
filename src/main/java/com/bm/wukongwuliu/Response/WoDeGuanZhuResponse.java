/*
 * Server reply holding a WoDeGuanZhuData payload in a package-private field exposed through
 * getData and setData.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.WoDeGuanZhuData;

public class WoDeGuanZhuResponse extends BaseResponse {
    WoDeGuanZhuData data;

    public WoDeGuanZhuData getData() {
        return data;
    }

    public void setData(WoDeGuanZhuData data) {
        this.data = data;
    }
}
