package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * echo	数据返回标识	String	ok
statuscode	系统状态码	Integer	200
list	返回货源列表，以距离升序排列	[]
pageNumber	当前页码	Integer	1
pageSize	分页显示条数	Integer	1
totalPage	总页数	Integer	3
totalRow	总记录数	Integer	3
 *
 * */
public class LongGoodsData {
	
	/**
	 * The response lists goods sorted by ascending distance; the order of this list is kept as
	 * received.
	 */
	public ArrayList<LongGoods> list;
	public String pageNumber;
	public String pageSize;

}
