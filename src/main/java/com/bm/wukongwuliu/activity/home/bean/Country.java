/*
 * A name plus a string list, created empty so adding needs no null check.
 */
package com.bm.wukongwuliu.activity.home.bean;

import java.util.ArrayList;

public class Country {
	public String name;

	public ArrayList<String> str = new ArrayList<String>();

	public Country() {
	}
}
