/*
 * Server reply whose data carries two strings, myCode and text, inside RequestCodeData.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;

public class RequestCodeResponse extends BaseResponse {

    public RequestCodeData data;


    public class RequestCodeData {
        public String myCode;
        public String text;

    }
}
