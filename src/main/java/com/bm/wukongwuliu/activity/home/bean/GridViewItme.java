/*
 * Plain holder for one home grid cell: an icon as an int resource id and its display name, both
 * set and read through accessors.
 */
package com.bm.wukongwuliu.activity.home.bean;

/** 首页九宫格的一格: 图标和名称 */
public class GridViewItme {
	private int icon_image;
	private String icon_name;

	public int getIcon_image() {
		return icon_image;
	}

	public void setIcon_image(int icon_image) {
		this.icon_image = icon_image;
	}

	public String getIcon_name() {
		return icon_name;
	}

	public void setIcon_name(String icon_name) {
		this.icon_name = icon_name;
	}
}
