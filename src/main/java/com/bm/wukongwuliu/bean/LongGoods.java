/*
 * Holds one long-distance goods listing: route, load, vehicle length, goods type, price, poster
 * status flags, location and image.
 */
package com.bm.wukongwuliu.bean;

public class LongGoods {
	public String id; //id
	public String authenticationstatus; 	//	货主认证状态0:未通过,1:已通过,2:审核中
	public String loginauthenticationstatus; 	//	账号认证状态0:未通过,1:已通过,2:审核中
	
	public String vip;  //是否为VIP  0为不是  1是
	public String weightvolume; // 运货体量
	public String weightvolumevalue;
	public String distance;
	public String echolocationaddr;
	public String models;

	public String usertype;
	
	public String loadingtime;
	public String gooduser;
	
	public String isperfectinfo;// 信息完善0:未完善,1:已完善
	public String longcarlength;
	/**
	 * Spelled recDistance here, while the sibling beans use recdistance, so code that copies
	 * between them must map the two names by hand.
	 */
	public String recDistance; // 距离

	public String longgoodtype;
	
	public String startaddr; // 起点地址
	public String startcity;
	public String startprovince;
	public String endaddr; // 终点地址
	public String endcity;
	public String endprovince;
	/**
	 * price is an int, not a String, so an unset price reads as 0 rather than null.
	 */
	public int price;
	public String  isrob;
	public String grade; // 用户评分
	public String latitude;
	public String longitude;

	public String echolocationtime;
	
	public String image;

	
}
