/*
 * Serializable entry of car number, price, telephone, remark and car id; isface defaults to "1".
 */
package com.bm.wukongwuliu.activity.home.bean;

import java.io.Serializable;

public class LineLongInfo implements Serializable {
    public String carNum;
    public String isface = "1";
    public String price;
    public String telephone;
    public String remark;
    public String carNoId;
}
