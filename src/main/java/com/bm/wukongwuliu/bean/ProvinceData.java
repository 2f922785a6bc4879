/*
 * Wraps a list of Province entries, each holding a region id and a name.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

public class ProvinceData {
    public ArrayList<Province> list;
}
