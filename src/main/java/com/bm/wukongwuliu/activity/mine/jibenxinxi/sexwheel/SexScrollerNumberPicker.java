/*
 * ScrollerNumberPicker subclass with only the (Context, AttributeSet) constructor. That is the
 * constructor layout inflation calls, so the class can be placed in XML.
 */
package com.bm.wukongwuliu.activity.mine.jibenxinxi.sexwheel;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.wukongwuliu.view.wheel.ScrollerNumberPicker;

/**
 * The wheel of SexShowPicker (view.wheel.ScrollerNumberPicker).
 */
public class SexScrollerNumberPicker extends ScrollerNumberPicker {

	public SexScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
