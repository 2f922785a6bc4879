package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * Wraps the guide image list; the list may be null when the response has no entries.
 */
public class GuiderData  {
	
	public ArrayList<Guider> imgList ; 
	/**
	 *    echo	数据返回标识	String	ok
       statuscode	系统状态码	String	200

       guideimgs	引导页图片信息	[]

	 */

	
}
