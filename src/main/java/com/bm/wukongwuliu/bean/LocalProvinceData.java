package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * A province with its cities; cityList may be null if the response omits it.
 */
public class LocalProvinceData  {

	public String  proId;
	public String  proName;
	public  ArrayList<LocalCity> cityList;
	
	
	/**
	 * cityList	城市列表	[]

	proId	省份id	String	18
	proName	省份名称	String	福建省
	 */
	
	
}
