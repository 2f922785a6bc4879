/*
 * Keeps one CarChangDuCitycodeUtil, created on the first getSingleton call and returned on every
 * later call. The class adds nothing to CitycodeUtil.
 */
package com.bm.wukongwuliu.activity.mine.mycar.carchangduwheel;

import com.bm.wukongwuliu.view.wheel.CitycodeUtil;

/**
 * Helper object of CarChangDuShowPicker (one instance).
 */
public class CarChangDuCitycodeUtil extends CitycodeUtil {

	private static CarChangDuCitycodeUtil model;

	public static CarChangDuCitycodeUtil getSingleton() {
		if (model == null) {
			model = new CarChangDuCitycodeUtil();
		}
		return model;
	}
}
