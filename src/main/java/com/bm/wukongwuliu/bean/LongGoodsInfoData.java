package com.bm.wukongwuliu.bean;

/**
 * Long-distance goods detail; its price is an int, defaulting to 0 when absent.
 */
public class LongGoodsInfoData {

	public String userid	;//		发单人id
	public String username	;//		发单人姓名
	public String usertype	;//		用户类型 0、司机 1、货主
	public String createtime;		//	发单时间
	public String loadingtime ;		//	装车时间
	public String endprovince 	;//		终点省id
	public String endcity 	;//	终点市id
	public String endaddr	;//		终点详细地址
	public String endlatitude;	//		终点纬度
	public String endlongitude	;//		终点经度
	public String models	;//		车型
	
	public String gooduser ;		//创建用户id
	public String telephone;		//		电话
	public String startlatitude	;//		起点纬度
	public String startlongitude;		//	起点经度
	public int price	;//		出货调车费
	public String vip	;//		是否为vip;			Integer	0
	public String remark;		//	备注
	public String recdistance	;// 	推荐距离			Integer
	public String weightvolume;		//	运货体量			String	2.0
	public String weightvolumevalue	; //		图片地址			String	/upload/user/20160108/20160108105331BM1452223695.jpg
	public String longgoodtype	;//		货物类型			String	8
	public String id	;//		主键	
	public String startaddr;		//	起点详细地址
	/**
	 * A comma-separated list of image paths; split on ',' and allow an empty value.
	 */
	public String image		;//		图片集逗号分割
	public String loginauthenticationstatus;			
	public String authenticationstatus;	 //		司机认证状态0:未通过,1:已通过,2:审核中
	public String isperfectinfo;
	public String flag;
	
	// 收藏相关
	public String followid;   // 收藏id
	/**
	 * Favourite flag: "0" not followed, "1" followed. Deleting a favourite needs followid.
	 */
	public String isfollow;   // 是否被收藏 0 未收藏  1 收藏
	
	public String isalreadyreport;  // 是否已经报单
	public String grade; // 货源评分
	
	
	public String longcarlength;
	public String startprovince;
	public String startcity;
}
