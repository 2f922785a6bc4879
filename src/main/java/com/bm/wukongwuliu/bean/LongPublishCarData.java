/*
 * Holds a page of LongPublishCar records. Because of the wildcard type, the list can be read but
 * nothing except null can be added to it.
 */
package com.bm.wukongwuliu.bean;

import java.util.Collection;

public class LongPublishCarData {
	public String totalRow;
	public String pageNumber;
	public String pageSize	;// 	1
	public String totalPage	;//	1
	public Collection<? extends LongPublishCar> list;

}
