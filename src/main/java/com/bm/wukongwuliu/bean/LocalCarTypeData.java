/*
 * Wraps the vehicle-type list. Each LocalCarType entry has an id, a model name and a length, and
 * the sample below leaves the length empty for most types.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

public class LocalCarTypeData  {
	public  ArrayList<LocalCarType> carList;
	
	/*{"echo":"ok","statuscode":"200","carTypes":[{"id":"f5165eb92a05432b8b1ac5025aefa567",
		"carmodle":"面包车","carlength":""},{"id":"e036b46747634d939c06e6c1d0a29ad1",
		"carmodle":"金杯车","carlength":""},{"id":"e911544097ff4cd8a95377f53257c1a8",
		"carmodle":"平板","carlength":""},{"id":"ff7f42b661544906bda29a6f19e6b897","carmodle":
		"冷链车","carlength":""},{"id":"08e58c14f18e468a90329eb20e331a3a","carmodle":"高栏车",
		"carlength":""},{"id":"ef920c1b8d5040f2b573f2ad7677107d","carmodle":"轿运车","carlength":
		"13米"}]}*/

}
