package com.bm.wukongwuliu.bean;

/**
 * Same-province and same-city ids, kept as Strings such as "61".
 */
public class LocalGetNameData {
	public String sameprovid;
	public String samecityid;

	/**
	 * echo statuscode sameprovid sameprovname samecityid 同城城市id Integer 61 samecityname 同城城市名称
	 * String 蚌埠市
	 */
}
