/*
 * Holds the full detail of one local goods post, as shown to a viewer. It has start and end
 * coordinates, addresses, prices and fees, carry requirement, the poster's contact and status
 * flags, favourite state and report state. Every field is a public String with no defaults, so an
 * absent value reads as null.
 */
package com.bm.wukongwuliu.bean;

public class LocalGoodsInfoData {

	public String loginauthenticationstatus;
	/**
	 * The end point has its own coordinate pair, separate from the start pair and from the plain
	 * latitude and longitude further down.
	 */
	public String endlongitude;
	public String endlatitude;
	public String startlatitude;// 起点纬度
	public String startlongitude;// 起点经度
	

	
	public String iscarry;// 是否需要搬运 0、无要求；1、电梯；2、人工 ；3、无车
	public String carryfee;
	public String transportfee;

	/**
	 * followid is kept so that a favourite created here can later be removed by id, and isfollow
	 * tells whether one exists.
	 */
	public String followid;// 收藏货源id
	public String isfollow;// 收藏状态

	public String id;
	public String grade; 
	
	public String telephone;// 电话
	public String createuser;// 货主id
	public String gooduser;
	public String endaddr;
	public String endcity;
	public String endprovince;
	public String startaddr; // 起点地址
	public String startcity;
	public String startprovince;
	public String weightvolume;
	public String weightvolumevalue;
	public String image;
	public String remark;

	public String moneyexplain;
	public String price;// 货运金

	public String loadingtime;// 调车时间
	public String expecttime;// 预约时间
	public String usertype;
	public String vip;
	public String latitude;
	public String longitude;
	
	public String goodtype;
	public String carlength;
	public String recdistance;

	
	public String echolocationaddr;// 接单时司机定位地点
	public String echolocationtime;
	

	public String isrob;
	public String isperfectinfo;

	
	public String authenticationstatus; // 货主认证状态0:未通过,1:已通过,2:审核中
	public String startprice;// 起步价
	public String unitprice;// 计算规则中的单价
	public String carmodel;//

	public String samepid;
	public String samecid;
	
	
	public String isalreadyreport;   //是否已经报单

	

	
	
}
