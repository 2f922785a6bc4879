/*
 * Serializable record pairing start and end province, city and site names, plus a name, with a
 * list of LineLongInfo entries.
 */
package com.bm.wukongwuliu.activity.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarLongLineInfo implements Serializable {
    public String startCity;
    public String endSiteName;
    public String startProvince;
    public String endCity;
    public String endProvince;
    public String startSiteName;
    public String name;
    public ArrayList<LineLongInfo> carList;
}
