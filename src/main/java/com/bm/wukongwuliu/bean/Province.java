package com.bm.wukongwuliu.bean;

/**
 * Region entry with both the id and the name kept as Strings.
 */
public class Province {
	public String region_name;
	public String region_id;

	/**
	 * region_id : 1 region_name : 北京市
	 */
}
