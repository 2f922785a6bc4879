package com.bm.wukongwuliu.bean;

/**
 * Guide-page image entry; imagepath is a server-relative path, so a host must be prepended before
 * loading it.
 */
public class Guider {
	public String id ;
	public String imagepath;
	

	
	
	/**
	 * 	 guideimgs	引导页图片信息	[]

		id	Integer	0
		imagepath	String	/upload/android/20160126/20160126173118BM1453800678.jpg

	 */
}
