/*
 * Holds start, end and name strings plus a Car list that starts out empty.
 */
package com.bm.wukongwuliu.activity.home.bean;

import java.util.ArrayList;

public class Load {
    public String start, end, name;
    public ArrayList<Car> str = new ArrayList<Car>();
}
