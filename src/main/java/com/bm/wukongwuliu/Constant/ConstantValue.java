/*
 * Fixed map coordinates, each given as latitude then longitude in decimal degrees, that the map
 * screens can centre the camera on; the values never change.
 */
package com.bm.wukongwuliu.Constant;

import com.amap.api.maps2d.model.LatLng;

/**
 * Map places the map screens move the camera to.
 */
public class ConstantValue {

	public static final LatLng BEIJING = new LatLng(39.90403, 116.407526);
	public static final LatLng CHENGDU = new LatLng(30.679943, 104.067923);
	public static final LatLng XIAN = new LatLng(34.341568, 108.940174);
	public static final LatLng XINJIANG = new LatLng(43.825592, 87.616848);
	public static final LatLng ZHENGZHOU = new LatLng(34.746599, 113.625368);
}
