/*
 * Server reply holding a RegistData payload; final getData and setData keep subclasses from
 * overriding the accessors.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.RegistData;

public class RegistResponse extends BaseResponse {
    RegistData data;

    public final RegistData getData() {
        return data;
    }

    public final void setData(RegistData data) {
        this.data = data;
    }
}
