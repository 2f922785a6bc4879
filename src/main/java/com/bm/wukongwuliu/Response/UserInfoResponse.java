/*
 * Server reply holding a UserInfoData payload, exposed through final getData and setData over a
 * package-private field.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.UserInfoData;

public class UserInfoResponse extends BaseResponse {
    UserInfoData data;

    public final UserInfoData getData() {
        return data;
    }

    public final void setData(UserInfoData data) {
        this.data = data;
    }
}
