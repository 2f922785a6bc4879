package com.bm.wukongwuliu.bean;

/**
 * Local goods list entry. Each status or flag is a String code, and any field can be null when the
 * response leaves it out.
 */
public class LocalGoods {
	
	public  String	 id;	//365f1dbe292e49e5a98697fd6a996600
	public   String	 authenticationstatus;	//货主认证状态0:未通过,1:已通过,2:审核中
	
	public String vip;  //是否为VIP  0为不是  1是
	public String recdistance;
	public String distance;
    public String weightvolume;
    public String weightvolumevalue;
	public String usertype ;		//	用户类型（0、司机用户 1、货主用户）
	public String  createuser ;			//		创建用户id
	public String loadingtime ;		//	调车时间
	public String 	gooduser;		//	货源所属用户ID
	   public String	price ;		//运费
 	/**
 	 * Channel codes are "0" same city, "1" cross city, "2" any.
 	 */
 	public String 	goodtype ;	//	用户频道（0、同城、1、跨城、2、不限）
	   public String image;

	public String expecttime	;// 预约时间 
	public String 	isperfectinfo		;//是否完善认证资料0、不是1、是
	/**
	 * These are ids, not display text; resolve them through the car type data.
	 */
	public String 	carlength;//			;车长id
	public String 	carmodel	;//		车型id
	
	 public String startaddr	;
	 	public String endaddr;
	 	public String startprovince	;// 起点省id
		/**
		 * The doubled semicolon is an empty declaration and has no effect.
		 */
		public String startcity;	;// 起点市id
		public String endprovince;	;// 终点省id
		public String endcity	;// 终点市id
		public String latitude;
		public String longitude;
		public String iscarry;// 是否需要搬运 0、无要求；1、电梯；2、人工 ；3、无车
		public String echolocationtime; //司机回单时间
		public String isrob;
		public String echolocationaddr;
		public String loginauthenticationstatus; // 账户认证状态0:未通过,1:已通过,2:审核中
		 public String grade; // 用户评分

}
