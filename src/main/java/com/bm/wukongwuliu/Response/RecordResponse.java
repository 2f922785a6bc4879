/*
 * Server reply holding a RecordBean payload in a package-private field exposed through getData and
 * setData.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.RecordBean;

public class RecordResponse extends BaseResponse {


    RecordBean data;

    public RecordBean getData() {
        return data;
    }

    public void setData(RecordBean data) {
        this.data = data;
    }
}
