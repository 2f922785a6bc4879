/*
 * Serializable entry of prices, car number, car id and telephone as strings; remark starts empty
 * rather than null.
 */
package com.bm.wukongwuliu.activity.home.bean;

import java.io.Serializable;

public class LineInfo implements Serializable {
    public String unitprice;
    public String startprice;
    public String carnumber;
    public String carId;
    public String telephone;
    public String remark = "";

}
