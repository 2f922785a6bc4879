/*
 * Server reply whose data is a list of ReportData entries, not a single object.
 */
package com.bm.wukongwuliu.Response;

import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.ReportData;

import java.util.ArrayList;

public class ReportResponse extends BaseResponse {
    public ArrayList<ReportData> data;

}
