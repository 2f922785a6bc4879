/*
 * A NoScrollListView with nothing added, used from layout attributes.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The route list of the publish screens: a full-height list inside their ScrollView.
 */
public class MyListView extends NoScrollListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
