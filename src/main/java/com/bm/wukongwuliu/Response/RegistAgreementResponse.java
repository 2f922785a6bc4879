/*
 * Server reply whose data is a plain String rather than an object, read and written through final
 * accessors.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

public class RegistAgreementResponse extends BaseResponse {

    String data;

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
    }
}
