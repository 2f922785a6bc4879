/*
 * Serializable group of LineInfo entries that share one start province and city.
 */
package com.bm.wukongwuliu.activity.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarLineInfo implements Serializable {
    public String startCity, startProvince;
    public ArrayList<LineInfo> carList;

    /**
     * Takes the province first and the city second, so swapping the arguments stores each in the
     * other field.
     */
    public CarLineInfo(String startProvince, String startCity, ArrayList<LineInfo> carList) {
        this.startProvince = startProvince;
        this.startCity = startCity;
        this.carList = carList;
    }
}
