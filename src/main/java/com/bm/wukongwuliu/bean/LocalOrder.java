package com.bm.wukongwuliu.bean;

/**
 * Local order list entry. orderstatus is a String code; see the status notes further down.
 */
public class LocalOrder {
	/*"""list":[{"gooduser":"9ee69c108edd4972bed957ca0ad0700a","grade":"1","id":"c357dc894da24b8eaceeb1ede115af7e",
	 * "price":"20","startprovince":"安徽","startcity":"蚌埠市","startaddr":"三河镇",
		  "endprovince":"安徽","endcity":"淮北市","endaddr":"蜜蜂",
		  "remark":"qqq","loginauthenticationstatus":"1","createtime":"2016-01-05 17:26:11",
		  "orderconfirmdate":"","isperfectinfo":"1","authenticationstatus":"0","recdistance":"500",
		  "orderno":"2016010516522355926","goodevaluatestatus":"0","weightvolume":"0","vip":"0","models":"",
		  "longmodels":"5",typename"轿运车","orderstatus":"0","iscarry":"1","usertype":"1"}],
		  pageNumber":1,"pageSize":20}*/
	
	public String typename;// 车长
	public String models;// 车型
	public String weightvolume;// 运货体量
	public String weightvolumevalue;// 图片地址
	public String id;
	public String expecttime;
	public String loadingtime;
	public String gooduser;
	public String grade;

	public String startaddr;
	public String startcity;
	public String startprovince;
	public String endaddr;
	public String endcity;
	public String endprovince;
	public String iscarry;// 是否需要搬运 0、无要求；1、电梯；2、人工 ；3、无车
	public String recdistance;
	public String price;
	public String remark;
	public String image;
	/**
	 * Tells local orders apart from long-distance ones; its value decides which detail flow
	 * applies.
	 */
	public String longmodels;// 用来区分本地订单/长途订单
	public String loginauthenticationstatus;
	public String isperfectinfo;		// 是否完善信息 0：未完善 1：完善

	public String usertype;	
	public String vip;		
	public String authenticationstatus;
	public String certificatestatus;	 // 认证状态 1 以认证  0 未认证   
	
	
	public String carimage;// 图片地址
	public String carnumber  ;// 车牌

	/**
	 * 货源状态 0：待发布 —————————————————————————————司机 1：待托管（待接单），————————————司机(10) 2：待托货
	 * ――――――――――――――司机 3：待提货 ||||已完成(11) 4：待确认―――――――――――――司机||的 5：待回单或交易成功
	 * ―司机或货主 6:已确认――――――――――――――――货主|取
	 *
	 */
	public String orderno;
	/**
	 * Status code as a String, e.g. "0"; compare it with equals.
	 */
	public String orderstatus;
	public String orderconfirmdate;  //交易成功时间
	
	public String createtime; // 创建时间
	public String driverevaluatestatus; // 评论状态
	
	
	
	
	
	
	
	
	
	
}
