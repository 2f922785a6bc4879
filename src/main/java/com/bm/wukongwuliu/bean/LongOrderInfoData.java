/*
 * Holds the full detail of one long-distance order. It covers the route with both coordinate
 * pairs, status and pay mode, the driver's, goods side's and customer's evaluation flags, texts,
 * times and grades, the driver and car, load details, price, and the favourite and report flags.
 * All fields are public Strings.
 */
package com.bm.wukongwuliu.bean;

public class LongOrderInfoData {
	public String id;	//		0e35e6c45daf4420891fccb7dab6279f
	public String goodsourceid ;		//20552248b1ac4963ba34c878f95e71b3
	public String startaddr	;//	起点地址
	public String orderno;			//订单号
	public String orderconfirmdate;
	public String ordermode;
	public String goodevaluatestatus;		//0
	public String customerevaluatestatus ;			//0
	public String driverevaluatestatus ;			//1
	
	/**
	 * The sample 1#aaa#3#3#3#3 is separated by '#': a grade, the text, then four numeric scores.
	 * Splitting on '#' gives six parts, and any '#' inside the text would shift every part after
	 * it.
	 */
	public String driverevaluatecontent ;			//1#aaa#3#3#3#3
	public String goodevaluatecontent;
	public String customerevaluatecontent;
	
	public String driverevatime ;			//2016-01-08 10:30:39
	public String goodevatime;
	public String driverevagrade;
	public String goodevagrade;
	public String endaddr;		//终点地址
	public String startprovince;		//9
	public String vip ;			//1
	public String endcity;		//终点市
	public String startcity;		//起点市
	public String telephone	;//		电话
	public String grade 		;//	    评分	String	2
	public String orderstatus	;//		订单状态			String	5
	public String loginauthenticationstatus	;//		账号认证状态0:未通过,1:已通过,2:审核中	
	public String endlongitude	; //		终点经度
	public String	startlatitude ;//		起点纬度
	public String usertype	;//		用户类型 0、司机 1、货主			String	1
	public String loadingtime 	;//		调车时间
	public String endlatitude	;// 		终点纬度
	public String	gooduser;		//		货单的所属用户id			
	public String gooduserid;
	public String gooduserimage;
	public String drivername;
	public String driverimage;
	public String carimage;
	/**
	 * The plate number is named carno here, while the order list beans name it carnumber.
	 */
	public String carno;
	public String startlongitude;		//		起点经度			
	public String	models  	;//	    车型
	public String longcarlength;
	public String longgoodtype;
	public String  recdistance	;//	距离
	public String  endprovince;		//		终点省
	public String weightvolume;		//		运货体量			
	public String weightvolumevalue	;//		图片地址			
	public String  remark;		//	备注
	public String authenticationstatus;
	public String price;
	public String rodsingletime;
	public String isalreadyreport; // 是否已经举报
	public String isfollow;
	public String followid;

}
