/*
 * Holds the signed-in user's profile: id, login and display names, sex, user type, identity,
 * password, telephone, membership, info-completion, certification and voice-push flags. Every
 * value is a String with a getter and a setter, and field declarations are mixed in between the
 * accessors.
 */
package com.bm.wukongwuliu.bean;

public class LoginData {

	

	/**
	 * Package-private fields, so classes in this package can reach them without the accessors;
	 * code in other packages must go through the getters and setters.
	 */
	String id;
	String loginname;
	String nickname;
	String name;
	
	/**
	 * The accessors from here through setUseridentity are final and cannot be overridden; the
	 * telephone, ismember, isperfectinfo and isvoicepush accessors further down are not final.
	 */
	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	String sex;
	public final String getAuthenticationstatus() {
		return authenticationstatus;
	}

	public final void setAuthenticationstatus(String authenticationstatus) {
		this.authenticationstatus = authenticationstatus;
	}

	String authenticationstatus;
	String usertype;
	public final String getId() {
		return id;
	}

	public final String getLoginname() {
		return loginname;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getName() {
		return name;
	}

	public final String getUsertype() {
		return usertype;
	}

	public final String getPassword() {
		return password;
	}

	public final String getUseridentity() {
		return useridentity;
	}

	String password;
	String useridentity;

	public final void setId(String id) {
		this.id = id;
	}

	public final void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setName(String name) {
		this.name = name;
	}

	

	public final void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setUseridentity(String useridentity) {
		this.useridentity = useridentity;
	}
	
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	String telephone;
	
	public String getIsmember() {
		return ismember;
	}

	public void setIsmember(String ismember) {
		this.ismember = ismember;
	}

	/**
	 * ismember, isperfectinfo and isvoicepush all use "0" for no and "1" for yes, stored as text,
	 * so compare them with equals("1") rather than as numbers.
	 */
	String ismember; // 0 不是  1 是
	String isperfectinfo; // 是否完善信息 0：未完善 1：完善

	
	public String getIsperfectinfo() {
		return isperfectinfo;
	}
	
	public String getIsvoicepush() {
		return isvoicepush;
	}

	public void setIsvoicepush(String isvoicepush) {
		this.isvoicepush = isvoicepush;
	}

// 声音提醒字段
	
	String isvoicepush;  // 0 未开启  1开启
	public void setIsperfectinfo(String isperfectinfo) {
		this.isperfectinfo = isperfectinfo;
	}


}
