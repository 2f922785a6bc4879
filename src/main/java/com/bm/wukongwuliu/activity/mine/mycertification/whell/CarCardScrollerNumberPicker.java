/*
 * ScrollerNumberPicker with no additions. Its single (Context, AttributeSet) constructor matches
 * what layout inflation invokes, so the class can be placed in XML layouts.
 */
package com.bm.wukongwuliu.activity.mine.mycertification.whell;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.wukongwuliu.view.wheel.ScrollerNumberPicker;

/**
 * The wheel of CarCardShowPicker (view.wheel.ScrollerNumberPicker).
 */
public class CarCardScrollerNumberPicker extends ScrollerNumberPicker {

	public CarCardScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
