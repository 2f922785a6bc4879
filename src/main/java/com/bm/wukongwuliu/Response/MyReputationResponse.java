/*
 * Server reply holding a MyReputationData payload; code outside this package reaches the
 * package-private data field only through getData and setData.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.MyReputationData;

/**
 * 描    述：我的信誉
 */

public class MyReputationResponse extends BaseResponse {
    MyReputationData data;

    public MyReputationData getData() {
        return data;
    }

    public void setData(MyReputationData data) {
        this.data = data;
    }
}
