/*
 * Holds one long-distance order row: route, order number and status, confirm date, load details,
 * price, poster status flags, and the assigned car's image, plate and length. All values are
 * public Strings.
 */
package com.bm.wukongwuliu.bean;

public class LongOrder {
	public String authenticationstatus;
	public String loginauthenticationstatus;
	public String orderstatus;
	public String startaddr;
	public String endaddr;
	public String orderconfirmdate;  // 交易完成时间
	public String vip;  //VIP
	public String driverevaluatestatus;
	public String grade;
	public String loadingtime;// 装车时间
	/**
	 * loadtime is a separate field from loadingtime, and nothing in this class links or copies one
	 * to the other.
	 */
	public String loadtime;
	public String price;
	public String startcity;
	public String startprovince;
	public String endprovince;
	public String endcity;
	public String orderno;
	public String usertype;
	public String remark;
	public String weightvolume;
	public String weightvolumevalue;
	public String id;
	public String longgoodtype;
	
	public String distance;
	public String gooduser;
	public String image;



	
	public String isperfectinfo; // 信息完善0:未完善,1:已完善
	public String models; // 车型id
	public String certificatestatus; // 认证状态 1 以认证 0 未认证
	
	
	public String longmodels; // 车长
	public String carimage;// 图片地址
	public String carnumber  ;// 车牌
	
}
