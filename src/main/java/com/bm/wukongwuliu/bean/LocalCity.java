package com.bm.wukongwuliu.bean;

/**
 * City entry; cityId arrives as a number but is held as a String.
 */
public class LocalCity  {
	
	public String cityId;
	public String cityName;

	/**
	   cityList	城市列表	[]

		cityId	城市id	Integer	1
		cityName	城市名称	String	蚌埠市

	 */
	 
}
