package com.bm.wukongwuliu.bean;

/**
 * Local order detail, holding names, evaluations, fees and location. Every field is a String.
 */
public class LocalOrderInfoData {

 	public String startprice ;//	起步价
 	public String price ;	// 货运金
 	public String unitprice ;	// 计算规则中的单价 送货/上门


	public String goodusername ;	//货主名称
 	public String drivername ;		//司机名称
 	public String iscarry ;	//	是否需要搬运 0、无要求；1、电梯；2、人工 ；3、无车
 	public String weightvolume;	//	运货体量
 	public String weightvolumevalue;	//	图片地址
 	public String remark;	//	备注
 	public String models ;	//	车型id
 	public String loadingtime ;  //调车时间
 	public String expecttime;    //预计送达时间
 	public String  	usertype ;			//0、司机用户，1、货主用户',
 	public String loginauthenticationstatus ;  //0 未认证 1 已认证
	
	/* 
	司机评论详情	driverevaluateinfo	[]
	 	driverevaluatecontent	订单司机评论信息	String	0#111#1#2#3#3qqq 
		*0#111			1:准时到达... 2:一般... 3:延误 评论星级#评论内容
		#1#2#3#3			#第1个 2个 3个 4个 5个(true) 拆分--订单异常分1到5#货车一致分1到5#态度好分1到5
		driverevagrade	订单司机评论星级	Integer	0
		driverevaluatestatus	司机是否评论订单0、未评论 1、已评论	Integer	0
		driverevatime	订单司机评论时间	String
	id	订单id	String	5ab0d653c60647da9bc87c5a9b77287c
	ordermode	支付模式	Integer	1
	orderno	订单号	String	2016010216193412794
	orderstatus	订单状态 0、待发布 1、待处理（待接单） 2、待托货 3、待提货 4、待确认 5、待回单	Integer	3
	goodsourceid	货源id	String	4f54581f28c941a688d1831259928b9b
	createtime	订单创建时间	String	2016-01-02 16:19:34.0
	 
	*/

	  public String carimage;
	  public String carnumber;
	  public String carslength;
	  public String certificatestatus;
	 
	  public String id;
		 public String goodsourceid;
		  public String orderno;
		  public String orderstatus;
		  public String orderconfirmdate;
		
		  public String goodevaluatestatus;
		  public String customerevaluatestatus;
		  public String customerevaluatecontent;
		  public String driverevaluatestatus;
		  /**
		   * Evaluation content is one '#'-joined String, e.g. "0#111#1#2#3#3qqq": star rating,
		   * then text, then the per-item scores. Split on '#' and check the part count before
		   * indexing.
		   */
		  public String driverevaluatecontent;
		  public String goodevaluatecontent;
		
		  public String driverid;
		 public String driveruserimage;
		  public String goodsuserimage;
		  public String driverevatime;
		  public String goodevatime;
		  /**
		   * The grade is a number carried as a String, e.g. "0".
		   */
		  public String driverevagrade;
		  public String goodevagrade;
		  
		  public String endaddr;
		  public String endcity;
		  public String endlatitude;
		  public String endlongitude;
		  public String endprovince;
		  public String gooduser;
		  public String goodtype;
		  public String startaddr;
		  public String startlatitude;
		  public String startlongitude;
		  public String startcity;
		  public String startprovince;
		  public String grade; // 货源评分



		  public String carryfee ;//进场费
		
		  public String transportfee ;//货运金
		  public String telephone ;
		  public String vip;

		  

		 	public String  	ordermode ;			//支付模式、支付类型(托管模式\)',
		 	
		 	public String isalreadyreport ;
		 	public String recdistance; // 距离
		 	
		 	
		 	
		 	public String authenticationstatus ;
		 	 public String rodsingletime ; // 接单时间
		 	 
		 	   public String isfollow;//收藏标识 0 不收藏 1收藏
		 	  /**
		 	   * followid is needed to delete a favourite after it has been created.
		 	   */
		 	  public String followid;// 收藏id 创建收藏成功时方便删除

	  
	  

	
}
