/*
 * Holds one review entry (image, name, grade, text, time, user type and flags), all as public
 * String fields.
 */
package com.bm.wukongwuliu.bean;

public class Comments {
	
	public String img;
	public String name;
	public String grade;
	public String content;
	public String time;
	public String userType;
	public String userFlag ;
	public String loginauthenticationstatus ;  //0 未认证 1 已认证

}
