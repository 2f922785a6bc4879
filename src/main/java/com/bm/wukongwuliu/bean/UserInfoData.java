/*
 * Holds a user's profile values (id, membership expiry, vip, sex, name, image, telephone,
 * authentication status, text) as plain strings with getters and setters. It implements
 * Serializable, so a whole instance can go through Java object serialization. It has no logic
 * beyond storing and returning what was set.
 */
package com.bm.wukongwuliu.bean;

import java.io.Serializable;

public class UserInfoData implements Serializable {

	/**
	 * All fields are package-private and uninitialised, so each getter returns null until its
	 * setter runs; no value is parsed or checked.
	 */
	String id, memberexpiretime, vip, sex, name, image, telephone;
	String authenticationstatus;
	
	String text;

	/**
	 * The first seven getters and setters are final, so subclasses cannot override them; the
	 * others can be.
	 */
	public final String getId() {
		return this.id;
	}

	public final String getMemberexpiretime() {
		return this.memberexpiretime;
	}

	public final String getVip() {
		return this.vip;
	}

	public final String getSex() {
		return this.sex;
	}

	public final String getName() {
		return this.name;
	}

	public final String getImage() {
		return this.image;
	}

	public final String getTelephone() {
		return this.telephone;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setMemberexpiretime(String memberexpiretime) {
		this.memberexpiretime = memberexpiretime;
	}

	public final void setVip(String vip) {
		this.vip = vip;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAuthenticationstatus() {
		return authenticationstatus;
	}

	public void setAuthenticationstatus(String authenticationstatus) {
		this.authenticationstatus = authenticationstatus;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	

}
