/*
 * Holds one page of LocalOrder records with its page number and page size, both as strings.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

public class LocalOrderData {

	public ArrayList<LocalOrder> list;
	public String pageNumber;
	public String pageSize;
	
	
	
	
	
}
