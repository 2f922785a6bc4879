/*
 * Adds no behaviour to ScrollerNumberPicker. Only the two-argument constructor that XML inflation
 * calls exists, so building one in code also needs an AttributeSet.
 */
package com.bm.wukongwuliu.activity.mine.mycar.carwheel;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.wukongwuliu.view.wheel.ScrollerNumberPicker;

/**
 * The wheel of CarShowPicker (view.wheel.ScrollerNumberPicker).
 */
public class CarScrollerNumberPicker extends ScrollerNumberPicker {

	public CarScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
