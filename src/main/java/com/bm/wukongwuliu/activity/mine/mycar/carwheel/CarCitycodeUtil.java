/*
 * getSingleton builds one CarCitycodeUtil on first use and returns that same instance afterwards.
 * The class adds nothing to CitycodeUtil.
 */
package com.bm.wukongwuliu.activity.mine.mycar.carwheel;

import com.bm.wukongwuliu.view.wheel.CitycodeUtil;

/**
 * Helper object of CarShowPicker (one instance).
 */
public class CarCitycodeUtil extends CitycodeUtil {

	private static CarCitycodeUtil model;

	public static CarCitycodeUtil getSingleton() {
		if (model == null) {
			model = new CarCitycodeUtil();
		}
		return model;
	}
}
