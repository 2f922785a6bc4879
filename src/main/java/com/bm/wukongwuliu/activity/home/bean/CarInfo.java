/*
 * Serializable car record with an integer id, car number, start city and province names, samecity,
 * sameprovince and certificate status.
 */
package com.bm.wukongwuliu.activity.home.bean;

import java.io.Serializable;

public class CarInfo implements Serializable {
    public String carnumber;
    public String samecity;
    public String sameprovince;
    public int id;
    public String startcityname;
    public String startprovincename;
    public String certificatestatus;
}
