/*
 * Hands out one shared, lazily created SexCodeUtil, a CitycodeUtil subclass that adds no members
 * of its own.
 */
package com.bm.wukongwuliu.activity.mine.jibenxinxi.sexwheel;

import com.bm.wukongwuliu.view.wheel.CitycodeUtil;

/**
 * Helper object of SexShowPicker (one instance).
 */
public class SexCodeUtil extends CitycodeUtil {

	private static SexCodeUtil model;

	public static SexCodeUtil getSingleton() {
		if (model == null) {
			model = new SexCodeUtil();
		}
		return model;
	}
}
