/*
 * Single shared CarCardCitycodeUtil: getSingleton makes it on the first call and returns it on
 * every later call. CitycodeUtil supplies all behaviour.
 */
package com.bm.wukongwuliu.activity.mine.mycertification.whell;

import com.bm.wukongwuliu.view.wheel.CitycodeUtil;

/**
 * Helper object of CarCardShowPicker (one instance).
 */
public class CarCardCitycodeUtil extends CitycodeUtil {

	private static CarCardCitycodeUtil model;

	public static CarCardCitycodeUtil getSingleton() {
		if (model == null) {
			model = new CarCardCitycodeUtil();
		}
		return model;
	}
}
