/*
 * A Button with no behaviour added, built from layout attributes.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
