/*
 * Holds one published long-distance vehicle offer: plate, route cities, price parts, certificate
 * status, telephone, remark and the isedit flag, where "0" means locked and "1" means editable,
 * all as strings.
 */
package com.bm.wukongwuliu.bean;

public class LongPublishCar {

	public String id	;//47b12c767ddf4d569d57edbd654e4ac5
	public String carno;	//	车牌号
	public String isedit;	//	是否可以编辑 0 不可修改 1 可修改
	public String endcity	;//北京市
	public String endprovince;		//北京市
	public String price ;			// 1
	public String certificatestatus;			//0
	public String createtime	;//	2016-02-11 08:34:46.0
	public String deleteflag ;		//	0
	public String recdistance;		//500
	public String remark;		//		备注
	public String startcity;		//	福州市
	public String startprice;		//0.0
	public String startprovince ;		//	福州市
	public String telephone;		//	联系方式
	public String unitprice	;//	1
}
