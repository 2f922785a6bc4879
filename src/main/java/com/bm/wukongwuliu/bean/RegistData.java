/*
 * Holds the user fields returned after registration as public strings, each also readable through
 * a matching getter. All of them start null, so a field missing from the reply stays null.
 */
package com.bm.wukongwuliu.bean;

/**
 * 注册成功后返回的用户信息
 */
public class RegistData {
	public String id;
	public String loginname;
	public String nickname;
	public String name;
	public String usertype;
	public String authenticationstatus;
	public String isperfectinfo;

	public String getId() {
		return id;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public String getUsertype() {
		return usertype;
	}

	public String getAuthenticationstatus() {
		return authenticationstatus;
	}

	public String getIsperfectinfo() {
		return isperfectinfo;
	}
}
