/*
 * Holds the rows of a follow list, each a set of String fields with getters and no setters. Values
 * arrive already filled; the class has no logic of its own.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * 关注列表（MyAttention）
 */
public class WoDeGuanZhuData {

	/**
	 * Null until filled; getList returns this same list.
	 */
	ArrayList<WoDeGuanZhuList> list;

	public ArrayList<WoDeGuanZhuList> getList() {
		return list;
	}

	/**
	 * One followed user; usertype is "1" or "2" as noted below, and every other field is kept as
	 * the text received.
	 */
	public static class WoDeGuanZhuList {
		String followid;
		String userid;
		String image;
		String name;
		// 1 个人, 2 企业
		String usertype;
		String vip;
		String grade;
		String loginauthenticationstatus;
		String authenticationstatus;

		public String getFollowid() {
			return followid;
		}

		public String getUserid() {
			return userid;
		}

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}

		public String getUsertype() {
			return usertype;
		}

		public String getVip() {
			return vip;
		}

		public String getGrade() {
			return grade;
		}

		public String getLoginauthenticationstatus() {
			return loginauthenticationstatus;
		}

		public String getAuthenticationstatus() {
			return authenticationstatus;
		}
	}
}
