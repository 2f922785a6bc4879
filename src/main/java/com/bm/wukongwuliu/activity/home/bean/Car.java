/*
 * Holds one car's name, car number, phone, remark and isMianyi as public strings.
 */
package com.bm.wukongwuliu.activity.home.bean;

public class Car {
    public String name;
    public String carNum;
    public String phone;
    public String remark;
    public String isMianyi;
}
