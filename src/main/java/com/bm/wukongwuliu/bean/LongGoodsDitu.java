/*
 * Compact summary of one long-distance goods post in camelCase fields: start and end address,
 * start coordinates, vehicle, volume, weight, loading time, goods type, creation time and image,
 * all strings.
 */
package com.bm.wukongwuliu.bean;

/**
 * userType:0/用户类型（0、司机用户 1、货主用户）startAddr:u004/声明-起点 endAddr:u004/声明-终点
 * longitude:u004/起点经度 latitude:u004/起点纬度 models: u004/声明-车型
 * weightVolume:u004/声明-方数 weightVolumeValue:u004/声明-吨数 longGoodType:u004/声明-长途货源的货物类型
 */
public class LongGoodsDitu {
	public String id;
	public String userType;
	public String startAddr;
	public String endAddr;
	public String longitude;
	public String latitude;
	public String models;
	public String weightVolume;
	public String weightVolumeValue;
	public String loadingTime;
	public String longGoodType;
	public String createTime;
	public String image;

}
