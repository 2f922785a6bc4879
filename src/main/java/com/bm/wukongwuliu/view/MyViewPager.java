/*
 * A ViewPager subclass with no added behavior; its one constructor passes context and attributes
 * to ViewPager.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
