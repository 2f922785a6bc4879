/*
 * Server reply holding a SetingData payload, exposed through final getData and setData over a
 * package-private field.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.SetingData;

public class SetingResponse extends BaseResponse {
    SetingData data;

    public final SetingData getData() {
        return data;
    }

    public final void setData(SetingData data) {
        this.data = data;
    }
}
