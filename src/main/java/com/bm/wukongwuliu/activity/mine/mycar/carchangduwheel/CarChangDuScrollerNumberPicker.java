/*
 * Subclass of ScrollerNumberPicker that adds no behaviour. Its (Context, AttributeSet) constructor
 * is the one inflation uses, so layouts can name this class directly.
 */
package com.bm.wukongwuliu.activity.mine.mycar.carchangduwheel;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.wukongwuliu.view.wheel.ScrollerNumberPicker;

/**
 * The wheel of CarChangDuShowPicker (view.wheel.ScrollerNumberPicker).
 */
public class CarChangDuScrollerNumberPicker extends ScrollerNumberPicker {

	public CarChangDuScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
