/*
 * Holds the rows of a message list, each a plain set of String fields read through getters. Flags,
 * ids and times all stay text, so callers compare them as strings such as "1" or "2". Only the
 * read flag can be changed once a row exists.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * 消息列表（getSourceNews 货源消息, getSysNews 系统消息）
 */
public class ViewLeftMessagData {

	/**
	 * Has no setter here; getList hands back this same list, or null if it was never filled.
	 */
	ArrayList<ViewLeftMessagList> list;

	public ArrayList<ViewLeftMessagList> getList() {
		return list;
	}

	/**
	 * One message row; the comments on islongdis and isread give the only value codes shown.
	 */
	public static class ViewLeftMessagList {
		String id;
		// 货源id
		String newsid;
		String name;
		String authenticationStatus;
		// 推送时间
		String oushtime;
		String pushcontent;
		// 1 长途, 2 同城
		String islongdis;
		// 1 未读, 2 已读
		String isread;
		String isrob;
		String orderid;
		String isjump;
		String messageflag;
		String carid;

		public String getId() {
			return id;
		}

		public String getNewsid() {
			return newsid;
		}

		public String getName() {
			return name;
		}

		public String getAuthenticationStatus() {
			return authenticationStatus;
		}

		public String getOushtime() {
			return oushtime;
		}

		public String getPushcontent() {
			return pushcontent;
		}

		public String getIslongdis() {
			return islongdis;
		}

		public String getIsread() {
			return isread;
		}

		/**
		 * The only setter, so a row can be marked read on the device without refetching the list.
		 */
		public void setIsread(String isread) {
			this.isread = isread;
		}

		public String getIsrob() {
			return isrob;
		}

		public String getOrderid() {
			return orderid;
		}

		public String getIsjump() {
			return isjump;
		}

		public String getMessageflag() {
			return messageflag;
		}

		public String getCarid() {
			return carid;
		}
	}
}
