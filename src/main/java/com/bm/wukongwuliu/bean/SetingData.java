/*
 * Holds two push-notification switches and an id as strings, with plain getters and setters; every
 * field is package-private and stays null until set.
 */
package com.bm.wukongwuliu.bean;

public class SetingData {
	String iswordspush;
	String isvoicepush;
	String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIswordspush() {
		return iswordspush;
	}

	public void setIswordspush(String iswordspush) {
		this.iswordspush = iswordspush;
	}

	public String getIsvoicepush() {
		return isvoicepush;
	}

	public void setIsvoicepush(String isvoicepush) {
		this.isvoicepush = isvoicepush;
	}

}
