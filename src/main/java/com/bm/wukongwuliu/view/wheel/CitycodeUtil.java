/*
 * Holds one shared CitycodeUtil instance: the first getSingleton call creates it, and later calls
 * return that same object.
 */
package com.bm.wukongwuliu.view.wheel;

/**
 * Shared helper object of the wheel pickers (one instance).
 */
public class CitycodeUtil {

	private static CitycodeUtil model;

	protected CitycodeUtil() {
	}

	public static CitycodeUtil getSingleton() {
		if (model == null) {
			model = new CitycodeUtil();
		}
		return model;
	}
}
