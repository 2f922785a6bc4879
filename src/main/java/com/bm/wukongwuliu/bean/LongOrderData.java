package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * One page of long-distance orders. The sample shows keys with trailing spaces, such as "price ",
 * which do not match field names exactly and would be left unset.
 */
public class LongOrderData {

	public ArrayList<LongOrder> list;
	public String pageNumber;
	public String pageSize;
	

	//"""list":[{"authenticationstatus":"0","loginauthenticationstatus":"1","orderstatus":"5","startaddr":"中国"
	//,"endaddr":"中国","orderconfirmdate":"","isperfectinfo":"1","models":"1","name":"司机","certificatestatus":"1",
	//"vip":"","driverevaluatestatus":"1","grade":"1","loadingtime":"中国","longmodels":"久久","carimage ":"中国","price ":"中国",
	//"startcity":"中国","startprovince":"中国","endprovince":"中国","endcity":"中国","orderno":"2","usertype":"1","recdistance":"500"
	//,"remark":"中国","weightvolume":"2.0","weightvolumevalue":"d","id":"amp","longgoodtype":"8"}],"pageNumber":1,"pagesize":1,"totalPage":1,"totalRow":1

	// startprovince 省  startcity 城市 加地址

	
	/*	   startprovince	起点省份Id	Integer	1
	startcity	起点城市id	Integer	1
	startaddr	起点详细地址	String	北京
	endprovince	终点省份id	Integer	1
	endcity	终点城市id	Integer	2
	endaddr	终点详细地址	String	上海
	follows 关注量	Integer	100
	
	gooduser	发布货源用户id	String	46e3830a1cb346f2807e9e7f1a863ab5
	models	车型	String	1
	vip	是否vip	Integer	0
	*/
	
}
