package com.bm.wukongwuliu.bean;

/**
 * Local vehicle type; id, model and length are all Strings, and length may be empty.
 */
public class LocalCarType {
	public String id; // id
	public String carmodel; // 车型
	public String carlength;// 车长
	
	/*{echo: "ok", statuscode: "200", carTypes: [
	 {id: 1, carmodel: "面包车",carlength:"",},
}]}*/
}
